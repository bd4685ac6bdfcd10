// Stand-in for an ML Kit hash step under its shrunken name
// (com.google.android.gms.internal.mlkit_vision_barcode_bundled): a(h) is the running hash h
// times 31, ready for the next field to be added.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class u0_2 {
    public static int a(int hash) {
        return hash * 31;
    }
}
