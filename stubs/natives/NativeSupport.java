// Stand-in for a native-support object of the library internals (shrunken package "natives"):
// only made and passed on here.
package natives;

public class NativeSupport {
}
