package app.shared;

import java.util.ArrayList;
import java.util.List;

/** The push messages kept for the Dart side to read later, in arrival order. */
public final class PushMessageStore {
    private static final PushMessageStore INSTANCE = new PushMessageStore();
    public final List<PushMessage> messages = new ArrayList<>();

    public static PushMessageStore getInstance() {
        return INSTANCE;
    }

    public synchronized void save(PushMessage message) {
        messages.add(message);
    }
}
