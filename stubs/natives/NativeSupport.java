// Stand-in for a native-support object of the library internals (shrunken package "natives"):
// only made and passed on here, as a channel's task queue among others.
package natives;

public class NativeSupport implements io.flutter.plugin.common.BinaryMessenger.TaskQueue {
}
