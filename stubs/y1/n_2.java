// Stand-in for emoji2's FontRequestEmojiCompatConfig under its shrunken name y1.n_2: its metadata
// loader (a).
package y1;

public final class n_2 {
    public final m a;

    public n_2(m a) {
        this.a = a;
    }
}
