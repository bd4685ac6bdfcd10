// Stand-in for a camera-pipe-integration camera id flow state (library internal under
// app.callbacks): whether it is active, and under lock its current value, count and pending
// values.
package app.callbacks;

import java.util.ArrayList;
import java.util.List;

public class CallConnection {
    public final Object lock = new Object();
    public boolean active = true;
    public Object current;
    public int count;
    public final List<Object> pending = new ArrayList<>();
}
