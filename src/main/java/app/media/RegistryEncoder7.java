package app.media;

import app.callbacks.Utils;

public final class RegistryEncoder7 implements o9.d_2 {
    public static final RegistryEncoder7 instance = new RegistryEncoder7();

    static {
        // Builds descriptors for tags 1 to 5 at class load. This runs after instance is created,
        // because static initializers run in textual order.
        Utils.unmodifiableCopy(Utils.singletonMap(DataType.class, new Binding(1, CallDataParser.DEFAULT)));
        Utils.unmodifiableCopy(Utils.singletonMap(DataType.class, new Binding(2, CallDataParser.DEFAULT)));
        Utils.unmodifiableCopy(Utils.singletonMap(DataType.class, new Binding(3, CallDataParser.DEFAULT)));
        Utils.unmodifiableCopy(Utils.singletonMap(DataType.class, new Binding(4, CallDataParser.DEFAULT)));
        Utils.unmodifiableCopy(Utils.singletonMap(DataType.class, new Binding(5, CallDataParser.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object dataType) {
        // Every call throws: throw null raises NullPointerException, and any other obj gets
        // ClassCastException.
        if (obj == null) {
            o9.e context = (o9.e) dataType;
            throw null;
        } else {
            throw new ClassCastException();
        }
    }
}
