// Stand-in for ML Kit's LazyInstanceMap (com.google.mlkit.common.sdkinternal): create builds the
// instance for a key.
package com.google.mlkit.common.sdkinternal;

public abstract class LazyInstanceMap {
    protected abstract Object create(Object key);
}
