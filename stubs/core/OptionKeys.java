// Stand-in for CameraX's UseCaseConfig option keys (shrunken name core.OptionKeys).
package core;

public final class OptionKeys {
    public static final Object UNPACKER = "camerax.core.useCase.captureConfigUnpacker";

    private OptionKeys() {
    }
}
