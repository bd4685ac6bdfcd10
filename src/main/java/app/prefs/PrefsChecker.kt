package app.prefs

import android.content.Context
import android.content.SharedPreferences
import app.callbacks.SpinPass
import o5.SimpleExportTask
import util.Collections2

class PrefsChecker(context: Context, prefsName: String, keys: Set<String>, suspendStart: suspend (Any?) -> Boolean, dispatcher: SpinPass) {
    private val context: Context = context
    private val prefsName: String = prefsName
    /**
     * Identity, not equality, against ALL_KEYS: null then means every stored key counts. An equal
     * but separate set is copied as given.
     */
    private val keys: Set<String>? = if (keys === CallData.ALL_KEYS) null else Collections2.toSet(keys)
    private val suspendStart: suspend (Any?) -> Boolean = suspendStart
    private val dispatcher: SpinPass = dispatcher
    private val prefs: Lazy<SharedPreferences> = lazy(SimpleExportTask(1, context, prefsName))
    suspend fun hasStoredValues(start: Any?): Boolean {
        // A false start returns before the lazy preferences are ever created.
        if (!suspendStart(start)) {
            return false
        }

        val specificKeys = keys;
        val prefs = prefs.value as SharedPreferences

        if (specificKeys == null) { //if keys were not predefined, we read all keys in preferences
            return prefs.all.isNotEmpty()
        }

        if (specificKeys.isEmpty()) return false

        // True when at least one listed key is present, whatever its value.
        return specificKeys.any { prefs.contains(it) }
    }
}
