/*
 * Stands in for the app's backend (service.php): the ops of files and photos, tags, extensions, written from the app's calls
 * (FileAndPhotoActivity, NewFIleAndPhotoActivity, EditImageActivity).
 */
package stub.server;

public final class FileOps {
    private FileOps() {
    }

    public static void register(BackendServer server) {
    }
}
