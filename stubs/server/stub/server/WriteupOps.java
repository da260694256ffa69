/*
 * Stands in for the app's backend (service.php): the ops of employee write-ups, written from the app's calls
 * (EmployeeWriteUpActivity, NewEmpWriteUpActivity).
 */
package stub.server;

public final class WriteupOps {
    private WriteupOps() {
    }

    public static void register(BackendServer server) {
    }
}
