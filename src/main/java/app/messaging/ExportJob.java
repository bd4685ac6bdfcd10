package app.messaging;

/**
 * Work that waits for the engine's initialization to complete.
 */
public interface ExportJob extends Runnable {
}
