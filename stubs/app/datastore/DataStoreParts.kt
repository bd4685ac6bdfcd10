// Stand-ins for DataStore's internal state, update message and initializer API (library internal
// under app.datastore): a read value, an update request, the store that handles it, and the
// update that migrations run through.
package app.datastore

class DataSnapshot(val value: Any?)

class UpdateMessage(val transform: suspend (Any?) -> Any?)

fun interface DataStoreCore {
    suspend fun handleUpdate(update: UpdateMessage)
}

fun interface InitializerApi {
    suspend fun updateData(transform: suspend (Any?) -> Any?): Any?
}
