// Stand-in for a library component built from the application context (renamed package
// component): keeps what it is built from.
package component;

import android.content.Context;

public class ContextComponent {
    public final Context context;
    public final Object clock;
    public final Object util;
    public final int version;
    public final boolean flag;

    public ContextComponent(Context context, Object clock, Object util, int version, boolean flag) {
        this.context = context;
        this.clock = clock;
        this.util = util;
        this.version = version;
        this.flag = flag;
    }
}
