// Stand-in for datatransport's PersistedEvent (com.google.android.datatransport.runtime.scheduling
// .persistence, shrunken package "store"): a stored event with its id and context; Event stands
// for EventInternal with its builder (metadata added by name).
package store;

import java.util.HashMap;
import java.util.Map;

import transport.TransportContext;

public final class PersistedEvent {
    public final long id;
    public final TransportContext context;
    public final Event event;

    public PersistedEvent(long id, TransportContext context, Event event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }

    public static final class Event {
        public final Map<String, String> metadata;

        public Event(Map<String, String> metadata) {
            this.metadata = metadata;
        }

        public Builder toBuilder() {
            Builder builder = new Builder();
            builder.metadata.putAll(metadata);
            return builder;
        }

        public static final class Builder {
            final Map<String, String> metadata = new HashMap<>();

            public Builder addMetadata(String key, String value) {
                metadata.put(key, value);
                return this;
            }

            public Event build() {
                return new Event(new HashMap<>(metadata));
            }
        }
    }
}
