// Stand-in under the shrunken name app.storage.p0_2 for DataStore's State: a its version.
package app.storage;

public abstract class p0_2 {
    public final int a;

    protected p0_2(int a) {
        this.a = a;
    }
}
