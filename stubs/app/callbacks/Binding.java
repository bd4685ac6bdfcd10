// Stand-in for a camera-pipe-integration provider binding (library internal under app.callbacks):
// only named as a type here.
package app.callbacks;

public class Binding {
}
