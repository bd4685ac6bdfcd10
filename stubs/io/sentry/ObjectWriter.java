// Stand-in for Sentry's ObjectWriter (io.sentry), the JSON writer of serializers: L is the
// shrunken name, value writes a value with the logger for failures.
package io.sentry;

import java.io.IOException;

public interface ObjectWriter {
    ObjectWriter L(String name) throws IOException;

    ObjectWriter value(ILogger logger, Object value) throws IOException;
}
