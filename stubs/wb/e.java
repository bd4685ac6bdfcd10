// Stand-in under the shrunken name wb.e for Flutter's BinaryMessenger.BinaryReply.
package wb;

import io.flutter.plugin.common.BinaryMessenger;

public interface e extends BinaryMessenger.BinaryReply {
}
