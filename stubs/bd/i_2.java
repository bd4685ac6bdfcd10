// Stand-in under the shrunken name bd.i_2 for kotlin.jvm.internal.Intrinsics: b = areEqual,
// f = throwUninitializedPropertyAccessException. Hands on to the stdlib.
package bd;

import kotlin.jvm.internal.Intrinsics;

public final class i_2 {
    public static boolean b(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void f(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
