// Stand-in for the two ad-config servers that the app posts its package name to: a small HTTP
// server on 127.0.0.1 that answers from a JSON data file, {"<package>": {"<path>": [entries]}}.
// A known package gets {"success":1,"data":[entries]} for the path it asks, an unknown one
// {"success":0}; a data file that cannot be read gives HTTP 500 with a text body.
package adconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigServer {
    public static final String DEFAULT_DATA = "stubs/adconfig.json";

    private final HttpServer server;

    /** Starts on a free port; the app's clients reach it through setProxy("127.0.0.1", getPort()). */
    public AdConfigServer(String dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> answer(exchange, dataFile));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, String dataFile) throws IOException {
        String packageName = "";
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : form.split("&")) {
            if (field.startsWith("packagename=")) {
                packageName = URLDecoder.decode(field.substring("packagename=".length()), StandardCharsets.UTF_8);
            }
        }
        int status = 200;
        String body;
        try {
            JSONObject apps = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
            JSONObject paths = apps.optJSONObject(packageName);
            JSONArray data = paths == null ? null : paths.optJSONArray(exchange.getRequestURI().getPath());
            body = data == null ? "{\"success\":0}" : new JSONObject().put("success", 1).put("data", data).toString();
        } catch (IOException | JSONException e) {
            status = 500;
            body = "Ad config unavailable: " + e;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
