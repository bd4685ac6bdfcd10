// Stand-in under the shrunken name td.b_2 for kotlinx.coroutines.sync.Mutex.
package td;

public interface b_2 extends kotlinx.coroutines.sync.Mutex {
}
