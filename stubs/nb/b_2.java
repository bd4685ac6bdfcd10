// Stand-in under the shrunken name nb.b_2 for Flutter's DartExecutor as the binary messenger the
// system channels are made on; like DartExecutor, it is a BinaryMessenger (wb.f_2).
package nb;

public interface b_2 extends wb.f_2 {
}
