// Stand-in for a library session's state (renamed package session): the steps from pending to
// created.
package session;

public enum SessionState {
    PENDING,
    CREATING,
    CREATED
}
