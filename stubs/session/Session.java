// Stand-in for camera-pipe's CameraGraph.Session (renamed package session): close ends it.
package session;

public interface Session {
    void close();
}
