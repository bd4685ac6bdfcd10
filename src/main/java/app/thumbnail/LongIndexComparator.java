package app.thumbnail;

import java.util.ArrayList;
import java.util.Comparator;

import app.media.je;

/**
 * Orders integer indices by the Long stored at each index in values. Both kind branches compare
 * the same way, and every index must be within values.
 */
public final class LongIndexComparator implements Comparator {
    public final int kind;
    public final ArrayList values;

    public LongIndexComparator(int i, ArrayList arrayList) {
        this.kind = i;
        this.values = arrayList;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (kind) {
            case 0:
                return je.a((Long) values.get(((Number) left).intValue()), (Long) values.get(((Number) right).intValue()));
            default:
                return je.a((Long) values.get(((Number) left).intValue()), (Long) values.get(((Number) right).intValue()));
        }
    }
}
