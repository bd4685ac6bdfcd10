/*
 * Renders one frame of a named transition between two planar YUV420 frames `a` and `b` into a new
 * buffer the size of `a`. `applyTransition` picks the effect by name. Most effects split the
 * buffer into three plane views with `planesOf` and hand each row or column to a helper run on a
 * parallel `IntStream`. The blend weights and envelopes use progress clamped to 0..1. Some
 * geometry uses the raw `t`. Blur, flash and whip pan first write a blend into `out` and then
 * post-process `out` in place.
 */
package app.timeline;

import java.util.ArrayList;
import java.util.Set;
import java.util.stream.IntStream;

import app.media.FloatMath;
import checks.Preconditions;
import kotlin.ranges.IntRange;
import kotlin.ranges.IntProgressionIterator;
import util.ByteArrays;
import util.CollectionUtil;

/* Raw-buffer transition renderer. Works on planar YUV420: Y plane
 * (w*h), then Cb and Cr planes ((w/2)*(h/2)) each.
 */
public final class TransitionRenderer {
    /**
     * Holds the same nine names that `applyTransition` handles.
     */
    public static final Set transitionNames = ByteArrays.setOf(new String[]{"zoomIn", "zoomOut", "spin", "whipPan", "blur", "glitch", "flash", "iris", "stretch"});

    /**
     * Converts the pixel at column i3, row i4 of an i×i2 frame to one colour channel using
     * studio-range luma (minus 16, times 1.164). i5 = 0 gives red from Cr, 1 gives green from both
     * chroma values, and any other value gives blue from Cb. The chroma coordinates are capped at
     * the last half-size row and column, so for a 5×3 frame, pixel (4,2) reads chroma (1,0). The
     * result is clamped to 0..255.
     */
    public static final double sampleChannel(int i, int i2, int i3, int i4, int i5, byte[] bArr) {
        int i6 = i / 2;
        int i7 = i2 / 2;
        double d = ((double) ((bArr[(i4 * i) + i3] & 0xFF) - 16)) * 1.164d;
        int i8 = i4 / 2;
        int i9 = i7 - 1;
        if (i8 > i9) {
            i8 = i9;
        }
        int i10 = i3 / 2;
        int i11 = i6 - 1;
        if (i10 > i11) {
            i10 = i11;
        }
        int i12 = (i8 * i6) + i10;
        int i13 = i * i2;
        double d2 = ((double) (bArr[i13 + i12] & 0xFF)) - 128.0d;
        double d3 = ((double) (bArr[(i6 * i7) + i13 + i12] & 0xFF)) - 128.0d;
        return FloatMath.clamp(i5 != 0 ? i5 != 1 ? d + (d2 * 2.112d) : (d - (0.213d * d2)) - (0.533d * d3) : d + (d3 * 1.793d), 0.0d, 255.0d);
    }

    /**
     * Clamps the coordinates into the plane and reads the four surrounding samples relative to
     * `offset`. On the last column or row the neighbour index stays put, so nothing past the plane
     * is read. It interpolates along x, then along y. For example, x=2.25 between the values 100
     * and 200 gives 125.
     */
    public static final double bilinearSample(byte[] bArr, PixelGrid pixelGrid, double d, double d2) {
        int i = pixelGrid.width - 1;
        int i2 = pixelGrid.height - 1;
        double a = FloatMath.clamp(d, 0.0d, (double) i);
        double a2 = FloatMath.clamp(d2, 0.0d, (double) i2);
        int i3 = (int) a;
        int i4 = (int) a2;
        int i5 = i3 < i ? i3 + 1 : i3;
        int i6 = i4 < i2 ? i4 + 1 : i4;
        double d3 = a - ((double) i3);
        double d4 = a2 - ((double) i4);
        int i7 = pixelGrid.offset;
        int i8 = pixelGrid.width;
        int i9 = i7 + (i4 * i8);
        int i10 = i7 + (i6 * i8);
        double d5 = (double) (bArr[i9 + i3] & 0xFF);
        double d6 = (double) (bArr[i9 + i5] & 0xFF);
        double d7 = (double) (bArr[i10 + i3] & 0xFF);
        double d8 = (double) (bArr[i10 + i5] & 0xFF);
        double top = ((d6 - d5) * d3) + d5;
        return ((((d8 - d7) * d3) + d7 - top) * d4) + top;
    }

    /**
     * Rounds first and then clamps, so 300.4 becomes 255 and -2 becomes 0. A result of 255 is
     * stored as byte -1, which reads back as 255 through & 0xFF.
     */
    public static final byte clampToByte(double v) {
        int i = FloatMath.roundToInt(v);
        return (byte) FloatMath.clampInt(i, 0, 255);
    }

    /**
     * `i` and `i2` are the width and height, and `t` is the progress. `d` and `j` are only used by
     * "glitch" to time its pattern.
     */
    public static byte[] applyTransition(final String type, final String direction, final byte[] a, final byte[] b,
                                         int i, int i2, double t, double d, long j) {
        final int w = i, h = i2;
        final byte[] out = new byte[a.length];
        double tt = FloatMath.clamp(t, 0.0d, 1.0d);
        switch (type) {
            case "stretch": {
                // "left" is horizontal and backward, and "up" is vertical and backward. Any string
                // other than up, down or right behaves like "left".
                final boolean horizontal = !direction.equals("up") && !direction.equals("down");
                final boolean backward = !direction.equals("right") && !direction.equals("down");
                double span = horizontal ? (double) w : (double) h;
                // The boundary position in pixels comes from the unclamped `t`. For a width of 100
                // and t=0.3, it is 30 going forward and 70 going backward.
                final double g = backward ? (1 - t) * span : span * t;
                final PixelGrid[] stPlanes = planesOf(w, h);
                for (final PixelGrid p : stPlanes) {
                    double scale = p.scale;
                    IntStream.range(0, p.height).parallel()
                            .forEach(new ToggledPixelFill(scale, p, horizontal, backward, g, t, out, b, a));
                }
                return out;
            }
            case "glitch": {
                // Steps of 1/15 of j·d/1,000,000 keep the band noise fixed within a step. For
                // example, j·d = 200000 gives step 3.
                int nStep = (int) Math.floor((j * d) / 1000000.0d * 15.0d);
                double phase = tt * Math.PI;
                double env = Math.sin(phase);
                // Each band shows one frame or the other, and the choice flips when tt reaches
                // 0.5.
                boolean half = tt >= 0.5;
                IntRange range = FloatMath.until(0, 16);
                ArrayList<GlitchBand> bands = new ArrayList<>(CollectionUtil.collectionSize(range));
                IntProgressionIterator it = (IntProgressionIterator) range.iterator();
                while (it.hasNext()) {
                    int index = it.nextInt();
                    GlitchBand band;
                    // A band is displaced when its noise falls below 0.7·env, so none are
                    // displaced at the ends. The shift can reach ±12% of the width times env: with
                    // w=1000, env=1 and noise 0.75, it is 60 pixels. 40% of displaced bands show
                    // the opposite frame.
                    if (hashNoise(index, nStep, 0) < 0.7 * env) {
                        int off = FloatMath.roundToInt(((hashNoise(index, nStep, 1) * 2) - 1) * 0.12 * env * w);
                        boolean rev = hashNoise(index, nStep, 2) < 0.4;
                        band = new GlitchBand(off, rev ? !half : half);
                    } else {
                        band = new GlitchBand(0, half);
                    }
                    bands.add(band);
                }
                int chromaOff = FloatMath.roundToInt(Math.sin(phase) * 0.02 * w);
                int cw = w / 2;
                int ch = h / 2;
                int headerLen = w * h;
                IntStream.range(0, h).parallel().forEach(new YuvOverlayRow(bands, h, b, a, ch,
                        w, w - 1, cw, chromaOff, out, headerLen, cw * ch + headerLen));
                return out;
            }
            case "zoomIn": {
                // `affineFor` divides by the scale, so `a` magnifies from 1 to 1.5. `b` grows from
                // nothing, and at t=0 its transform is null. The weight reaches 1 by tt 0.4.
                AffineTransform aA = affineFor(w, h, t * 0.5 + 1, 0.0);
                AffineTransform aB = affineFor(w, h, t, 0.0);
                double o = smoothstep(0.0, 0.4, tt);
                warpBlend(a, aA, b, aB, o, false, w, h, out);
                return out;
            }
            case "zoomOut": {
                AffineTransform aA = affineFor(w, h, 1 + (1 - t) * 0.5, 0.0);
                AffineTransform aB = affineFor(w, h, 1 - t, 0.0);
                double o = 1 - smoothstep(0.6, 1.0, tt);
                // The frames are swapped relative to zoomIn: `b` shrinks from 1.5 to 1 and `a`
                // collapses to null at t=1. The weight stays at 1 until tt 0.6 and then falls to
                // 0.
                warpBlend(b, aA, a, aB, o, false, w, h, out);
                return out;
            }
            case "blur": {
                double o = smoothstep(0.3, 0.7, tt);
                crossfade(a, b, o, out);
                double maxSigma = Math.min(w, h) * 0.05;
                // Sigma peaks at 5% of the shorter side when tt is 0.5 and is zero at both ends.
                double sigma = maxSigma * Math.sin(Math.PI * tt);
                final PixelGrid[] blurPlanes = planesOf(w, h);
                for (final PixelGrid p : blurPlanes) {
                    double scaled = sigma / p.scale;
                    // Chooses a box width 2r+1 = √(4σ²+1), which is √(12σ²/n+1) for n=3 passes.
                    // For 1920×1080 at tt 0.5 this gives r=54 on luma and r=27 on chroma.
                    int bradius = FloatMath.roundToInt((Math.sqrt(4 * scaled * scaled + 1) - 1) / 2);
                    if (bradius >= 1) {
                        // three box passes per axis approximate a Gaussian
                        for (int pass = 0; pass < 3; pass++) {
                            // Axis flag 1 iterates over rows and flag 0 over columns. Each pass
                            // blurs `out` in place.
                            IntStream.range(0, p.height).parallel().forEach(new BoxBlurRow(p, out, bradius, 1));
                            IntStream.range(0, p.width).parallel().forEach(new BoxBlurRow(p, out, bradius, 0));
                        }
                    }
                }
                return out;
            }
            case "iris": {
                double cx = (double) w / 2.0;
                double cy = (double) h / 2.0;
                // The radius grows with the raw `t` up to half the diagonal plus 2, so at t=1 the
                // circle covers the corners. Negative `t` gives 0.
                double r = Math.max(t, 0.0) * (Math.hypot(cx, cy) + 2.0);
                final PixelGrid[] irisPlanes = planesOf(w, h);
                for (final PixelGrid p : irisPlanes) {
                    double scale = p.scale;
                    IntStream.range(0, p.height).parallel()
                            .forEach(new RadialBlendRow(scale, cy, p, cx, r, out, a, b));
                }
                return out;
            }
            case "spin": {
                // `a` turns from 0 to π while `b` turns from −π to 0, so they meet at matching
                // angles. The `rotatedExtent` zoom keeps the corners filled.
                double rotB = (t - 1) * Math.PI;
                double rotA = t * Math.PI;
                AffineTransform aA = affineFor(w, h, rotatedExtent(w, h, rotA), rotA);
                AffineTransform aB = affineFor(w, h, rotatedExtent(w, h, rotB), rotB);
                double o = smoothstep(0.35, 0.65, tt);
                warpBlend(a, aA, b, aB, o, true, w, h, out);
                return out;
            }
            case "flash": {
                double o = smoothstep(0.45, 0.55, tt);
                crossfade(a, b, o, out);
                // The envelope is (1 − |2tt − 1|)⁴: it is 1 at tt 0.5 and 0.0625 at tt 0.25. At
                // the ends it is 0 and the crossfade is returned as is.
                double env = Math.pow(1 - Math.abs(2 * tt - 1), 4.0);
                if (env <= 0.0) return out;
                final PixelGrid[] flashPlanes = planesOf(w, h);
                for (final PixelGrid p : flashPlanes) {
                    IntStream.range(0, p.height).parallel().forEach(new ColorAdjustRow(p, out, env));
                }
                return out;
            }
            case "whipPan": {
                // The blur is a directional box blur along the travel axis only,
                // never both axes at once.
                double wd = w, hd = h;
                final PixelGrid[] whipPlanes = planesOf(w, h);
                for (final PixelGrid p : whipPlanes) {
                    double scale = p.scale;
                    IntStream.range(0, p.height).parallel().forEach(new WhipPanPass(scale, p,
                            direction, t, wd, hd, b, a, out));
                }
                // Any direction other than left or right blurs vertically.
                boolean horizontal = direction.equals("left") || direction.equals("right");
                double trail = horizontal ? (double) w : (double) h;
                double budget = trail * 0.25;
                double s = Math.sin(Math.PI * tt) * budget;
                final PixelGrid[] trailPlanes = planesOf(w, h);
                for (final PixelGrid p : trailPlanes) {
                    // The box width is about s divided by the plane scale. For w=1002 at tt 0.5,
                    // s=250.5 and the luma radius is 125.
                    int boxR = FloatMath.roundToInt((s / p.scale - 1) / 2);
                    if (boxR >= 1) {
                        if (horizontal) {
                            IntStream.range(0, p.height).parallel().forEach(new BoxBlurRow(p, out, boxR, 1));
                        } else {
                            IntStream.range(0, p.width).parallel().forEach(new BoxBlurRow(p, out, boxR, 0));
                        }
                    }
                }
                return out;
            }
            default:
                break;
        }
        Preconditions.fail("Not a transition drawn here: ".concat(type));
        return null;
    }

    /**
     * Rotates the w×h bounding box by `d` and returns the larger of its width-to-w and height-to-h
     * ratios. This is 1 at angle 0 and 1920/1080 ≈ 1.78 for 1920×1080 at π/2.
     */
    public static double rotatedExtent(int i, int i2, double d) {
        double abs = Math.abs(Math.cos(d));
        double abs2 = Math.abs(Math.sin(d));
        double d1 = i;
        double d2 = i2;
        return Math.max(((d2 * abs2) + (d1 * abs)) / d1, ((abs * d2) + (d1 * abs2)) / d2);
    }

    /**
     * Mixes three ints with wrapping int multiplies and xor-shifts. The same inputs always give
     * the same value. Masking to unsigned and dividing by 2³² yields [0,1).
     */
    public static double hashNoise(int i, int i2, int i3) {
        int i5 = ((i3 * 1442695041) + ((i2 * 668265263) + (i * 374761393))) - 1640531527;
        int i6 = ((i5 >>> 13) ^ i5) * 1274126177;
        return ((i6 ^ (i6 >>> 16)) & 4294967295L) / 4.294967296E9d;
    }

    public static void warpBlend(final byte[] a, final AffineTransform aa, final byte[] b,
                                 final AffineTransform ab, double o, final boolean defocus,
                                 int i, int i2, final byte[] out) {
        final int w = i, h = i2;
        final double noise = w, hNoise = h;
        // Edge handling is on only when the second transform exists and has a positive weight.
        final boolean edges = ab != null && o > 0.0;
        PixelGrid[] planes = planesOf(w, h);
        for (final PixelGrid p : planes) {
            double scale = p.scale;
            IntStream.range(0, p.height).parallel()
                    .forEach(new RowBlender(scale, p, aa, a, edges, ab, defocus, noise, hNoise, b, o, out));
        }
    }

    /**
     * A weight at or below 0 copies `a`, at or above 1 copies `b`, and otherwise mixes in
     * ceil(length/4096) parallel chunks, e.g. 3 chunks for 10000 bytes.
     */
    public static void crossfade(final byte[] a, final byte[] b, double o, byte[] out) {
        if (o <= 0.0) {
            System.arraycopy(a, 0, out, 0, a.length);
        } else {
            if (o >= 1.0) {
                System.arraycopy(b, 0, out, 0, b.length);
            } else {
                IntStream.range(0, ((a.length + 4096) - 1) / 4096).parallel()
                        .forEach(new ChannelMixProcessor(a, out, 1 - o, b, o));
            }
        }
    }

    /**
     * Returns null for scales at or below 1e-6. Otherwise it builds rotation by `d2` scaled by
     * 1/d. Read as x'=a·x+b·y+e, y'=c·x+d·y+f, the last two terms keep the centre (w/2, h/2)
     * fixed.
     */
    public static AffineTransform affineFor(int i, int i2, double d, double d2) {
        if (d <= 1.0E-6d) {
            return null;
        }
        double d3 = ((double) i) / 2.0d;
        double d4 = ((double) i2) / 2.0d;
        double cos2 = Math.cos(d2) / d;
        double d6 = Math.sin(d2) / d;
        double d7 = -d6;
        return new AffineTransform(cos2, d6, d7, cos2, d3 - ((d6 * d4) + (cos2 * d3)), d4 - ((cos2 * d4) + (d3 * d7)));
    }

    /**
     * Luma has full size and scale 1. Cb starts at w·h and Cr follows it, each with floored half
     * size and scale 2. For 1920×1080 the offsets are 2073600 and 2592000. The last argument is
     * 235 for luma and 128 for chroma.
     */
    public static PixelGrid[] planesOf(int i, int i2) {
        int i3 = i / 2;
        int i4 = i2 / 2;
        PixelGrid[] pixelGridArr = new PixelGrid[3];
        pixelGridArr[0] = new PixelGrid(0, i, i2, 1, 235.0d);
        int i5 = i * i2;
        pixelGridArr[1] = new PixelGrid(i5, i3, i4, 2, 128.0d);
        pixelGridArr[2] = new PixelGrid(i5 + (i3 * i4), i3, i4, 2, 128.0d);
        return pixelGridArr;
    }

    /**
     * Clamps the position to 0..1 and applies a²(3−2a). For example, (0.3, 0.7, 0.4) gives a=0.25
     * and a result of 0.15625.
     */
    public static double smoothstep(double d, double d2, double d3) {
        double a = FloatMath.clamp((d3 - d) / (d2 - d), 0.0d, 1.0d);
        return (a * a) * (3 - (a * 2));
    }
}
