// Stand-in for media3's Effects under its shrunken name a5.z_2: the app.export.AudioEffects
// stand-in (audio processors, video effects).
package a5;

import java.util.List;

public final class z_2 extends app.export.AudioEffects {
    public z_2(List<Object> audioProcessors, List<Object> videoEffects) {
        super(audioProcessors, videoEffects);
    }
}
