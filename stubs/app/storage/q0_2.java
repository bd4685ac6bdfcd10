// Stand-in under the shrunken name app.storage.q0_2 for DataStore's UnInitialized state: b the one
// instance.
package app.storage;

public final class q0_2 extends p0_2 {
    public static final q0_2 b = new q0_2();

    private q0_2() {
        super(-1);
    }
}
