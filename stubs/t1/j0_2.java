// Stand-in under the shrunken name t1.j0_2 for DataStore's ReadException state: the failed read.
package t1;

import app.storage.p0_2;

public final class j0_2 extends p0_2 {
    public final Throwable readException;

    public j0_2(Throwable readException, int version) {
        super(version);
        this.readException = readException;
    }
}
