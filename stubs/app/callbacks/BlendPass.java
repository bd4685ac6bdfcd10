// Stand-in for a camera-pipe-integration camera id collector (library internal under
// app.callbacks): whether it collects, and its collecting job.
package app.callbacks;

import java.util.concurrent.atomic.AtomicBoolean;

import jobs.SessionHandle;

public class BlendPass {
    public final AtomicBoolean collecting = new AtomicBoolean();
    public SessionHandle job;
}
