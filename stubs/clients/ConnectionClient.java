// Stand-in for Play services' Api.Client (com.google.android.gms.common.api, renamed package
// clients): whether it needs sign-in scopes, and which.
package clients;

import java.util.Set;

public abstract class ConnectionClient {
    public Set scopes;

    public abstract boolean hasScopes();
}
