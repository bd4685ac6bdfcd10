package app.audio

import java.util.concurrent.atomic.AtomicReference

/**
 * A cleanup step of an audio export's end: once the export has run (completed), throws the failure
 * its writer recorded, if any, so that it is the one reported.
 */
class ReleaseAction(
    private val completed: Boolean,
    private val writerException: AtomicReference<Exception?>,
) : () -> Any? {
    override fun invoke(): Any? {
        if (completed) writerException.get()?.let { throw it }
        return Unit
    }
}
