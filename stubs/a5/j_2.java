// Stand-in for media3's Composition under its shrunken name a5.j_2: the app.export.Composition
// stand-in, with its Builder a_2 (a builds).
package a5;

import java.util.List;

public final class j_2 extends app.export.Composition {
    public j_2(List sequences) {
        super(sequences);
    }

    static j_2 of(app.export.Composition composition) {
        return composition instanceof j_2 ? (j_2) composition : new j_2(composition.sequences);
    }

    public static final class a_2 {
        private final List sequences;

        public a_2(List sequences) {
            this.sequences = sequences;
        }

        public j_2 a() {
            return new j_2(sequences);
        }
    }
}
