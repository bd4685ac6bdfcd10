package app.parcel;

import android.os.Parcel;

/**
 * Runtime exception type for parcel serialization/deserialization errors. The message carries the
 * parcel's current position and size.
 */
public class ParcelException extends RuntimeException {
    /**
     * Creates a new {@code ParcelException} describing an error condition encountered while working
     * with a parcel.
     *
     * @param errorMessage human-readable description of the problem
     * @param parcel       the parcel being processed at the time the error occurred
     */
    public ParcelException(String errorMessage, Parcel parcel) {
        // Position and size are read when the exception is built, so they show the parcel's state
        // at the throw site. The parcel must be non-null.
        super(errorMessage + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
