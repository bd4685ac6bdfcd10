/*
 * Builds a MethodResult around a Flutter result whose cancel callback expects an OnceAction handle
 * and runs that handle's action.
 */
package app.handlers;

import java.util.concurrent.atomic.AtomicBoolean;

import app.render.OnceAction;
import io.flutter.plugin.common.MethodChannel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import requests.MethodResult;

/**
 * Wraps a launched call's Result in a MethodResult whose cancel runs the job's cancel action (an
 * OnceAction) at most once.
 */
public final class ResultHandler extends MethodResult {
    public ResultHandler(MethodChannel.Result inner) {
        super(inner, new AtomicBoolean(false), (Function1<Object, Unit>) handle -> {
            OnceAction cancel = (OnceAction) handle;
            // compareAndSet lets only the first of repeated or concurrent cancels run the action;
            // a handle of another type fails with ClassCastException.
            if (cancel.invoked.compareAndSet(false, true)) {
                cancel.action.invoke();
            }
            return Unit.INSTANCE;
        });
    }
}
