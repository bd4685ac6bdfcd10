// Stand-in under the shrunken name nb.b_2 for Flutter's DartExecutor as the binary messenger the
// system channels are made on.
package nb;

import io.flutter.plugin.common.BinaryMessenger;

public interface b_2 extends BinaryMessenger {
}
