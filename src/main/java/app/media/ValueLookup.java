package app.media;

import app.state.MapState;
import state.StateKey;

import java.io.Serializable;

public abstract class ValueLookup {
    /**
     * Any null from the lookup, stored or absent, yields defaultValue.
     */
    public static Object getOrDefault(MapState state, StateKey key, Serializable defaultValue) {
        Object value = state.getOrNull(key);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }
}
