/*
 * Decides whether a named SharedPreferences file still holds values, once a suspending start check
 * passes. The preferences open lazily on first use. The key filter fixed at construction decides
 * whether the whole file is checked or only the listed keys.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import app.callbacks.SpinPass
import o5.SimpleExportTask
import util.Collections2

class PrefsChecker(context: Context, prefsName: String, keys: Set<String>, suspendStart: suspend (Any?) -> Boolean, dispatcher: SpinPass) {
    val context: Context = context
    val sharedPrefsName: String = prefsName
    /**
     * Passing the very ALL_KEYS instance (identity, not equality) leaves this null, meaning every
     * key counts; any other set is copied.
     */
    val keysToMigrate: MutableSet<String>? = if (keys === CallData.ALL_KEYS) null else Collections2.toSet(keys).toMutableSet()
    private val suspendStart: suspend (Any?) -> Boolean = suspendStart
    private val dispatcher: SpinPass = dispatcher
    val sharedPrefs: Lazy<SharedPreferences> = lazy(SimpleExportTask(1, context, prefsName))
    suspend fun hasStoredValues(start: Any?): Boolean {
        // A false start check returns before the lazy preferences are ever opened.
        if (!suspendStart(start)) {
            return false
        }

        val specificKeys = keysToMigrate;
        val prefs = sharedPrefs.value as SharedPreferences

        if (specificKeys == null) { //if keys were not predefined, we read all keys in preferences
            return prefs.all.isNotEmpty()
        }

        if (specificKeys.isEmpty()) return false

        // True as soon as one listed key exists, whatever its stored value.
        return specificKeys.any { prefs.contains(it) }
    }
}
