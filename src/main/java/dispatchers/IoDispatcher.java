package dispatchers;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Dispatcher for blocking work. {@link #limitedParallelism} returns this dispatcher itself when
 * the requested parallelism reaches the pool limit.
 */
public final class IoDispatcher extends CoroutineDispatcher {
    public static final IoDispatcher INSTANCE = new IoDispatcher();

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        rd.f_2.m0.Z.c(block, true);
    }

    @Override
    public final CoroutineDispatcher limitedParallelism(int parallelism) {
        pd.b_2.c(parallelism);
        // Any request at or above the limit named on the class returns this shared dispatcher
        // instead of a narrower view.
        if (parallelism >= rd.k_2.d) {
            return this;
        }
        // Below the limit, the base class supplies a view that runs at most parallelism blocks at
        // once.
        return super.limitedParallelism(parallelism);
    }

    @Override
    public final String toString() {
        // Fixed label, so logs show the standard IO dispatcher name.
        return "Dispatchers.IO";
    }
}
