// Stand-in for kotlinx-coroutines-guava's JobListenableFuture (library internal under coroutine):
// the future a coroutine's result completes, and whether a failure was handed to it.
package coroutine;

import java.util.concurrent.CompletableFuture;

import kotlinx.coroutines.Job;

public final class LaunchRequest {
    public final Job job;
    public final CompletableFuture<Object> sink = new CompletableFuture<>();
    public boolean handled;

    public LaunchRequest(Job job) {
        this.job = job;
    }
}
