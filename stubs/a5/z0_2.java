// Stand-in for media3's ProgressHolder under its shrunken name a5.z0_2: holds the percentage an
// export reached, as app.export.ProgressInfo does.
package a5;

public final class z0_2 {
    public int a;
}
