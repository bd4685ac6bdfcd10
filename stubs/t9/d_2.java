// Stand-in under the shrunken name t9.d_2 for Flutter's BinaryMessenger.TaskQueue.
package t9;

import io.flutter.plugin.common.BinaryMessenger;

public interface d_2 extends BinaryMessenger.TaskQueue {
}
