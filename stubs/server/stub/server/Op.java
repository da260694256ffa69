/*
 * Stands in for the app's backend (service.php): one operation, picked by the request's "op", written
 * from the app's calls in APIService.
 */
package stub.server;

import com.google.gson.JsonObject;

/** Handles one op; returns the JSON answer (or null after Request.reply for a raw answer such as a PDF). */
public interface Op {
    JsonObject handle(Request req) throws Exception;
}
