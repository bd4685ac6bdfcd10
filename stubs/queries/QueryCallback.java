// Stand-in for sqflite's query callback (shrunken package "queries"): only named as a type here.
package queries;

public interface QueryCallback {
}
