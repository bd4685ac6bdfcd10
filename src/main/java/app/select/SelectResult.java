package app.select;

import enums.IndexedCollection;

import enums.ImmutableEnumList;

public enum SelectResult {

    SUCCESSFUL,

    REREGISTER,

    CANCELLED,

    ALREADY_SELECTED;

    private static final IndexedCollection $ENTRIES;

    static {
        // $ENTRIES holds every constant in declaration order and is built once at class load.
        $ENTRIES = new ImmutableEnumList(values());
    }
}
