// Stand-in for a library value under the shrunken name j0.FlashPass. Only named as a type here.
package j0;

public class FlashPass {
}
