// Stand-in for Sentry's ProfileChunk builder under its shrunken name (io.sentry): the values of a
// profile chunk, a to g (profiler id, chunk id, measurements, trace file, timestamp in seconds,
// platform, content type).
package io.sentry;

import io.sentry.profilemeasurements.ProfileMeasurement;
import io.sentry.protocol.SentryId;

import java.io.File;
import java.util.Map;

public class b2_2 {
    public SentryId a;
    public SentryId b;
    public Map<String, ProfileMeasurement> c;
    public File d;
    public Double e;
    public String f;
    public String g;
}
