// Stand-in under the shrunken name t1.c_2 for a DataStore handler: e handles one request.
package t1;

public interface c_2 {
    Object e(b_2 request);
}
