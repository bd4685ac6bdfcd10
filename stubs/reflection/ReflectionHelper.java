// Stand-in for Gson's ReflectionHelper (com.google.gson.internal.reflect, renamed package
// reflection): a constructor's description, and the access checker (none here).
package reflection;

import java.lang.reflect.Constructor;

public final class ReflectionHelper {
    public static Object accessChecker;

    /** The declaring class and parameter types, as in "Type(int, String)". */
    public static String constructorToString(Constructor constructor) {
        StringBuilder text = new StringBuilder(constructor.getDeclaringClass().getName()).append('(');
        Class[] types = constructor.getParameterTypes();
        for (int i = 0; i < types.length; i++) {
            if (i > 0) {
                text.append(", ");
            }
            text.append(types[i].getSimpleName());
        }
        return text.append(')').toString();
    }
}
