// Stand-in for Play services' Api.ApiOptions (renamed package options): a marker for an API's
// options.
package options;

public interface Options {
}
