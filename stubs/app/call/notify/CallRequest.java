// Stand-in for sqflite's BaseOperation (com.tekartik.sqflite.operation; library internal under
// app.call.notify): one database operation, read through its method, arguments and result sink.
package app.call.notify;

import sqlite.ResultSink;

public abstract class CallRequest {
    public abstract Object getArgument(String key);

    public abstract String getMethod();

    public abstract ResultSink getResultSink();

    public abstract boolean hasTransactionId();

    /** Whether the caller asked for no result ("noResult"). */
    public boolean isReplyEnabled() {
        return Boolean.TRUE.equals(getArgument("noResult"));
    }
}
