/*
 * Links a Completer and a SettableFuture to each other before the listener runs, so the listener
 * may complete the future immediately.
 */
package app.media;

import concurrent.Completer;
import concurrent.Listener;
import concurrent.ListenerRegistry;
import concurrent.SettableFuture;

import listenable.ListenableFuture;

/**
 * Makes a future that a callback completes (AndroidX's CallbackToFutureAdapter.getFuture): the
 * listener gets the future's completer at once, and the label it returns names the future in
 * its toString. An exception from the listener fails the future.
 */
public final class FutureFactory {
    public static ListenableFuture create(Listener listener) {
        Completer completer = new Completer();
        completer.listeners = new ListenerRegistry();
        SettableFuture future = new SettableFuture(completer);
        completer.future = future;
        // The listener's class is the default label, replaced only when the listener returns a
        // non-null value.
        completer.tag = listener.getClass();
        try {
            Object tag = listener.attachCompleter(completer);
            if (tag != null) {
                completer.tag = tag;
            }
        } catch (Exception e) {
            // Only Exceptions are caught; an Error from the listener propagates out of create.
            future.setException(e);
        }
        return future;
    }
}
