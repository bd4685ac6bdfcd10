// Stand-in for Flutter's KeyboardManager.Responder (io.flutter.embedding.android, renamed package
// keystate): one of the keyboard manager's key event responders. Only named as a type here.
package keystate;

public interface KeyEntry {
}
