/*
 * Stands in for the app's backend (service.php): the ops of forms and checklists, written from the app's calls
 * (CheckListActivity, FormsAndCheckActivty, NewFormAndCheckList).
 */
package stub.server;

public final class FormOps {
    private FormOps() {
    }

    public static void register(BackendServer server) {
    }
}
