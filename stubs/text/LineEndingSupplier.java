// Stand-in for commons-io IOUtils' skip-buffer suppliers: kind 0 gives a byte buffer, any other a
// char buffer, each of IOUtils' default size.
package text;

import java.util.function.Supplier;

import org.apache.commons.io.IOUtils;

public final class LineEndingSupplier implements Supplier<Object> {
    public final int kind;

    public LineEndingSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        return kind == 0 ? IOUtils.byteArray() : new char[IOUtils.DEFAULT_BUFFER_SIZE];
    }
}
