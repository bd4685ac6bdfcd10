package video;

import io.flutter.plugin.common.a_2;

/**
 * A "firstFrame" call waiting for its player's first frame; a player released before then fails
 * it.
 */
public final class FirstFrameReply {
    public final a_2 result;

    public FirstFrameReply(a_2 result) {
        this.result = result;
    }

    public void released() {
        result.error("video_released", "Video player closed", null);
    }
}
