// Stand-in for Play services' GoogleApiManager client entry (zabq, com.google.android.gms.common.api
// .internal, renamed package apimanager): told when its client fails to connect.
package apimanager;

import connection.ConnectionResult;

public interface ConnectionEntry {
    void onConnectionFailed(ConnectionResult result, Exception cause);
}
