// Stand-in for Play services' package-manager wrapper (shrunken package "l8"): the context whose
// package manager is asked.
package l8;

import android.content.Context;

public final class PackageContext {
    public final Context context;

    private PackageContext(Context context) {
        this.context = context;
    }

    public static PackageContext get(Context context) {
        return new PackageContext(context);
    }
}
