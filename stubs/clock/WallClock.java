// Stand-in for a wall clock of the library internals (renamed package clock). Only created here.
package clock;

public class WallClock {
}
