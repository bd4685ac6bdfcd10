// Stand-in for the owner of a CameraX session config (renamed package core). Only named as a type
// here.
package core;

public class Owner {
}
