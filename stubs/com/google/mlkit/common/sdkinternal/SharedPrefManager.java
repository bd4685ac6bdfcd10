// Stand-in for ML Kit's SharedPrefManager (com.google.mlkit.common.sdkinternal): only passed on
// here.
package com.google.mlkit.common.sdkinternal;

public final class SharedPrefManager {
}
