/*
 * Turns a chroma-key map from the wire into ChromaKeySettings, accepting any Number type for each
 * field.
 */
package app.media;

import java.util.Map;

import app.render.ChromaKeySettings;

public abstract class ChromaKeyParser {
    /**
     * {color (ARGB int, default green), threshold (default 0.4), smoothness (default 0.1)}; null
     * without a map.
     */
    public static ChromaKeySettings parse(Map map) {
        if (map == null) {
            return null;
        }
        Object color = map.get("color");
        Object threshold = map.get("threshold");
        Object smoothness = map.get("smoothness");
        // A missing key or a non-Number value, such as the string "0.5", falls back to that
        // field's default instead of failing.
        return new ChromaKeySettings(color instanceof Number ? ((Number) color).intValue() : 0xFF00FF00,
                threshold instanceof Number ? ((Number) threshold).doubleValue() : 0.4,
                smoothness instanceof Number ? ((Number) smoothness).doubleValue() : 0.1);
    }
}
