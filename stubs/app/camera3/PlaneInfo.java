// Stand-in for camera-pipe's stream of a camera graph (library internal under app.camera3): the
// id of the stream an output belongs to.
package app.camera3;

public final class PlaneInfo {
    public final int streamId;

    public PlaneInfo(int streamId) {
        this.streamId = streamId;
    }
}
