// Stand-in for Flutter's AccessibilityChannel (io.flutter.embedding.engine.systemchannels, renamed
// package accessibility): only its handler, the accessibility bridge's message handler (null until
// a bridge is attached).
package accessibility;

public class FrameExtractor {
    public Object handler;
}
