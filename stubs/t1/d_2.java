// Stand-in under the shrunken name t1.d_2 for DataStore's Data state: a value with its version.
package t1;

import app.storage.p0_2;

public final class d_2 extends p0_2 {
    public final Object value;

    public d_2(Object value, int version) {
        super(version);
        this.value = value;
    }
}
