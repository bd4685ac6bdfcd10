// Stand-in for androidx.lifecycle's Observer (lifecycle-livedata) under its shrunken name, with
// onChanged as a.
package androidx.lifecycle;

public interface b0_2 {
    void a(Object value);
}
