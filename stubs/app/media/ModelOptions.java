// Stand-in for an ML Kit model's options (library internal under app.media): only passed on here.
package app.media;

public class ModelOptions {
}
