// Stand-in for DataStore's PreferencesSerializer read (library internal under app.state): the
// stored preference map, parsed by the served datastore-preferences-core, as frozen MapState.
package app.state;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.preferences.PreferencesMapCompat;
import androidx.datastore.preferences.PreferencesProto;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import state.StateKey;

public final class StateReader {
    public static MapState readState(InputStream input) throws IOException {
        Map<StateKey, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, PreferencesProto.Value> entry
                : PreferencesMapCompat.Companion.readFrom(input).getPreferencesMap().entrySet()) {
            values.put(new StateKey(entry.getKey()), valueOf(entry.getValue()));
        }
        return new MapState(values, true);
    }

    private static Object valueOf(PreferencesProto.Value value) throws CorruptionException {
        switch (value.getValueCase()) {
            case BOOLEAN: return value.getBoolean();
            case FLOAT: return value.getFloat();
            case DOUBLE: return value.getDouble();
            case INTEGER: return value.getInteger();
            case LONG: return value.getLong();
            case STRING: return value.getString();
            case STRING_SET: return new LinkedHashSet<>(value.getStringSet().getStringsList());
            case BYTES: return value.getBytes().toByteArray();
            default: throw new CorruptionException("Value case is null.", null);
        }
    }
}
