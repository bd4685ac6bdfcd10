// Stand-in for Play services' BaseGmsClient (com.google.android.gms.common.internal, renamed
// package clients): connects to its service with an account and scopes, and disconnects. No Play
// services here.
package clients;

import java.util.Set;

public abstract class ServiceClient extends ConnectionClient {
    public abstract void connect(ClientCallback callback, Set scopes);

    public abstract void disconnect(String reason);
}
