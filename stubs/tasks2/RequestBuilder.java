// Stand-in for camera-pipe-integration's ComboRequestListener (shrunken package "tasks2"): the
// registry of request listeners; remove takes one out.
package tasks2;

import java.util.concurrent.CopyOnWriteArraySet;

public class RequestBuilder {
    public final CopyOnWriteArraySet<Object> listeners = new CopyOnWriteArraySet<>();

    public void remove(Object listener) {
        listeners.remove(listener);
    }
}
