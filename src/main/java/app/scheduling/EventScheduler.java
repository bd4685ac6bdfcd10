package app.scheduling;

import app.delivery.DeliveryBackend;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

/** Schedules transport events: each goes to the worker with the backend registered under its name. */
public final class EventScheduler {
    public static final Logger LOGGER = Logger.getLogger(EventScheduler.class.getName());
    public final Map<String, DeliveryBackend> backendRegistry = new HashMap<>();
    public final ExecutorService worker = Executors.newSingleThreadExecutor();
}
