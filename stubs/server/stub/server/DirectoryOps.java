/*
 * Stands in for the app's backend (service.php): the ops of the directory: employees, contractors, projects, certificates, pickers, written from the app's calls
 * (DirectartActivity, NewEmployeeActivity, NewContracterActivity, NewProject and the pickers).
 */
package stub.server;

public final class DirectoryOps {
    private DirectoryOps() {
    }

    public static void register(BackendServer server) {
    }
}
