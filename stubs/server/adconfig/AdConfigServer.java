// Stand-in for the two ad-config servers that the app posts its package name to: a small HTTPS
// server on 127.0.0.1 that answers from a JSON data file, {"<package>": {"<path>": [entries]}}.
// A known package gets {"success":1,"data":[entries]} for the path it asks, an unknown one
// {"success":0}; a data file that cannot be read gives HTTP 500 with a text body. The app's clients
// reach it as their proxy: it opens the tunnel they ask for to itself and answers over TLS with a
// certificate for both hosts, made once with the JDK's keytool in target/.
package adconfig;

import com.loopj.android.http.AsyncHttpClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigServer {
    public static final String DEFAULT_DATA = "stubs/adconfig.json";
    private static final String KEY_STORE = "target/adconfig-server.p12";
    private static final String PASSWORD = "adconfig";

    private final KeyStore keys = KeyStore.getInstance("PKCS12");
    private final HttpsServer server;
    private final ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());

    /** Starts on free ports; pointAt sends an app client to it. */
    public AdConfigServer(String dataFile) throws Exception {
        if (!new File(KEY_STORE).exists()) {
            new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                    "-keystore", KEY_STORE, "-storetype", "PKCS12", "-storepass", PASSWORD, "-alias", "adconfig",
                    "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=ads.example",
                    "-ext", "SAN=dns:ads.example,dns:adserver.example").inheritIO().start().waitFor();
        }
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> answer(exchange, dataFile));
        server.start();
        daemon(() -> {
            while (!proxy.isClosed()) {
                try {
                    Socket client = proxy.accept();
                    daemon(() -> tunnel(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    /** Points an app client at this server: its proxy, and trust in this server's certificate. */
    public void pointAt(AsyncHttpClient client) throws GeneralSecurityException {
        client.setProxy("127.0.0.1", proxy.getLocalPort());
        client.setSSLSocketFactory(new SSLSocketFactory(keys));
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    /** Reads the client's CONNECT request, grants it and joins the client to the HTTPS server. */
    private void tunnel(Socket client) {
        try (client; Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            for (int last = 0, c; last != 0x0d0a0d0a && (c = in.read()) >= 0; ) {
                last = last << 8 | c;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> copy(in, target));
            copy(target.getInputStream(), client);
        } catch (IOException e) {
            // the client or the server closed the tunnel
        }
    }

    private static void copy(InputStream from, Socket to) {
        try {
            from.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed the tunnel
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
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
