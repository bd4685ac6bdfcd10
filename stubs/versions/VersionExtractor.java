// Stand-in for Firebase's LibraryVersionComponent.VersionExtractor (shrunken package "versions").
package versions;

import android.content.Context;

public interface VersionExtractor {
    String extract(Context context);
}
