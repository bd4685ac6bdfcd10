// Stand-in for a camera-pipe-integration state listener (library internal under app.callbacks):
// takes each value a flow gives.
package app.callbacks

interface Listener {
    fun onValue(value: Any?)
}
