// Stub: stands in for the IPTV panel server, the panel document and the JSON PN file, which can't be
// had here. Every answer is computed from the request and stubs/panel-data.txt.
// Alone, from the project's root: java stubs/PanelStub.java [port]   (port 8080 by default)
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PanelStub {
    private final List<String[]> data = new ArrayList<>();

    /** Starts the stub on 127.0.0.1:port (0 for a free port). */
    public static HttpServer start(int port) throws IOException {
        PanelStub stub = new PanelStub();
        for (String line : Files.readAllLines(Path.of("stubs", "panel-data.txt"))) {
            if (!line.isBlank() && !line.startsWith("#")) stub.data.add(line.split("\\|"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub::answer);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Stub panel on http://127.0.0.1:" + port);
    }

    private List<String[]> rows(String kind) {
        return data.stream().filter(r -> r[0].equals(kind)).collect(Collectors.toList());
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String user = query.get("username");
        String password = query.get("password");
        String[] account = rows("account").stream()
                .filter(r -> r[1].equals(user) && r[2].equals(password)).findFirst().orElse(null);
        String dns = rows("dns").stream().map(r -> r[1]).findFirst().orElse("");
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        int code = 200;
        String body;
        if (path.equals("/player_api.php") && "get_simple_data_table".equals(query.get("action"))) {
            body = "{\"epg_listings\":[" + rows("epg").stream()
                    .filter(r -> r[1].equals(query.get("stream_id")))
                    .map(r -> "{\"title\":\"" + r[2] + "\",\"start\":\"" + r[3] + "\",\"end\":\"" + r[4] + "\"}")
                    .collect(Collectors.joining(",")) + "]}";
        } else if (path.equals("/player_api.php")) {
            body = account == null ? "{\"user_info\":{\"auth\":0}}"
                    : "{\"user_info\":{\"auth\":1,\"status\":\"" + account[3] + "\",\"exp_date\":\"" + account[4] + "\"}}";
        } else if (path.equals("/get.php") && account != null) {
            body = "#EXTM3U\n" + rows("channel").stream()
                    .map(r -> "#EXTINF:-1 group-title=\"" + r[4] + "\"," + r[2] + "\n" + host + "/" + r[3] + "/" + user
                            + "/" + password + "/" + r[1] + (r[3].equals("live") ? ".ts" : ".mp4") + "\n")
                    .collect(Collectors.joining());
        } else if (path.equals("/panel.json")) {
            body = "{\"dns\":{\"stringValue\":{\"value\":\"" + dns + "\"}}}";
        } else if (path.equals("/pn.json")) {
            body = "{\"dns\":\"" + dns + "\"}";
        } else if (path.matches("/(live|movie|series)/.+")) {
            code = 302;
            exchange.getResponseHeaders().add("Location", host + "/play" + path);
            body = "";
        } else if (path.startsWith("/play/")) {
            body = "stream " + path.substring("/play/".length());
        } else {
            code = path.equals("/get.php") ? 401 : 404;
            body = "refused";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
