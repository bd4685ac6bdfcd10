// Stand-in for an unidentified library class under the shrunken name lc.i_2: a holder whose
// current receiver (d, may be null) app/thumbnail/TaskRunner kind 2 forwards an event's value to.
package lc;

public class i_2 {
    public Receiver d;

    public interface Receiver {
        void j(Object value);
    }
}
