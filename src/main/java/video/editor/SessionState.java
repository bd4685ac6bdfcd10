package video.editor;

import java.util.HashMap;

/** Shared state; replies are only delivered while {@link #active} is set. */
public final class SessionState {
    /**
     * This map starts empty.
     */
    public final HashMap pendingResults = new HashMap<>();
    /**
     * Volatile, so a reply thread sees the latest value written.
     */
    public volatile boolean active = true;
}
