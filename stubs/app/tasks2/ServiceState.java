// Stand-in for a camera-pipe-integration component state (library internal under app.tasks2):
// only named as a type here.
package app.tasks2;

public class ServiceState {
}
