// Stand-in for a plugin's reply step (library internal under app.media): a call's outcome goes to
// the result as a value or as an error.
package app.media

import app.coroutines.PendingResult
import sqlite.ResultSink

object ResultBridge {
    fun complete(pending: PendingResult, sink: ResultSink) {
        val error = pending.error
        if (error == null) sink.success(pending.value) else sink.error(pending.details, error.message ?: error.toString())
    }
}
