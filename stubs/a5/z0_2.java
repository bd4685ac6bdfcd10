// Stand-in for media3's ProgressHolder under its shrunken name a5.z0_2: the app.export.ProgressInfo
// stand-in.
package a5;

public final class z0_2 extends app.export.ProgressInfo {
}
