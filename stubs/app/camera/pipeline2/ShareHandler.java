// Stand-in for share_plus's MethodCallHandler (library internal under app.camera.pipeline2): the
// share state it answers calls through.
package app.camera.pipeline2;

public class ShareHandler {
    public ShareState state;
}
