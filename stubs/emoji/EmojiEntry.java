// Stand-in for emoji2's TypefaceEmojiRasterizer (androidx.emoji2.text, shrunken package "emoji"):
// one emoji of a metadata repository, read through its metadata item.
package emoji;

import metadata.MetadataTable;

public class EmojiEntry {
    public final Object repository;
    public final int index;
    public MetadataTable item;

    public EmojiEntry(Object repository, int index) {
        this.repository = repository;
        this.index = index;
    }

    public MetadataTable metadataItem() {
        return item;
    }
}
