// Stand-in for a library value under the shrunken name t0.PushStore. Only named as a type here.
package t0;

public class PushStore {
}
