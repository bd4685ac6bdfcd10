// Stand-in for camera-pipe's backend id (library internal under app.ids): an id by its number.
package app.ids;

public final class IdKey {
    public final int value;

    public IdKey(int value) {
        this.value = value;
    }
}
