// Stand-in for a camera-pipe-integration component holder (library internal under app.tasks2):
// the provider of its state.
package app.tasks2;

import java.util.function.Supplier;

public class ServiceHolder {
    public Supplier<Object> provider;
}
