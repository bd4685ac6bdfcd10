package app.callbacks;

import kotlin.jvm.functions.Function1;

/** A one-argument callback (a progress value, or the error that ended a job). */
public interface CancelCallback extends Function1<Object, Object> {
}
