// Stand-in for media3's ParsableByteArray under its shrunken name k2.c0_2: bytes (a) read from a
// position up to a limit; J resets to a limit, B reads a big-endian int.
package k2;

public final class c0_2 {
    public byte[] a;
    private int position;
    private int limit;

    public c0_2(int size) {
        this.a = new byte[size];
        this.limit = size;
    }

    public void J(int limit) {
        if (a.length < limit) {
            a = new byte[limit];
        }
        this.position = 0;
        this.limit = limit;
    }

    public int B() {
        if (limit - position < 4) {
            throw new IllegalStateException("Not enough bytes");
        }
        int value = (a[position] & 0xFF) << 24 | (a[position + 1] & 0xFF) << 16 | (a[position + 2] & 0xFF) << 8 | (a[position + 3] & 0xFF);
        position += 4;
        return value;
    }
}
