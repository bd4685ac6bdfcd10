// Stand-in for Play services' Task as handed out by a TaskCompletionSource (renamed package
// results): it holds the value the source was given.
package results;

public class Result {
    public volatile Object value;
}
