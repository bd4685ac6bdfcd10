// Stand-in for media3's MediaItem under its shrunken name h2.t_2: the app.source.MediaSource
// stand-in, with its Builder a_2 (b uri, c mime type, d clipping, b(ms) an image's duration, a
// builds) and ClippingConfiguration b_2 (its Builder: b start, a end, in milliseconds).
package h2;

import app.source.MediaSource;

public final class t_2 extends MediaSource {
    /** The unset time. */
    public static final int g = Integer.MIN_VALUE;
    public final String mimeType;
    public final long imageDurationMs;

    t_2(a_2 builder) {
        super(builder);
        this.mimeType = builder.c;
        this.imageDurationMs = builder.durationMs;
    }

    public static final class a_2 extends MediaSource.MediaSourceBuilder {
        public String c;
        public b_2 d;
        long durationMs = -1;

        public void b(long imageDurationMs) {
            durationMs = imageDurationMs;
        }

        public t_2 a() {
            uri = b;
            if (d != null) {
                clipping = d.options;
            }
            return new t_2(this);
        }

        public android.net.Uri b;
    }

    public static final class b_2 {
        final MediaSource.MediaSourceOptions options;

        public b_2(a_2 builder) {
            options = new MediaSource.MediaSourceOptions(builder.options);
        }

        public b_2 a() {
            return this;
        }

        public static final class a_2 {
            final MediaSource.MediaSourceOptions.MediaSourceOptionsBuilder options = new MediaSource.MediaSourceOptions.MediaSourceOptionsBuilder();

            public void b(long startMs) {
                options.setStartUs(startMs * 1000);
            }

            public void a(long endMs) {
                options.setEndUs(endMs * 1000);
            }
        }
    }
}
