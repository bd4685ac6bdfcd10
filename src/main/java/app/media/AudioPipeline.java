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
import kotlin.Unit;
import media.AudioConfig;

/** The steps that turn an audio track into the WAV file a render mixes: decode, then render. */
public final class AudioPipeline {
    private AudioPipeline() {
    }

    /** Bytes of 16-bit stereo PCM lasting durationUs at sampleRate. */
    public static long bytesForDuration(int sampleRate, long durationUs) {
        return durationUs * sampleRate / 1_000_000L * 4;
    }

    /**
     * Decodes path's first audio track from startUs to endUs (null: its end) to 16-bit stereo PCM
     * in a cache file; null when path has no audio track.
     */
    public static ExportJob decode(Context context, String path, long startUs, Long endUs) throws IOException {
        MediaExtractor extractor = ExtractorFactory.createExtractor(context, path);
        File file = File.createTempFile("decoded_audio_", ".raw", context.getCacheDir());
        int[] rate = {0};
        long[] written = {0};
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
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
            AudioDecoder.decode(extractor, track, extractor.getTrackFormat(track), startUs, endUs != null ? endUs : Long.MAX_VALUE,
                    config -> {
                        rate[0] = config.sampleRate;
                        return Unit.INSTANCE;
                    },
                    (bytes, timeUs, config) -> {
                        try {
                            byte[] stereo = toStereo((byte[]) bytes, ((AudioConfig) config).channelCount);
                            out.write(stereo);
                            written[0] += stereo.length;
                        } catch (IOException e) {
                            throw new java.io.UncheckedIOException(e);
                        }
                        return Unit.INSTANCE;
                    },
                    progress -> Unit.INSTANCE, () -> false);
        } catch (IOException | RuntimeException e) {
            file.delete();
            throw e;
        } finally {
            extractor.release();
        }
        return new ExportJob(file, written[0], rate[0], 2);
    }

    /** 16-bit interleaved PCM of channels channels as stereo: mono doubled, more keep the first two. */
    private static byte[] toStereo(byte[] pcm, int channels) {
        if (channels == 2) {
            return pcm;
        }
        int frames = pcm.length / (2 * channels);
        byte[] stereo = new byte[frames * 4];
        for (int f = 0; f < frames; f++) {
            for (int c = 0; c < 2; c++) {
                int source = (f * channels + Math.min(c, channels - 1)) * 2;
                stereo[(f * 2 + c) * 2] = pcm[source];
                stereo[(f * 2 + c) * 2 + 1] = pcm[source + 1];
            }
        }
        return stereo;
    }

    /**
     * Writes the track as a WAV compositionDurationUs long: silence until playStartUs plus delayUs,
     * then the audio (repeated when loop) up to playStartUs plus playDurationUs, faded in and out
     * over fadeUs and scaled by fadeCurve (times from the track's start, one volume each), then
     * silence. Null when the audio cannot be written.
     */
    public static ExportResult render(Context context, ExportJob job, boolean loop, long playStartUs, long playDurationUs,
                                      long compositionDurationUs, long delayUs, long fadeUs, VolumeCurve fadeCurve) {
        long totalFrames = compositionDurationUs * job.sampleRate / 1_000_000L;
        long startFrame = (playStartUs + delayUs) * job.sampleRate / 1_000_000L;
        long endFrame = Math.min(totalFrames, (playStartUs + playDurationUs) * job.sampleRate / 1_000_000L);
        long sourceFrames = job.length / 4;
        long fadeFrames = fadeUs * job.sampleRate / 1_000_000L;
        try {
            File output = File.createTempFile("rendered_audio_", ".wav", context.getCacheDir());
            WavWriter wav = new WavWriter(output, 1f);
            wav.setSampleRate(job.sampleRate);
            wav.setChannelCount(2);
            try (RandomAccessFile in = new RandomAccessFile(job.file, "r");
                 OutputStream out = new BufferedOutputStream(new FileOutputStream(output))) {
                out.write(wav.wavHeader());
                ByteBuffer frame = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
                byte[] sample = new byte[4];
                for (long f = 0; f < totalFrames; f++) {
                    long played = f - startFrame;
                    frame.clear();
                    if (f < startFrame || f >= endFrame || sourceFrames == 0 || (!loop && played >= sourceFrames)) {
                        frame.putInt(0);
                    } else {
                        in.seek(played % sourceFrames * 4);
                        in.readFully(sample);
                        ByteBuffer source = ByteBuffer.wrap(sample).order(ByteOrder.LITTLE_ENDIAN);
                        double gain = gain(played, endFrame - startFrame, fadeFrames, fadeCurve, job.sampleRate);
                        frame.putShort((short) Math.round(source.getShort() * gain));
                        frame.putShort((short) Math.round(source.getShort() * gain));
                    }
                    out.write(frame.array());
                }
            }
            wav.setBytesWritten(totalFrames * 4);
            wav.patchWavHeader();
            return new ExportResult(output, job.sampleRate, 2);
        } catch (IOException e) {
            return null;
        }
    }

    private static double gain(long frame, long frames, long fadeFrames, VolumeCurve curve, int sampleRate) {
        double gain = 1;
        if (fadeFrames > 0) {
            gain = Math.min(1, Math.min((double) frame / fadeFrames, (double) (frames - frame) / fadeFrames));
        }
        if (curve != null && curve.timesUs.length > 0) {
            long timeUs = frame * 1_000_000L / sampleRate;
            long[] times = curve.timesUs;
            int i = 0;
            while (i < times.length - 1 && times[i + 1] <= timeUs) {
                i++;
            }
            double volume = curve.volumes[i];
            if (i < times.length - 1 && timeUs > times[i]) {
                volume += (curve.volumes[i + 1] - volume) * (timeUs - times[i]) / (times[i + 1] - times[i]);
            }
            gain *= volume;
        }
        return gain;
    }
}
