package app.select;

import pd.u_2;

public abstract class SelectConstants {

        /**
         * Each marker is a separate instance, even though all share the same second argument 0.
         */
        public static final u_2 STATE_REG = new u_2("STATE_REG", 0);
        public static final u_2 STATE_COMPLETED = new u_2("STATE_COMPLETED", 0);
        public static final u_2 STATE_CANCELLED = new u_2("STATE_CANCELLED", 0);
        public static final u_2 NO_RESULT = new u_2("NO_RESULT", 0);
        public static final u_2 PARAM_CLAUSE_0 = new u_2("PARAM_CLAUSE_0", 0);

}
