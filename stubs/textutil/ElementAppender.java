// Stand-in for Kotlin's appendElement (kotlin.text, renamed package textutil): appends one element
// of a joined text, through transform when there is one.
package textutil;

import kotlin.jvm.functions.Function1;

public final class ElementAppender {
    public static void appendElement(StringBuilder builder, Object element, Function1 transform) {
        if (transform != null) {
            builder.append((CharSequence) transform.invoke(element));
        } else if (element == null || element instanceof CharSequence) {
            builder.append((CharSequence) element);
        } else if (element instanceof Character) {
            builder.append(((Character) element).charValue());
        } else {
            builder.append(element);
        }
    }
}
