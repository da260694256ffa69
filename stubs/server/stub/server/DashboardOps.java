/*
 * Stands in for the app's backend (service.php): the ops of the dashboard, global search, settings, push token, written from the app's calls
 * (MainActivity, GlobleSearchActivity, SettingActivity).
 */
package stub.server;

public final class DashboardOps {
    private DashboardOps() {
    }

    public static void register(BackendServer server) {
    }
}
