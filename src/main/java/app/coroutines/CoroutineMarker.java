package app.coroutines;

import enums.IndexedCollection;

import enums.ImmutableEnumList;

public enum CoroutineMarker {

    COROUTINE_SUSPENDED,

    UNDECIDED,

    RESUMED;

    private static final IndexedCollection $ENTRIES;

    static {
        // $ENTRIES wraps values() once, in declaration order, when the enum loads.
        $ENTRIES = new ImmutableEnumList(values());
    }
}
