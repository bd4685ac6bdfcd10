// Stand-in for a releasable resource (shrunken package "resources").
package resources;

public interface Releasable {
    void release();
}
