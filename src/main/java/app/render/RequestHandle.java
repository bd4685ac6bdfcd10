package app.render;

import kotlin.jvm.functions.Function0;

/** The handle of a running frame request: invoking onCancel cancels it. */
public final class RequestHandle {
    public final Function0 onCancel;

    public RequestHandle(Function0 onCancel) {
        this.onCancel = onCancel;
    }
}
