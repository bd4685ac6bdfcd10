// Stand-in for a DataStore-backed preferences store (library internal under app.camera.pipeline):
// the store, and whether this thread is inside one of its edits.
package app.camera.pipeline

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

class CameraBackends(val dataStore: DataStore<Preferences>) {
    val lock = ThreadLocal<Boolean?>()
}
