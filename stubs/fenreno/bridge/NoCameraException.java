// Stand-in for mobile_scanner's NoCamera exception (library internal under fenreno.bridge): no
// camera is open.
package fenreno.bridge;

public class NoCameraException extends Exception {
}
