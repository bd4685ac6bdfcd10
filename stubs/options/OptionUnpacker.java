// Stand-in for CameraX's CaptureConfig.OptionUnpacker (shrunken package "options").
package options;

import builders.ConfigBuilder;
import core.CallbackDispatcher;

public interface OptionUnpacker {
    void unpack(CallbackDispatcher config, ConfigBuilder builder);
}
