// Stand-in under the shrunken name l5.e for androidx.window's ConsumerAdapter.Subscription: the
// remove method, the component and the registered proxy.
package l5;

import java.lang.reflect.Method;

public final class e {
    public final Method removeMethod;
    public final Object component;
    public final Object consumer;

    public e(Method removeMethod, Object component, Object consumer) {
        this.removeMethod = removeMethod;
        this.component = component;
        this.consumer = consumer;
    }
}
