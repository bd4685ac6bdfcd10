// Stand-in under the shrunken name bd.g_2 for kotlin.jvm.internal.FunctionReferenceImpl (a bound
// function reference such as task::progress). The stdlib class does the work; Y is the bound
// receiver. The last int of the constructor is not used by the real class.
package bd;

import kotlin.jvm.internal.FunctionReferenceImpl;

public class g_2 extends FunctionReferenceImpl {
    public final Object Y;

    public g_2(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused) {
        super(arity, receiver, owner, name, signature, flags);
        this.Y = receiver;
    }
}
