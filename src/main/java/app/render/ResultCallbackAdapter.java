package app.render;

import requests.MethodResult;
import io.flutter.plugin.common.MethodChannel;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Wraps a [MethodChannel.Result] in a [MethodResult] with a fresh, unset flag.
 */
public final class ResultCallbackAdapter extends MethodResult {
   public ResultCallbackAdapter(MethodChannel.Result inner) {
      // Each adapter gets its own new flag, and a callback that does nothing but return Unit.
      super(inner, new AtomicBoolean(false), (Function1<Object, Unit>) handle -> Unit.INSTANCE);
   }
}
