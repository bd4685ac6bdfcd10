// Stand-in for camera-pipe's StreamId (library internal under app.camera3): a stream by its id;
// handles with the same id are equal.
package app.camera3;

public final class StreamHandle {
    public final int id;

    public StreamHandle(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StreamHandle && ((StreamHandle) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
