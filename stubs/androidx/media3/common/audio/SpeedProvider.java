// Stand-in for media3's SpeedProvider (androidx.media3.common.audio): the playback speed at a
// time, and when it next changes (C.TIME_UNSET when it does not).
package androidx.media3.common.audio;

public interface SpeedProvider {
    float getSpeed(long timeUs);

    long getNextSpeedChangeTimeUs(long timeUs);
}
