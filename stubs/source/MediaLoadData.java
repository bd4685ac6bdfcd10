// Stand-in for media3's MediaLoadData (androidx.media3.exoplayer.source, shrunken package
// "source"): only named as a type here.
package source;

public final class MediaLoadData {
}
