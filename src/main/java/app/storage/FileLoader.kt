/*
 * Reads a state map from a file through StateReader, guarded by a close flag. A read after close()
 * goes to Preconditions.fail instead. A file that can't be opened and doesn't exist yields
 * MapState(true).
 */
package app.storage

import checks.Preconditions
import app.state.MapState
import app.state.StateReader
import androidx.datastore.core.Closeable as Closer
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean

internal open class FileLoader(private val file: File) : Closer {
    private val closed = AtomicBoolean()

    open suspend fun loadFile(): MapState? {
        if (closed.get()) {
            Preconditions.fail("This scope has already been closed.")
            return null
        }

        try {
            // Only FileNotFoundException is caught; errors thrown by StateReader still propagate.
            return FileInputStream(file).use { input -> StateReader.readState(input) }
        } catch (e: FileNotFoundException) {
            // A missing file falls through to the existence check below
        }

        // If the file exists despite the failed open, it is opened and read a second time.
        if (file.exists()) {
            return file.inputStream().use { input -> StateReader.readState(input) }
        }

        return MapState(true)
    }

    /**
     * Only sets the flag; each read already closes its own stream through use.
     */
    override fun close() {
        closed.set(true)
    }
}
