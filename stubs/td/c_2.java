// Stand-in under the shrunken name td.c_2 for kotlinx's Mutex.unlock with no owner.
package td;

public final class c_2 {
    private c_2() {
    }

    public static void a(b_2 mutex) {
        mutex.unlock(null);
    }
}
