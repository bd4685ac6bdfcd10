// Stand-in for media3's EditedMediaItemSequence under its shrunken name a5.v_2: the
// app.export.ClipSequence stand-in, with its Builder a_2 (a.c adds items).
package a5;

import java.util.Collection;
import java.util.Set;

public final class v_2 extends app.export.ClipSequence {
    public v_2(a_2 builder) {
        super(builder);
    }

    public static final class a_2 extends app.export.ClipSequence.ClipSequenceBuilder {
        public final Items a = new Items();

        public a_2(Set<Integer> trackTypes) {
            super(trackTypes);
        }

        public final class Items {
            public void c(Collection items) {
                a_2.this.items.addAll(items);
            }
        }
    }
}
