// Stand-in for androidx.window's safe extensions-provider check (shrunken package "da"): Y is the
// class loader the window extension classes are looked up in.
package da;

public class c_2 {
    public final Object Y;

    public c_2(ClassLoader loader) {
        this.Y = loader;
    }
}
