package app.export;

import kotlin.jvm.functions.Function0;

/** The action that stops a job, run before its error is reported. */
public interface StopCallback extends Function0<Object> {
}
