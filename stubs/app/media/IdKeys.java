// Stand-in for camera-pipe's backend id factory (library internal under app.media).
package app.media;

import app.ids.IdKey;

public final class IdKeys {
    public static IdKey create(int value) {
        return new IdKey(value);
    }
}
