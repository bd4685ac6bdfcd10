/*
 * Turns an audio track into a mixable WAV in two passes: decode writes raw 16-bit PCM to a cache
 * file and returns an ExportJob with its byte length, sample rate and channel count; render reads
 * that job back frame by frame and writes a stereo WAV as long as the composition. A frame is one
 * sample per channel.
 */
package app.media;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.audio.WavWriter;
import app.render.VolumeCurve;
import app.source.ExtractorFactory;
import app.timeline.ExportJob;
import app.timeline.ExportResult;
import app.timeline.PcmWriter;
import app.util.ByteCounter;
import common.ChannelFolding;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import media.AudioConfig;

/** The steps that turn an audio track into the WAV file a render mixes: decode, then render. */
public final class AudioPipeline {
    private AudioPipeline() {
    }

    /** Bytes of 16-bit stereo PCM lasting durationUs at sampleRate. */
    public static long bytesForDuration(int sampleRate, long durationUs) {
        // Multiplying before dividing keeps precision: 44100 Hz over 1,000,000 µs gives 44100
        // frames, and times 4 bytes that is 176400.
        return durationUs * sampleRate / 1_000_000L * 4;
    }

    /**
     * Decodes path's first audio track from startUs to endUs (null: its end) to 16-bit PCM in a
     * cache file (more than two channels folded to stereo, as PcmWriter writes it); null when path
     * has no audio track.
     */
    public static ExportJob decode(Context context, String path, long startUs, Long endUs) throws IOException {
        MediaExtractor extractor = ExtractorFactory.createExtractor(context, path);
        File file = File.createTempFile("decoded_audio_", ".raw", context.getCacheDir());
        // A one-slot array lets the format lambda pass the decoder's output format back to this
        // method.
        AudioConfig[] config = {null};
        ByteCounter written = new ByteCounter();
        long end = endUs != null ? endUs : Long.MAX_VALUE;
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            int track = -1;
            for (int i = 0; i < extractor.getTrackCount() && track < 0; i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                }
            }
            if (track < 0) {
                file.delete();
                return null;
            }
            AudioDecoder.decode(extractor, track, extractor.getTrackFormat(track), startUs, end,
                    format -> {
                        config[0] = format;
                        return Unit.INSTANCE;
                    },
                    new PcmWriter(new Ref.BooleanRef(), startUs, end, out, written),
                    progress -> Unit.INSTANCE, () -> false);
        } catch (IOException | RuntimeException e) {
            // Any failure deletes the partial file before rethrowing, and finally still releases
            // the extractor.
            file.delete();
            throw e;
        } finally {
            extractor.release();
        }
        int channels = config[0].channelCount;
        // render derives its frame size from this count, so it must match what was written: above
        // two channels it is 2 only when ChannelFolding knows the layout.
        return new ExportJob(file, written.count, config[0].sampleRate,
                channels > 2 && ChannelFolding.forChannelCount(channels) != null ? 2 : channels);
    }

    /**
     * Writes the track as a WAV compositionDurationUs long: silence until playStartUs plus delayUs,
     * then the audio (repeated when loop) up to playStartUs plus playDurationUs, faded in and out
     * over fadeUs and scaled by fadeCurve (times from the track's start, one volume each), then
     * silence. Null when the audio cannot be written.
     */
    public static ExportResult render(Context context, ExportJob job, boolean loop, long playStartUs, long playDurationUs,
                                      long compositionDurationUs, long delayUs, long fadeUs, VolumeCurve fadeCurve) {
        // Example at 44100 Hz: a 10 s composition is 441000 frames, a playStart of 2 s plus a
        // delay of 0.5 s starts at frame 110250, and a 5 s play ends at 308700, capped at the
        // total.
        long totalFrames = compositionDurationUs * job.sampleRate / 1_000_000L;
        long startFrame = (playStartUs + delayUs) * job.sampleRate / 1_000_000L;
        long endFrame = Math.min(totalFrames, (playStartUs + playDurationUs) * job.sampleRate / 1_000_000L);
        // Source frames take 2 bytes per channel, while output frames are always 4 bytes of
        // stereo.
        int frameBytes = 2 * job.channelCount;
        long sourceFrames = job.length / frameBytes;
        long fadeFrames = fadeUs * job.sampleRate / 1_000_000L;
        try {
            File output = File.createTempFile("rendered_audio_", ".wav", context.getCacheDir());
            WavWriter wav = new WavWriter(output, 1f);
            wav.setSampleRate(job.sampleRate);
            wav.setChannelCount(2);
            try (RandomAccessFile in = new RandomAccessFile(job.file, "r");
                 OutputStream out = new BufferedOutputStream(new FileOutputStream(output))) {
                // The header is written first and patched after the loop, once the data length is
                // known.
                out.write(wav.wavHeader());
                ByteBuffer frame = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
                byte[] sample = new byte[frameBytes];
                for (long f = 0; f < totalFrames; f++) {
                    long played = f - startFrame;
                    frame.clear();
                    // Gives silence before the start, after the end, past the source's end when
                    // not looping, or for an empty source; the sourceFrames check also keeps the
                    // modulo below from dividing by zero.
                    if (f < startFrame || f >= endFrame || sourceFrames == 0 || (!loop && played >= sourceFrames)) {
                        frame.putInt(0);
                    } else {
                        // played modulo sourceFrames wraps the read position so a looped source
                        // restarts; with more than two source channels, only the first two are
                        // read.
                        in.seek(played % sourceFrames * frameBytes);
                        in.readFully(sample);
                        ByteBuffer source = ByteBuffer.wrap(sample).order(ByteOrder.LITTLE_ENDIAN);
                        double gain = gain(played, endFrame - startFrame, fadeFrames, fadeCurve, job.sampleRate);
                        short left = source.getShort();
                        // A mono source plays on both sides.
                        short right = job.channelCount > 1 ? source.getShort() : left;
                        frame.putShort((short) Math.round(left * gain));
                        frame.putShort((short) Math.round(right * gain));
                    }
                    out.write(frame.array());
                }
            }
            // Each composition frame wrote exactly 4 bytes, so the data size is totalFrames times
            // 4.
            wav.setBytesWritten(totalFrames * 4);
            wav.patchWavHeader();
            return new ExportResult(output, job.sampleRate, 2);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Gives the gain for a frame counted from the start of playback: a linear fade times a volume
     * curve, and looping does not restart the curve.
     */
    private static double gain(long frame, long frames, long fadeFrames, VolumeCurve curve, int sampleRate) {
        double gain = 1;
        if (fadeFrames > 0) {
            // The fade is the smaller of the two ramps from either end, capped at 1: with
            // fadeFrames 44100 and 220500 frames, frame 22050 gives 0.5.
            gain = Math.min(1, Math.min((double) frame / fadeFrames, (double) (frames - frame) / fadeFrames));
        }
        if (curve != null && curve.timesUs.length > 0) {
            long timeUs = frame * 1_000_000L / sampleRate;
            long[] times = curve.timesUs;
            int i = 0;
            // Finds the last curve point at or before this time; earlier times keep the first
            // volume and later times the last.
            while (i < times.length - 1 && times[i + 1] <= timeUs) {
                i++;
            }
            double volume = curve.volumes[i];
            if (i < times.length - 1 && timeUs > times[i]) {
                // Between points the volume changes linearly, and times[i] < timeUs < times[i+1]
                // keeps the divisor positive: points at 0 s and 1 s with volumes 1 and 0.5 give
                // 0.75 at 0.5 s.
                volume += (curve.volumes[i + 1] - volume) * (timeUs - times[i]) / (times[i + 1] - times[i]);
            }
            gain *= volume;
        }
        return gain;
    }
}
