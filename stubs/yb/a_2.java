// Stand-in under the shrunken name yb.a_2 for Flutter's MouseCursorViewDelegate: a View whose
// pointer icon is set.
package yb;

import android.content.Context;
import android.view.View;

public class a_2 extends View implements lb.r_2 {
    public a_2(Context context) {
        super(context);
    }
}
