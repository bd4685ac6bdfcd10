// Stand-in for a camera-pipe-integration camera holder (library internal under app.camera.quirks):
// its call data, and the handler thread and executor it runs on (the thread is null when the
// executor came from outside).
package app.camera.quirks;

import android.os.HandlerThread;

import app.callbacks.CallData;

import java.util.concurrent.Executor;

public class FrameShift {
    public final CallData callData;
    public final HandlerThread handlerThread;
    public final Executor executor;

    public FrameShift(CallData callData, HandlerThread handlerThread, Executor executor) {
        this.callData = callData;
        this.handlerThread = handlerThread;
        this.executor = executor;
    }
}
