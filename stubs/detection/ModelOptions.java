// Stand-in for an ML Kit model's options (library internal under detection): only passed on here.
package detection;

public class ModelOptions {
}
