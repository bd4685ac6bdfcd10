// Stand-in for Firebase's LibraryVersion (com.google.firebase.platforminfo, shrunken package
// "versions"): a library name and its version.
package versions;

public final class LibraryVersion {
    public final String name;
    public final String version;

    public LibraryVersion(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
