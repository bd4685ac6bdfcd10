// Stand-in for Firebase Messaging's RequestDeduplicator (library internal under
// app.camera.pipeline): the pending token requests by scope, guarded by the instance.
package app.camera.pipeline;

import collection.ArrayMap;

public class SimpleExportTask {
    public final ArrayMap<String, Object> requests = new ArrayMap<>();
}
