// Stand-in for Play services' GoogleApiManager connection callbacks (zabu, com.google.android.gms
// .common.api.internal, renamed package apimanager): a client's connection, with its manager and key,
// and the account and scopes to connect with once resolved.
package apimanager;

import clients.ClientCallback;
import clients.ConnectionClient;

import java.util.Set;

public class ConnectionRecord {
    public final ClientManager manager;
    public final ConnectionClient client;
    public final Object key;
    public ClientCallback callback;
    public Set scopes;
    public boolean resolved;

    public ConnectionRecord(ClientManager manager, ConnectionClient client, Object key) {
        this.manager = manager;
        this.client = client;
        this.key = key;
    }
}
