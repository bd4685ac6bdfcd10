// Stand-in under the renamed package enums for Kotlin's EnumEntries (kotlin.enums): the read-only
// list of an enum's constants. The stdlib interface is the type; this only gives it the used name.
package enums;

import kotlin.enums.EnumEntries;

public interface IndexedCollection<E extends Enum<E>> extends EnumEntries<E> {
}
