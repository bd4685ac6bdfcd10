// Stand-in for datatransport's Priority (com.google.android.datatransport, shrunken package
// "events").
package events;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
