// Stand-in for mobile_scanner's DetectionSpeed (renamed package detection): how often frames are
// scanned.
package detection;

public enum DetectionSpeed {
    NO_DUPLICATES,
    NORMAL,
    UNRESTRICTED
}
