package app.media;

import app.callbacks.Utils;

public final class RegistryEncoder5 implements o9.d_2 {
    public static final RegistryEncoder5 instance = new RegistryEncoder5();

    static {
        // Runs after instance is created, in textual order.
        Utils.unmodifiableCopy(Utils.singletonMap(DataType.class, new Binding(1, CallDataParser.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object dataType) {
        // Always throws: NullPointerException for null obj, otherwise ClassCastException.
        if (obj == null) {
            o9.e context = (o9.e) dataType;
            throw null;
        } else {
            throw new ClassCastException();
        }
    }
}
