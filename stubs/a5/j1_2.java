// Stand-in for media3's Transformer under its shrunken name a5.j1_2: the app.export.ExportSession
// stand-in (g start, b cancel, h checks the thread, h_3 its listeners), with its Builder a_2 (b
// the audio mime type its callers set, j listeners, a builds) and Listener c_2 (a completed, b failed).
package a5;

import android.content.Context;
import android.os.Looper;

import app.export.Composition;
import app.export.ExportError;
import app.export.ExportResult;

public final class j1_2 extends app.export.ExportSession {
    public final Listeners h_3 = new Listeners();

    j1_2(a_2 builder) {
        super(builder);
    }

    public void g(u_2 item, String outputPath) {
        start(item, outputPath);
    }

    public void b() {
        cancel();
    }

    /** Throws unless called on the looper the transformer was built on. */
    public void h() {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Transformer is accessed on the wrong thread");
        }
    }

    public final class Listeners {
        public void a(ExportListener listener) {
            addListener(listener);
        }
    }

    public interface c_2 extends ExportListener {
        void a(j_2 composition, l0_2 result);

        void b(j_2 composition, l0_2 result, j0_2 error);

        @Override
        default void onCompleted(Composition composition, ExportResult result) {
            a(j_2.of(composition), new l0_2(result.videoDecision));
        }

        @Override
        default void onFailed(Composition composition, ExportResult result, ExportError error) {
            b(j_2.of(composition), new l0_2(result.videoDecision), new j0_2(error));
        }
    }

    public static final class a_2 extends ExportSessionBuilder {
        public String b;
        public final Adder j = new Adder();

        public a_2(Context context) {
            super(context);
        }

        public j1_2 a() {
            return new j1_2(this);
        }

        public final class Adder {
            public void a(ExportListener listener) {
                listeners.add(listener);
            }
        }
    }
}
