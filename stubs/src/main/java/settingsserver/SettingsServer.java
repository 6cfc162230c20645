// Stand-in for the settings server, which can't be reached here: on 127.0.0.1 at the port of
// http.proxyPort it answers any request, whatever its method and path, with the networks that the
// data file lists for the package whose md5 is the body's "app". The data file, read at each
// request, maps a package name to its networks in order:
// {"package.name": [{"name": "adcolony", "app_id": "...", "zone_id": "..."}, ...]}
package settingsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SettingsServer {
    public static HttpServer start(Path dataFile) throws IOException {
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort"));
        HttpServer server = HttpServer.create(address, 0);
        server.createContext("/", exchange -> answer(exchange, dataFile));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path dataFile) throws IOException {
        byte[] body;
        try {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String app = new JSONObject(request.substring(request.indexOf('{'))).getString("app");
            body = settingsFor(app, new JSONObject(Files.readString(dataFile))).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception ex) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }

    private static JSONObject settingsFor(String app, JSONObject data) throws Exception {
        for (Iterator<String> names = data.keys(); names.hasNext(); ) {
            String packageName = names.next();
            if (md5(packageName).equals(app)) {
                JSONArray list = data.getJSONArray(packageName);
                JSONObject networks = new JSONObject();
                for (int i = 0; i < list.length(); i++) {
                    networks.put(String.valueOf(i + 1), list.getJSONObject(i));
                }
                return new JSONObject().put("status", "ok").put("hash", md5(list.toString())).put("networks", networks);
            }
        }
        return new JSONObject().put("status", "error");
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
