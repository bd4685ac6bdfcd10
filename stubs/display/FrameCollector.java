// Stand-in for a font callback of the library internals (ResourcesCompat.FontCallback, renamed
// package display): told of a loaded typeface.
package display;

import android.graphics.Typeface;

public interface FrameCollector {
    void onTypefaceLoaded(Typeface typeface);
}
