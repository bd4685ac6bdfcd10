// Stand-in for Dagger's Provider (library internal under app.inject): get().
package app.inject

fun interface InstanceSource {
    fun get(): Any?
}
