// Stand-in for the app's servers (update check, file downloads, ad config), for runs and tests on
// 127.0.0.1 only. Built with the tests; not part of the app.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

/**
 * Serves a data folder over HTTP.
 * <ul>
 * <li>GET /any/path: the file at that path under the folder; "Range: bytes=N-" is answered with
 * 206 and the rest of the file, unless {@link #setIgnoreRange} is on.</li>
 * <li>POST /update: the update check. The body is a ConfigJsonRequest as JSON (pkg, pkg_ver). The
 * answer is a ConfigInfo as JSON whose autoUpdateInfo is the newest release of that pkg in
 * releases.json with a versionCode above pkg_ver, or {} when there is none.</li>
 * </ul>
 * releases.json is an array of UpdateInfo objects in their JSON form, each with two more keys:
 * "pkg" and "file" (the APK under the folder). The answer drops those two and adds packageInfo
 * with the file's url, md5 and length.
 */
public class StubServer {

    private final File mRoot;
    private final HttpServer mServer;
    private volatile boolean mIgnoreRange;

    public StubServer(File root) throws IOException {
        this(root, 0);
    }

    /** Port 0 takes a free one. */
    public StubServer(File root, int port) throws IOException {
        mRoot = root;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    if ("POST".equals(exchange.getRequestMethod())
                            && "/update".equals(exchange.getRequestURI().getPath())) {
                        answerUpdate(exchange);
                    } else {
                        serveFile(exchange);
                    }
                } catch (Exception e) {
                    send(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, new byte[0]);
                } finally {
                    exchange.close();
                }
            }
        });
        mServer.start();
    }

    /** The base address, such as http://127.0.0.1:41234, followed by path. */
    public String url(String path) {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + path;
    }

    /** Adds a handler for one path, for answers the folder can't give. */
    public void handle(String path, HttpHandler handler) {
        mServer.createContext(path, handler);
    }

    public void setIgnoreRange(boolean ignoreRange) {
        mIgnoreRange = ignoreRange;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(mRoot, exchange.getRequestURI().getPath());
        if (!file.getCanonicalPath().startsWith(mRoot.getCanonicalPath() + File.separator) || !file.isFile()) {
            send(exchange, HttpURLConnection.HTTP_NOT_FOUND, new byte[0]);
            return;
        }
        long length = file.length();
        long offset = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-") && !mIgnoreRange) {
            offset = Long.parseLong(range.substring(6, range.length() - 1));
        }
        if (offset >= length && offset > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
            send(exchange, 416, new byte[0]);
            return;
        }
        byte[] body = new byte[(int) (length - offset)];
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(offset);
            raf.readFully(body);
        }
        if (offset > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + offset + "-" + (length - 1) + "/" + length);
            send(exchange, HttpURLConnection.HTTP_PARTIAL, body);
        } else {
            send(exchange, HttpURLConnection.HTTP_OK, body);
        }
    }

    private void answerUpdate(HttpExchange exchange) throws Exception {
        JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String pkg = request.optString("pkg");
        int installed = request.optInt("pkg_ver");

        JSONObject newest = null;
        File releasesFile = new File(mRoot, "releases.json");
        JSONArray releases = new JSONArray(new String(Files.readAllBytes(releasesFile.toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < releases.length(); i++) {
            JSONObject release = releases.getJSONObject(i);
            int version = release.getInt("versionCode");
            if (pkg.equals(release.optString("pkg")) && version > installed
                    && (newest == null || version > newest.getInt("versionCode"))) {
                newest = release;
            }
        }

        JSONObject answer = new JSONObject();
        if (newest != null) {
            JSONObject info = new JSONObject(newest.toString());
            File apk = new File(mRoot, (String) info.remove("file"));
            info.remove("pkg");
            JSONObject packageInfo = new JSONObject();
            packageInfo.put("url", url("/" + apk.getName()));
            packageInfo.put("md5", md5(apk));
            packageInfo.put("length", apk.length());
            info.put("packageInfo", packageInfo);
            answer.put("autoUpdateInfo", info);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, HttpURLConnection.HTTP_OK, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    private static String md5(File file) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
