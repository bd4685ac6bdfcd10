// Stand-in for media3's Player (androidx.media3.common, shrunken package "player"): only named as a
// type here.
package player;

public interface Player {
}
