// Stand-in for Play services' GoogleApiManager (com.google.android.gms.common.api.internal, renamed
// package apimanager): its client entries by key.
package apimanager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClientManager {
    public final Map<Object, ConnectionEntry> entries = new ConcurrentHashMap<>();
}
