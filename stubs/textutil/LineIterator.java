// Stand-in for Kotlin's LinesIterator (kotlin.text, renamed package textutil): the lines of a text,
// split at \n, \r\n or \r. Hands on to the stdlib's lineSequence.
package textutil;

import java.util.Iterator;

import kotlin.text.StringsKt;

public final class LineIterator implements Iterator<String> {
    private final Iterator<String> lines;

    public LineIterator(CharSequence text) {
        this.lines = StringsKt.lineSequence(text).iterator();
    }

    @Override
    public boolean hasNext() {
        return lines.hasNext();
    }

    @Override
    public String next() {
        return lines.next();
    }
}
