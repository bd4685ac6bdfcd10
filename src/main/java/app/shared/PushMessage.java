package app.shared;

import android.os.Bundle;
import android.os.Parcel;

/**
 * A received push message (Firebase's RemoteMessage role): its bundle of data and "gcm." keys.
 */
public final class PushMessage {
    public final Bundle data;

    public PushMessage(Bundle data) {
        this.data = data;
    }

    /** The notification part (the bundle, when it carries one, as Firebase marks it with gcm.n.e = 1), or null. */
    public Bundle notification() {
        return "1".equals(data.getString("gcm.n.e")) || "1".equals(data.getString("gcm.notification.e")) ? data : null;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(data);
    }
}
