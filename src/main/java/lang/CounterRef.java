package lang;

/**
 * A mutable int captured by a lambda (Kotlin's Ref.IntRef), shared between the callbacks that
 * read and write value.
 */
public final class CounterRef {
    public int value;
}
