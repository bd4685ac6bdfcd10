// Stand-in for Firebase's FirebaseInstallations (com.google.firebase.installations, renamed package
// installations): the store its installation id is persisted in.
package installations;

import java.io.File;

public class InstallationsImpl {
    public final Store store;

    public InstallationsImpl(File file) {
        this.store = new Store(file);
    }

    /** Firebase's PersistedInstallation: the file it writes. */
    public static final class Store {
        private final File file;

        public Store(File file) {
            this.file = file;
        }

        public File file() {
            return file;
        }
    }
}
