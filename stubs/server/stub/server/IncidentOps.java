/*
 * Stands in for the app's backend (service.php): the ops of incidents and OSHA events, written from the app's calls
 * (IncidentsActivity, NewincidentsActivity, AddOshaEvent).
 */
package stub.server;

public final class IncidentOps {
    private IncidentOps() {
    }

    public static void register(BackendServer server) {
    }
}
