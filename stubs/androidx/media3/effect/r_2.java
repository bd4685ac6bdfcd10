// Stand-in for the Function (Guava's com.google.common.base.Function) that media3 carries under
// its shrunken name androidx.media3.effect.r_2: apply maps a future's value.
package androidx.media3.effect;

public interface r_2 {
    Object apply(Object input);
}
