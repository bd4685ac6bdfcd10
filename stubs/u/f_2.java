// Stand-in for an unidentified library class under the shrunken name u.f_2: app/thumbnail/TaskRunner
// kind 3 calls its static a(target, list) and returns the result. It does no work and returns null.
package u;

import java.util.List;

public final class f_2 {
    private f_2() {
    }

    public static Object a(Object target, List list) {
        return null;
    }
}
