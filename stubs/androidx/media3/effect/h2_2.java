// Stand-in for media3's GlShaderProgram under its shrunken name h2_2: a GL program an effect
// draws frames with.
package androidx.media3.effect;

public interface h2_2 {
    void release() throws h2.n0_2;
}
