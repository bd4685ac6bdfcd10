package app.call.notify;

import app.media.ze;
import app.call.notify.ta_2;

public final class SubListView extends ta_2 {
    public final transient int length;
    public final transient int offset;
    public final ta_2 parent;

    /**
     * The offset and length are not checked here, so the caller must keep offset+length within the
     * parent.
     */
    public SubListView(ta_2 immutableList, int i, int i2) {
        this.parent = immutableList;
        this.offset = i;
        this.length = i2;
    }

    @Override
    public final int d() {
        // Returns an end position inside the parent's array from f(). For example, parent start 2,
        // offset 3 and length 4 give e()=5 and d()=9.
        return this.parent.e() + this.offset + this.length;
    }

    @Override
    public final int e() {
        return this.parent.e() + this.offset;
    }

    @Override
    public final Object[] f() {
        return this.parent.f();
    }

    @Override // java.util.List
    public final Object get(int i) {
        ze.a(i, this.length);
        return this.parent.get(i + this.offset);
    }

    @Override // java.util.List
    public final ta_2 subList(int i, int i2) {
        ze.b(i, i2, this.length);
        int i3 = this.offset;
        // A sub-list of this view is taken from the parent with shifted bounds, so views never
        // nest more than one level deep.
        return this.parent.subList(i + i3, i2 + i3);
    }

    @Override // java.util.Collection, java.util.List
    public final int size() {
        return this.length;
    }
}
