// Stand-in for camera-pipe-integration's SessionConfigAdapter (library internal under
// app.callbacks): the session's feature set, operating mode, and its input and output stream maps,
// each made when first read.
package app.callbacks;

import kotlin.Lazy;

public class SessionConfigAdapter {
    public final Lazy featureFlagLazy;
    public final Lazy operatingModeLazy;
    public final Lazy inputMapLazy;
    public final Lazy outputMapLazy;

    public SessionConfigAdapter(Lazy featureFlagLazy, Lazy operatingModeLazy, Lazy inputMapLazy, Lazy outputMapLazy) {
        this.featureFlagLazy = featureFlagLazy;
        this.operatingModeLazy = operatingModeLazy;
        this.inputMapLazy = inputMapLazy;
        this.outputMapLazy = outputMapLazy;
    }
}
