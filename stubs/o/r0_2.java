// Stand-in for an unidentified library class under the shrunken name o.r0_2: a render target whose
// value (a) app/thumbnail/TaskRunner kind 3 hands to u.f_2.a with a list.
package o;

public class r0_2 {
    public final Object a;

    public r0_2(Object a) {
        this.a = a;
    }
}
