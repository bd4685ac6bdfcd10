// Stand-in for camera-pipe-integration's context helper (library internal under app.camera.context): the app's context of a context.
package app.camera.context

import android.content.Context

object ContextResolver {
    fun resolve(context: Context): Context = context.applicationContext ?: context
}
