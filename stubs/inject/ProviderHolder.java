// Stand-in for a Dagger-style provider holder of camera-pipe-integration (shrunken package
// "inject").
package inject;

import java.util.function.Supplier;

public class ProviderHolder {
    public Supplier<Object> provider;
}
