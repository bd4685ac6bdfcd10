package app.tasks2;

/**
 * The request control of a use-case camera (camera-pipe's UseCaseCameraRequestControlImpl): the
 * provider of its camera graph, whose sessions take requests, and the result given when no
 * session can be had.
 */
public class CameraRequestControl {
    public static final Object failedResult = null;

    public final GraphProvider graphProvider;

    public CameraRequestControl(GraphProvider graphProvider) {
        this.graphProvider = graphProvider;
    }

    /** Supplies the camera graph. */
    public interface GraphProvider {
        Graph get();
    }

    /** A camera graph: hands out a session, to be closed after use. */
    public interface Graph {
        AutoCloseable acquireSession();
    }
}
