// Stand-in for ML Kit's field annotation under its shrunken name
// (com.google.android.gms.internal.mlkit_vision_barcode): a field tag, keyed in property maps by
// its annotation type.
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class zzfe {
    public final int tag;

    public zzfe(int tag) {
        this.tag = tag;
    }

    public Class annotationType() {
        return zzfe.class;
    }
}
