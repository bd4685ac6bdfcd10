// Stand-in for media3's DefaultAnalyticsCollector (androidx.media3.exoplayer.analytics, shrunken
// package "analytics"): only the event times by event flag that listeners get with their events.
package analytics;

import android.util.SparseArray;

public class AnalyticsCollector {
    public final SparseArray<AnalyticsListener.EventTime> eventTimes = new SparseArray<>();
}
