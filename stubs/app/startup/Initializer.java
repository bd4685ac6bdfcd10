// Stand-in for androidx.startup's Initializer (library internal under app.startup): creates one
// component, after the initializers it depends on.
package app.startup;

import android.content.Context;

import java.util.List;

public interface Initializer {
    Object create(Context context);

    List dependencies();
}
