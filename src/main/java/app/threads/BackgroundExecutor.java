package app.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;

/** Runs the export steps that must leave the main thread, one at a time. */
public final class BackgroundExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private BackgroundExecutor() {
    }

    public static void execute(Function0 task) {
        EXECUTOR.execute(task::invoke);
    }
}
