// Stand-in for media3's Effects (androidx.media3.transformer), under the app name its callers use:
// an item's audio processors and video effects, in the order they apply.
package app.export;

import java.util.List;

public class AudioEffects {
    public final List audioProcessors;
    public final List videoEffects;

    public AudioEffects(List audioProcessors, List videoEffects) {
        this.audioProcessors = audioProcessors;
        this.videoEffects = videoEffects;
    }
}
