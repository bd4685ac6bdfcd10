// Stand-in for Sentry's Baggage (io.sentry) under its shrunken members: d(key, value) sets an
// entry (null removes it), f is whether it may still change, c the sample rand.
package io.sentry;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Baggage {
    public final Map<String, String> entries = new LinkedHashMap<>();
    public boolean f = true;
    public Double c;

    public void d(String key, String value) {
        if (value == null) {
            entries.remove(key);
        } else {
            entries.put(key, value);
        }
    }
}
