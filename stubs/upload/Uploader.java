// Stand-in for datatransport's Uploader (com.google.android.datatransport.runtime.scheduling.jobscheduling,
// shrunken package "upload"): only its event store and metrics store.
package upload;

import store.EventStore;

public class Uploader {
    public final EventStore eventStore;
    public final EventStore metricsStore;

    public Uploader(EventStore eventStore, EventStore metricsStore) {
        this.eventStore = eventStore;
        this.metricsStore = metricsStore;
    }
}
