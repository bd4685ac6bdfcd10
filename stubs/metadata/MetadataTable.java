// Stand-in for emoji2's flatbuffer Table (androidx.emoji2.text.flatbuffer, shrunken package
// "metadata"): the buffer, the table's position, and the offset of a field (0 when absent).
package metadata;

import java.nio.ByteBuffer;

public class MetadataTable {
    public ByteBuffer buffer;
    public int position;
    public int vtableStart;
    public int vtableSize;

    /** The offset of the field at vtableOffset, or 0 when the table lacks it. */
    public int offset(int vtableOffset) {
        return vtableOffset < vtableSize ? buffer.getShort(vtableStart + vtableOffset) : 0;
    }
}
