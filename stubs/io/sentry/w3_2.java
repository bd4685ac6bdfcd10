// Stand-in for Sentry's SentryTracer (io.sentry, shrunken name w3_2): a transaction. Shrunken
// members: q its performance collector, f the finish it waits for, r its options, c its child spans,
// p() finishes it, v(timestamp, status) finishes it at a time. Finishing only marks it finished.
package io.sentry;

import java.util.ArrayList;
import java.util.List;

public abstract class w3_2 implements ITransaction {
    public CompositePerformanceCollector q;
    public final FinishStatus f = new FinishStatus();
    public final TransactionOptions r = new TransactionOptions();
    public final List<Object> c = new ArrayList<>();
    private boolean finished;

    public void p() {
        finished = true;
    }

    public void v(Object endTimestamp, Object status) {
        finished = true;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    /** Sentry's SentryTracer.FinishStatus: a whether a finish was asked for, b its end timestamp. */
    public static final class FinishStatus {
        public boolean a;
        public Object b;
    }
}
