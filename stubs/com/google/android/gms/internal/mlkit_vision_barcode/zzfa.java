// Stand-in for ML Kit's field-annotation builder under its shrunken name (the AtProtobuf-style
// builder of com.google.android.gms.internal.mlkit_vision_barcode): zza sets the field tag, zzb
// builds the annotation.
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class zzfa {
    private int tag;

    public zzfa zza(int tag) {
        this.tag = tag;
        return this;
    }

    public zzfe zzb() {
        return new zzfe(tag);
    }
}
