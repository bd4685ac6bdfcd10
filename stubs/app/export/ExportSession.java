// Stand-in for media3's Transformer (androidx.media3.transformer; library internal under
// app.export): an export of one item to a file. No encoder here: start copies the source's bytes
// to the output on a worker thread, reporting the share copied as progress, and then calls the
// listeners on the looper the session was built on; cancel stops the copy without a callback.
// A composition's items are copied one after another into the output.
package app.export;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.timeline.OutputWriter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ExportSession {
    public volatile boolean cancelled;
    private final Context context;
    private final Handler handler;
    private final ArrayList<ExportListener> listeners;
    private volatile int progress;

    ExportSession(ExportSessionBuilder builder) {
        this.context = builder.context;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        this.listeners = new ArrayList<>(builder.listeners);
    }

    public void cancel() {
        cancelled = true;
    }

    /** Starts copying request's source to outputPath; returns at once. */
    public void start(ExportRequest request, String outputPath) {
        Composition composition = new Composition(request);
        new Thread(() -> {
            try {
                copy(request.source.uri, outputPath);
                if (!cancelled) {
                    handler.post(() -> {
                        for (ExportListener listener : listeners) {
                            listener.onCompleted(composition, new ExportResult(2));
                        }
                    });
                }
            } catch (Exception e) {
                if (!cancelled) {
                    ExportError error = new ExportError(e.getMessage(), e);
                    handler.post(() -> {
                        for (ExportListener listener : listeners) {
                            listener.onFailed(composition, new ExportResult(0), error);
                        }
                    });
                }
            }
        }).start();
    }

    /** Starts writing composition's items, one after another, to outputPath; returns at once. */
    public void start(Composition composition, String outputPath) {
        new Thread(() -> {
            try {
                try (OutputStream out = new FileOutputStream(outputPath)) {
                    for (int i = 0; i < composition.items.size() && !cancelled; i++) {
                        try (InputStream in = open(composition.items.get(i).source.uri)) {
                            byte[] buffer = new byte[8192];
                            int read;
                            while (!cancelled && (read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        }
                        progress = (i + 1) * 100 / composition.items.size();
                    }
                }
                if (!cancelled) {
                    handler.post(() -> {
                        for (ExportListener listener : listeners) {
                            listener.onCompleted(composition, new ExportResult(1));
                        }
                    });
                }
            } catch (Exception e) {
                if (!cancelled) {
                    ExportError error = new ExportError(e.getMessage(), e);
                    handler.post(() -> {
                        for (ExportListener listener : listeners) {
                            listener.onFailed(composition, new ExportResult(0), error);
                        }
                    });
                }
            }
        }).start();
    }

    private InputStream open(Uri uri) throws Exception {
        boolean file = uri.getScheme() == null || "file".equals(uri.getScheme());
        return file ? new FileInputStream(uri.getPath()) : context.getContentResolver().openInputStream(uri);
    }

    private void copy(Uri uri, String outputPath) throws Exception {
        boolean file = uri.getScheme() == null || "file".equals(uri.getScheme());
        long total = file ? new java.io.File(uri.getPath()).length() : -1;
        try (InputStream in = file ? new FileInputStream(uri.getPath()) : context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(outputPath)) {
            byte[] buffer = new byte[8192];
            long copied = 0;
            int read;
            while (!cancelled && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                copied += read;
                if (total > 0) {
                    progress = (int) (copied * 100 / total);
                }
            }
        }
    }

    /** Puts the percentage reached into holder; returns 2 (progress available). */
    public int pollProgress(ProgressInfo holder) {
        holder.progress = progress;
        return 2;
    }

    /** Called on the session's looper when an export ends. */
    public interface ExportListener {
        void onCompleted(Composition composition, ExportResult result);

        void onFailed(Composition composition, ExportResult result, ExportError error);
    }

    public static final class ListenerList extends ArrayList<ExportListener> {
        public void addListener(ExportListener listener) {
            add(listener);
        }
    }

    public static final class ExportSessionBuilder {
        final Context context;
        /** The muxer factory. */
        public OutputWriter writer;
        /** Leaves the video mime type to the source. */
        public boolean noTempDir;
        public String videoMimeType;
        /** The encoder factory. */
        public a5.MediaConfig mediaConfig;
        public final ListenerList listeners = new ListenerList();

        public ExportSessionBuilder(Context context) {
            this.context = context;
        }

        /** Sets the output's video mime type. */
        public ExportSessionBuilder setTempDir(String videoMimeType) {
            this.videoMimeType = videoMimeType;
            return this;
        }

        public ExportSession build() {
            return new ExportSession(this);
        }
    }
}
