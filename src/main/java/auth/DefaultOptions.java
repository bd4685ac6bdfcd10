package auth;

import java.util.Arrays;

import checks.Checks;
import options.Options;

public final class DefaultOptions implements Options {

    public static final DefaultOptions DEFAULT = new DefaultOptions();

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof DefaultOptions)) {
            return false;
        }
        return Checks.matches(null, null) && Checks.matches(null, null) && Checks.matches(null, null) && Checks.matches(null, null) && Checks.matches(null, null);
    }

    @Override
    public int hashCode() {
        // Every instance hashes the same fixed array, so all share one hash code.
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }
}
