// Stand-in for media3's SpeedChangeEffect (androidx.media3.effect): the video's speed, fixed or
// from a SpeedProvider.
package androidx.media3.effect;

import androidx.media3.common.audio.SpeedProvider;

public final class SpeedChangeEffect {
    public final SpeedProvider speedProvider;
    public final float speed;

    public SpeedChangeEffect(float speed) {
        this.speed = speed;
        this.speedProvider = null;
    }

    public SpeedChangeEffect(SpeedProvider speedProvider) {
        this.speed = 0;
        this.speedProvider = speedProvider;
    }
}
