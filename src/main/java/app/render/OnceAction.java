package app.render;

import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.functions.Function0;

/**
 * Pairs an action with an atomic flag that starts out false.
 */
public final class OnceAction {
   public final Function0 action;
   public final AtomicBoolean invoked;

/**
 * invoked is final and always starts false; only its value changes, never the flag object.
 */
public OnceAction(Function0 action) {
      this.action = action;
      this.invoked = new AtomicBoolean(false);
   }
}
