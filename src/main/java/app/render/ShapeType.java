package app.render;

import java.util.List;

/** Shapes of a layer's shape mask; key is the name on the wire. */
public enum ShapeType {
    ELLIPSE("ellipse"),
    RECTANGLE("rectangle"),
    HEART("heart"),
    STAR("star"),
    TRIANGLE("triangle"),
    DIAMOND("diamond"),
    HEXAGON("hexagon"),
    SPEECH_BUBBLE("speechBubble"),
    LINEAR("linear");

    private final String key;

    ShapeType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public static List<ShapeType> getEntries() {
        return List.of(values());
    }
}
