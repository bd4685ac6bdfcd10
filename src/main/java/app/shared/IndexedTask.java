package app.shared;

import app.scheduling.EventScheduler;
import app.transport.EventPayload;
import app.transport.TransportEvent;

/**
 * Kind 6: the worker's job for one scheduled event. Sending is the transport service's work, which
 * has no counterpart here: the job ends without sending.
 */
public final class IndexedTask implements Runnable {
    public final EventScheduler scheduler;
    public final TransportEvent event;
    public final EventPayload payload;
    public final int kind;

    public IndexedTask(EventScheduler scheduler, TransportEvent event, EventPayload payload, int kind) {
        this.scheduler = scheduler;
        this.event = event;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
    }
}
