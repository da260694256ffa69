/*
 * Stands in for the app's backend (service.php, called through the app's Retrofit APIService) and for
 * S3 (the AWS SDK's path-style PUT/HEAD/GET /{bucket}/{key}), written from the app's calls.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** HTTP server on 127.0.0.1: service.php ops by "op", everything else as S3 objects. */
public class BackendServer {
    private final HttpServer http;
    private final Store store;
    private final Map<String, Op> ops = new HashMap<>();
    private final Gson gson = new Gson();

    public BackendServer(int port) throws IOException {
        this(port, new Store());
    }

    public BackendServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        AuthOps.register(this);
        DashboardOps.register(this);
        DirectoryOps.register(this);
        MeetingOps.register(this);
        IncidentOps.register(this);
        WriteupOps.register(this);
        FileOps.register(this);
        FormOps.register(this);
        PdfOps.register(this);
    }

    public void register(String op, Op handler) {
        ops.put(op, handler);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/service.php") || path.equals("/service.php/")) service(ex);
            else s3(ex, path);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=UTF-8", gson.toJson(Answers.fail(e.toString())).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void service(HttpExchange ex) throws Exception {
        Map<String, List<String>> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        Request req = new Request(params, store);
        Op op = ops.get(req.op);
        JsonObject answer = op == null ? Answers.fail("Unknown op: " + req.op) : op.handle(req);
        if (req.replyBody != null) send(ex, 200, req.replyType, req.replyBody);
        else send(ex, 200, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    static void parseForm(String text, Map<String, List<String>> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(Request.bare(name), k -> new ArrayList<>()).add(value);
        }
    }

    /**
     * Unlike S3, this stub checks no request signature and does not treat the first path segment
     * as a bucket that must exist. The whole path after "/" is simply the object's id, bucket name
     * included.
     */
    private void s3(HttpExchange ex, String path) throws Exception {
        String id = path.substring(1);
        String method = ex.getRequestMethod();
        if (method.equals("PUT")) {
            byte[] body = ex.getRequestBody().readAllBytes();
            String encoding = String.valueOf(ex.getRequestHeaders().getFirst("Content-Encoding"));
            String sha = String.valueOf(ex.getRequestHeaders().getFirst("x-amz-content-sha256"));
            // The chunk signatures are dropped without being checked; S3 verifies each one.
            if (encoding.contains("aws-chunked") || sha.startsWith("STREAMING-")) body = decodeAwsChunked(body);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            store.objects.put(id, new Store.Blob(body, type == null ? "application/octet-stream" : type));
            ex.getResponseHeaders().set("ETag", etag(body));
            send(ex, 200, null, new byte[0]);
            return;
        }
        Store.Blob blob = store.objects.get(id);
        if (method.equals("HEAD")) {
            if (blob == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", blob.contentType);
            ex.getResponseHeaders().set("Content-Length", String.valueOf(blob.bytes.length));
            ex.getResponseHeaders().set("ETag", etag(blob.bytes));
            ex.sendResponseHeaders(200, -1);
        } else if (method.equals("GET") && blob != null) {
            ex.getResponseHeaders().set("ETag", etag(blob.bytes));
            // Unlike S3, a Range header is ignored here: the whole object is always sent with 200,
            // never a partial 206.
            send(ex, 200, blob.contentType, blob.bytes);
        } else if (method.equals("GET")) {
            // On S3, a GET of a bare "/{bucket}" lists the bucket's objects. Here it lands in this
            // branch and gets NoSuchKey with an empty key, unless an object was put at that exact
            // path.
            String key = id.indexOf('/') < 0 ? "" : id.substring(id.indexOf('/') + 1);
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                    + "<Message>The specified key does not exist.</Message><Key>" + key.replace("&", "&amp;").replace("<", "&lt;") + "</Key></Error>";
            send(ex, 404, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
        } else {
            // S3 deletes an object on DELETE; this stub answers DELETE, like any other method
            // besides PUT, HEAD and GET, with 405.
            ex.sendResponseHeaders(405, -1);
        }
    }

    /** Body sent with Content-Encoding aws-chunked: "hexsize;chunk-signature=...\r\n" data "\r\n", ending with size 0. */
    static byte[] decodeAwsChunked(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < in.length) {
            int eol = pos;
            while (eol + 1 < in.length && !(in[eol] == '\r' && in[eol + 1] == '\n')) eol++;
            String header = new String(in, pos, eol - pos, StandardCharsets.US_ASCII);
            int semi = header.indexOf(';');
            int size = Integer.parseInt((semi < 0 ? header : header.substring(0, semi)).trim(), 16);
            if (size == 0) break;
            pos = eol + 2;
            out.write(in, pos, size);
            pos += size + 2;
        }
        return out.toByteArray();
    }

    private static String etag(byte[] bytes) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder("\"");
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
        return hex.append('"').toString();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }
}
