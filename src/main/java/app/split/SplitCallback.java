/*
 * Adapts split steps to Function1 callbacks, with mode choosing the behaviour. Modes 0 and 1 both
 * report an incoming Throwable as a failed split through VideoSplitter.failSplit. Mode 2 wraps an
 * incoming CallState into a VideoTask and hands it to an executor. The seven generic fields carry
 * different objects depending on which constructor ran, so the casts in each branch rely on the
 * slot layout that constructor wrote.
 */
package app.split;

import android.os.Handler;

import app.camera.pipeline.CaptureSession;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

import runtime.UnitValue;

import requests.MethodResult;

import tasks.CallState;

import video.editor.SessionState;
import video.editor.SourceLoader;
import video.editor.SplitErrorMapper;
import video.editor.VideoTask;

public final class SplitCallback implements Function1 {
    public final int mode;
    /**
     * Slots are positional. The first constructor puts outputFile in fourth and the MethodResult
     * in seventh, while the second puts the error mapper in fourth and the guard in seventh.
     */
    public final Object first;
    public final Serializable second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;

    public SplitCallback(SourceLoader sourceLoader, String phase, MethodResult result, CaptureSession session, SessionState sessionState, String outputFile, Function1 executor) {
        // Mode is fixed at 2, which reaches the default branch of invoke.
        mode = 2;
        first = sourceLoader;
        second = phase;
        seventh = result;
        third = session;
        fifth = sessionState;
        fourth = outputFile;
        sixth = executor;
    }

    public SplitCallback(AtomicBoolean completed, AtomicBoolean stopped, AtomicReference pendingTask, SplitErrorMapper errorMapper, AtomicReference callbackRef, Handler handler, AtomicBoolean guard, int mode) {
        // Branches 0 and 1 read these slots identically, so either mode value gives the same
        // failure handling.
        this.mode = mode;
        first = completed;
        second = stopped;
        third = pendingTask;
        fourth = errorMapper;
        fifth = callbackRef;
        sixth = handler;
        seventh = guard;
    }

    @Override
    public final Object invoke(Object p1) {
        Object obj;
        switch (mode) {
            case 0: {
                AtomicBoolean completed = (AtomicBoolean) first;
                AtomicBoolean stopped = (AtomicBoolean) second;
                AtomicReference pendingTask = (AtomicReference) third;
                SplitErrorMapper errorMapper = (SplitErrorMapper) fourth;
                AtomicReference callbackRef = (AtomicReference) fifth;
                Handler handler = (Handler) sixth;
                AtomicBoolean guard = (AtomicBoolean) seventh;
                Throwable error = (Throwable) p1;
                // The callback's argument becomes the cause passed to failSplit, together with the
                // captured flags, pending task reference, handler and guard.
                VideoSplitter.failSplit(completed, stopped, pendingTask, errorMapper, callbackRef, handler, guard, error);
                obj = UnitValue.INSTANCE;
                break;
            }
            case 1: {
                AtomicBoolean completed = (AtomicBoolean) first;
                AtomicBoolean stopped = (AtomicBoolean) second;
                AtomicReference pendingTask = (AtomicReference) third;
                SplitErrorMapper errorMapper = (SplitErrorMapper) fourth;
                AtomicReference callbackRef = (AtomicReference) fifth;
                Handler handler = (Handler) sixth;
                AtomicBoolean guard = (AtomicBoolean) seventh;
                Throwable error = (Throwable) p1;
                VideoSplitter.failSplit(completed, stopped, pendingTask, errorMapper, callbackRef, handler, guard, error);
                obj = UnitValue.INSTANCE;
                break;
            }
            default: {
                SourceLoader data = (SourceLoader)this.first;
                String phase = (String)this.second;
                MethodResult rawRequest =(MethodResult)this.seventh;
                CaptureSession sessionKey = (CaptureSession)this.third;
                SessionState callback = (SessionState)this.fifth;
                String outputFile = (String)this.fourth;
                Function1 executor = (Function1)this.sixth;
                CallState engine = (CallState) p1;
                // p1 must be the CallState the task runs with. Progress is reported as 0 before
                // the executor sees the task, and invoke returns whatever the executor returns.
                VideoTask task = new VideoTask(data, phase, rawRequest, sessionKey, callback, engine, outputFile);
                task.reportProgress(0.0);
                obj = executor.invoke(task);
                break;
            }
        }
        return obj;
    }
}
