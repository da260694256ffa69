/*
 * Stands in for the app's backend (service.php): the ops of records' PDFs and emailed PDFs, written from the app's calls
 * (PDFViewActivty, AddEmail).
 */
package stub.server;

public final class PdfOps {
    private PdfOps() {
    }

    public static void register(BackendServer server) {
    }
}
