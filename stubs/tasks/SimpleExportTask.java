// Stand-in for Firebase's HeartBeatInfoStorage (com.google.firebase.heartbeatinfo, renamed package
// tasks): the key of the stored heart beat count, and the UTC day stamp heart beats are stored
// under.
package tasks;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import state.StateKey;

public class SimpleExportTask {
    public static final StateKey counterKey = new StateKey("fire-count");

    /** The UTC day of millis, as yyyy-MM-dd. */
    public static String dayStamp(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
