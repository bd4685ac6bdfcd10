package app.async;

import java.util.concurrent.CompletableFuture;

/**
 * The completion of a background job (Play services' TaskCompletionSource role): the job's worker
 * calls complete once it is done; a waiter reads it as a future.
 */
public final class TaskCompletion extends CompletableFuture<Object> {
}
