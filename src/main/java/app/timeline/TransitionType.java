package app.timeline;

public enum TransitionType {
    WIPE,
    SLIDE,
    PUSH,
    /**
     * NONE is declared last, so its ordinal is 3.
     */
    NONE;

    private static final uc.a_2 ENTRIES = new uc.b_2(values());
}
