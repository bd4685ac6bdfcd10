package model;

import app.render.EqualizerConfig;
import app.render.VolumeCurve;

/**
 * An audio track of a render, mixed under the video: its file, play window (startUs..decodeEndUs of
 * the source, placed from offsetUs to endUs of the video), loop, speed, volume, delay, fade (fadeUs
 * shaped by fadeCurve) and equalizer.
 */
public final class AudioTrack {
    public final String path;
    public final float volume;
    public final boolean loop;
    public final float speed;
    public final Long startUs;
    public final Long decodeEndUs;
    public final Long offsetUs;
    public final Long endUs;
    public final long delayUs;
    public final long fadeUs;
    public final VolumeCurve fadeCurve;
    public final EqualizerConfig equalizer;

    public AudioTrack(String path, float volume, boolean loop, float speed, Long startUs, Long decodeEndUs, Long offsetUs, Long endUs, long delayUs, long fadeUs, VolumeCurve fadeCurve, EqualizerConfig equalizer) {
        this.path = path;
        this.volume = volume;
        this.loop = loop;
        this.speed = speed;
        this.startUs = startUs;
        this.decodeEndUs = decodeEndUs;
        this.offsetUs = offsetUs;
        this.endUs = endUs;
        this.delayUs = delayUs;
        this.fadeUs = fadeUs;
        this.fadeCurve = fadeCurve;
        this.equalizer = equalizer;
    }
}
