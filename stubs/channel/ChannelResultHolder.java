// Stand-in for a Flutter plugin's pending call (renamed package channel): the result its answer
// goes to.
package channel;

import io.flutter.plugin.common.MethodChannel;

public class ChannelResultHolder {
    public MethodChannel.Result result;
}
