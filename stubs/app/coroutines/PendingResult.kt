// Stand-in for a plugin call's outcome (library internal under app.coroutines): the value, or the
// failure with its details.
package app.coroutines

class PendingResult(val value: Any?, val error: Throwable? = null, val details: Any? = null)
