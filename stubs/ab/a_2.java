// Stand-in under the shrunken name ab.a_2 for Dagger's DoubleCheck: a provider that asks the one
// it wraps once and then keeps the value.
package ab;

public final class a_2 implements b_2 {
    private static final Object UNSET = new Object();
    private final mc.a_2 provider;
    private volatile Object value = UNSET;

    private a_2(mc.a_2 provider) {
        this.provider = provider;
    }

    public static b_2 a(mc.a_2 provider) {
        return provider instanceof a_2 ? (a_2) provider : new a_2(provider);
    }

    @Override
    public synchronized Object get() {
        if (value == UNSET) {
            value = provider.get();
        }
        return value;
    }
}
