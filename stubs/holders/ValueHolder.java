// Stand-in for a library value holder (renamed package holders): one value.
package holders;

public class ValueHolder {
    public Object value;
}
