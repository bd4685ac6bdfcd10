// Stand-in under the shrunken name wb.d_2 for Flutter's BinaryMessenger.BinaryMessageHandler.
package wb;

import io.flutter.plugin.common.BinaryMessenger;

public interface d_2 extends BinaryMessenger.BinaryMessageHandler {
}
