// Stand-in for CameraX's OpenGlRenderer input format (shrunken package "gl").
package gl;

public enum InputFormat {
    UNKNOWN,
    DEFAULT,
    YUV
}
