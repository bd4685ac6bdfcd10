// Stand-in for Flutter's MethodCall (io.flutter.plugin.common): a method name and its arguments.
// The code reads them both as method/arguments and under the shrunken names a/b, and
// app.codec.StandardMethodCodec builds it with the arguments first.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;
    /** The method name (shrunken name). */
    public final String a;
    /** The arguments (shrunken name). */
    public final Object b;

    public MethodCall(Object arguments, String method) {
        this.method = method;
        this.arguments = arguments;
        this.a = method;
        this.b = arguments;
    }

    /** The value under key when the arguments are a Map; null when there are no arguments. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        return (T) ((Map<?, ?>) arguments).get(key);
    }

    public boolean hasArgument(String key) {
        if (arguments == null) {
            return false;
        }
        return ((Map<?, ?>) arguments).containsKey(key);
    }
}
