/*
 * Converts a wire map of equalizer bands into an EqualizerConfig, dropping malformed entries
 * instead of failing the whole parse.
 */
package app.media;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.render.BandType;
import app.render.EqualizerBand;
import app.render.EqualizerConfig;

public abstract class EqualizerParser {
    /**
     * {bands: [{type: lowShelf|peak|highShelf, frequencyHz, gainDb, q}]}; null without a map or
     * bands. A band missing its type, frequency or gain is skipped; q defaults to 0.707.
     */
    public static EqualizerConfig parse(Map map) {
        Object bands = map != null ? map.get("bands") : null;
        // A missing or non-list bands value gives null, but an empty list gives a config with no
        // bands.
        if (!(bands instanceof List)) {
            return null;
        }
        ArrayList<EqualizerBand> parsed = new ArrayList<>();
        for (Object item : (List) bands) {
            if (!(item instanceof Map)) {
                continue;
            }
            Map band = (Map) item;
            // The type comes from BandType's wire-name lookup, and a null result skips the band.
            // Example: {type: peak, frequencyHz: 1000, gainDb: 3} parses with q 0.707.
            BandType type = BandType.Companion.fromWireName(band.get("type"));
            Object frequency = band.get("frequencyHz");
            Object gain = band.get("gainDb");
            Object q = band.get("q");
            if (type != null && frequency instanceof Number && gain instanceof Number) {
                parsed.add(new EqualizerBand(type, ((Number) frequency).doubleValue(), ((Number) gain).doubleValue(),
                        q instanceof Number ? ((Number) q).doubleValue() : 0.707));
            }
        }
        return new EqualizerConfig(parsed);
    }
}
