// Stand-in for an unidentified library class under the shrunken name lc.h: an event carrying one
// value (a), forwarded by app/thumbnail/TaskRunner kind 2.
package lc;

public class h {
    public final Object a;

    public h(Object a) {
        this.a = a;
    }
}
