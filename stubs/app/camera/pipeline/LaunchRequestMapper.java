// Stand-in for a camera-pipe query (library internal under app.camera.pipeline): compute gives its
// value, on the thread that asks.
package app.camera.pipeline;

public interface LaunchRequestMapper {
    Object compute() throws Exception;
}
