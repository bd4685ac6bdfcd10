// Stand-in for Sentry's SentryTracer (io.sentry, shrunken name w3_2): a transaction. Shrunken
// members: q its performance collector, f the finish it waits for, r its options, c its child spans,
// p() finishes it, v(timestamp, status) finishes it at a time. No Sentry here: finishing only marks
// it finished.
package io.sentry;

import java.util.ArrayList;
import java.util.List;

public class w3_2 implements ITransaction {
    public Collector q;
    public final FinishStatus f = new FinishStatus();
    public final Options r = new Options();
    public final List<Object> c = new ArrayList<>();
    public boolean finished;

    public void p() {
        finished = true;
    }

    public void v(Object endTimestamp, Object status) {
        finished = true;
    }

    /** Sentry's CompositePerformanceCollector: b is told of a finished span. */
    public interface Collector {
        void b(y3_2 span);
    }

    /** Sentry's SentryTracer.FinishStatus: a whether a finish was asked for, b its end timestamp. */
    public static final class FinishStatus {
        public boolean a;
        public Object b;
    }

    /** Sentry's TransactionOptions: g the idle timeout, f whether to wait for children. */
    public static final class Options {
        public Object g;
        public boolean f;
    }
}
