// Stand-in for datatransport's SynchronizationGuard.CriticalSection (shrunken package "sync").
package sync;

public interface CriticalSection {
    Object execute();
}
