// Stand-in for emoji2's EmojiCompatInitializer.BackgroundDefaultLoader under its shrunken name
// ec.k_2: the loader's context (a).
package ec;

import android.content.Context;

public final class k_2 {
    public final Context a;

    public k_2(Context a) {
        this.a = a;
    }
}
