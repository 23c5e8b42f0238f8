// Stand-in for the ads-remover server that AdsService (get_app_data) and Setting_Activity
// (add_app_data) call: a plain HTTP server on this machine's loopback. It answers get_app_data
// with the promoted apps it was given, in the JSON that AdsData reads, and keeps each request.
// Runs point the classes' url field at url(endpoint).
package host;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsServerStandIn {
    private final HttpServer server;
    private final List<Map<String, String>> apps = new CopyOnWriteArrayList<>();
    /**
     * Each request, as its endpoint, a space and its form body, in order.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public AdsServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void addApp(String appId, String appName, String appIcon, String packageName) {
        Map<String, String> app = new LinkedHashMap<>();
        app.put("app_id", appId);
        app.put("app_name", appName);
        app.put("app_icon", appIcon);
        app.put("app_package_name", packageName);
        apps.add(app);
    }

    public String url(String endpoint) {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/adsremover/index.php/adsremover/" + endpoint;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        requests.add(path.substring(path.lastIndexOf('/') + 1) + " " + body);
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = 200;
        if (path.endsWith("/get_app_data")) {
            answer.put("status_code", "1");
            answer.put("msg", "success");
            answer.put("info", new ArrayList<>(apps));
        } else if (path.endsWith("/add_app_data")) {
            answer.put("status_code", "1");
            answer.put("msg", "success");
        } else {
            status = 404;
            answer.put("msg", "not found");
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
