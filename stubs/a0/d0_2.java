// Stand-in for an unidentified library class under the shrunken name a0.d0_2: the receiver
// app/thumbnail/TaskRunner kind 5 hands an x.a_2 to. It does nothing with it.
package a0;

import x.a_2;

public class d0_2 {
    public void invoke(a_2 value) {
    }
}
