package app.timeline;

import enums.ImmutableEnumList;
import enums.IndexedCollection;

public enum EncoderProfile {
    ENCODER_DEFAULT,
    MAIN,
    BASELINE;

    private static final IndexedCollection entries;

    EncoderProfile() {
    }

    static {
        // entries follows declaration order, so reordering constants changes their positions.
        entries = new ImmutableEnumList(values());
    }
}
