package app.select;

import functions.AudioSink;

import handles.RenderTarget;

import segments.Cancellable;

import kotlinx.coroutines.internal.Symbol;

import app.select.c_2;

import tc.h;

public final class RegisteredClause {
    public final c_2 owner;
    public Object result;
    public final Object arg;
    public final AudioSink registerFn;
    public final AudioSink cancelFn;
    public final Object blockArg;
    public final h handle;
    public final AudioSink handler;
    public int index;

    public RegisteredClause(c_2 owner, Object arg, AudioSink registerFn, AudioSink cancelFn, Symbol blockArg, h handle, AudioSink handler) {
        this.owner = owner;
        this.arg = arg;
        this.registerFn = registerFn;
        this.cancelFn = cancelFn;
        this.blockArg = blockArg;
        this.handle = handle;
        this.handler = handler;
        // -1 means no index is assigned yet. dispose passes it unchanged to a Cancellable result.
        this.index = -1;
    }

    /**
     * The cleanup depends on result. A Cancellable is cancelled at index, a RenderTarget is
     * disposed, and any other value is left alone.
     */
    public final void dispose() {
        Object r = result;
        if (r instanceof Cancellable) {
            ((Cancellable) r).cancel(index, owner.X);
        } else {
            RenderTarget disposable = r instanceof RenderTarget ? (RenderTarget) r : null;
            if (disposable != null) {
                disposable.dispose();
            }
        }
    }
}
