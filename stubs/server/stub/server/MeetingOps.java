/*
 * Stands in for the app's backend (service.php): the ops of safety meetings, scheduled meetings, safety topics and services, written from the app's calls
 * (SaftymeetingActivity and the meeting and topic screens).
 */
package stub.server;

public final class MeetingOps {
    private MeetingOps() {
    }

    public static void register(BackendServer server) {
    }
}
