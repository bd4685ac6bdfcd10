// Stand-in for a flow subscription of the library internals (shrunken package "subscriptions"):
// only named as a type here.
package subscriptions;

public interface Subscription {
}
