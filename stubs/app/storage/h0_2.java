// Stand-in under the shrunken name app.storage.h0_2 for DataStore's Final state: the store is
// closed, with the failure that closed it.
package app.storage;

public final class h0_2 extends p0_2 {
    public final Throwable finalException;

    public h0_2(Throwable finalException) {
        super(Integer.MAX_VALUE);
        this.finalException = finalException;
    }
}
