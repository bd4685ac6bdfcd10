// Stand-in for media3's OverlayEffect (androidx.media3.effect): the overlays drawn over each frame.
package androidx.media3.effect;

import java.util.List;

public final class OverlayEffect {
    public final List overlays;

    public OverlayEffect(List overlays) {
        this.overlays = overlays;
    }
}
