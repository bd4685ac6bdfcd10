// Stand-in under the shrunken name l5.d_2 for androidx.window's ConsumerAdapter handler: a proxy
// handler that passes the single argument of accept on to the consumer, if it is of the consumer's
// class.
package l5;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public final class d_2 implements InvocationHandler {
    public final KClass<?> type;
    public final q5.b_2 consumer;

    public d_2(KClass<?> type, q5.b_2 consumer) {
        this.type = type;
        this.consumer = consumer;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals("accept") && args != null && args.length == 1
                && JvmClassMappingKt.getJavaClass(type).isInstance(args[0])) {
            consumer.accept(args[0]);
            return null;
        }
        if (method.getName().equals("equals") && args != null && args.length == 1) {
            return proxy == args[0];
        }
        if (method.getName().equals("hashCode")) {
            return System.identityHashCode(proxy);
        }
        if (method.getName().equals("toString")) {
            return consumer.toString();
        }
        throw new UnsupportedOperationException("Unexpected method call " + method.getName());
    }
}
