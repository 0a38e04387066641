/*
 * Stand-in for the app's HTTP gateway, for local runs and tests. It answers the three JSON
 * actions NetService calls (splash image, version check, message poll) from <dataDir>/data.json,
 * read anew on every request, and serves any other GET /<name> as a file from <dataDir>.
 * On the JDK's com.sun.net.httpserver, with the project's fastjson for JSON (see the README to run).
 */
package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class Gateway {
    private static final String JSON_TYPE = "application/json; charset=utf-8";

    private Gateway() {}

    /** Starts the gateway on the loopback address; the caller stops the returned server. */
    public static HttpServer start(int port, File dataDir) throws IOException {
        Path root = dataDir.toPath().toRealPath();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            try (ex) {
                handle(ex, root);
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 38473;
        File dir = new File(args.length > 1 ? args[1] : "stubs/gateway");
        HttpServer server = start(port, dir);
        System.out.println("Gateway listening on http://localhost:" + server.getAddress().getPort()
                + "/ serving " + dir.getAbsolutePath());
    }

    private static void handle(HttpExchange ex, Path root) throws IOException {
        if (!"GET".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain; charset=utf-8", "method not allowed\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith("/gw/assistant/")) {
            serveFile(ex, root, path);
            return;
        }
        Map<?, ?> data;
        try {
            data = Objects.requireNonNull(JSON.parseObject(Files.readString(root.resolve("data.json"), StandardCharsets.UTF_8)));
        } catch (IOException | RuntimeException e) {
            reply(ex, 500, -1, "bad data.json: " + e, null);
            return;
        }
        switch (path) {
            case "/gw/assistant/queryShanping.json" -> reply(ex, 200, 0, "ok", data.get("shanping"));
            case "/gw/assistant/version/query.json" -> reply(ex, 200, 0, "ok", data.get("version"));
            case "/gw/assistant/queryMsg.json" -> {
                long begin, end;
                try {
                    Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                    begin = Long.parseLong(String.valueOf(q.get("beginTime")));
                    end = Long.parseLong(String.valueOf(q.get("endTime")));
                } catch (IllegalArgumentException e) {
                    reply(ex, 200, -1, "beginTime and endTime must be epoch milliseconds", null);
                    return;
                }
                List<Object> picked = new ArrayList<>();
                if (data.get("messages") instanceof List<?> all) {
                    for (Object m : all) {
                        if (m instanceof Map<?, ?> mm && mm.get("publishTime") instanceof Number n
                                && n.longValue() >= begin && n.longValue() < end) {
                            picked.add(m);
                        }
                    }
                }
                reply(ex, 200, 0, "ok", Map.of("messages", picked));
            }
            default -> send(ex, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
                q.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void serveFile(HttpExchange ex, Path root, String path) throws IOException {
        Path file = null;
        try {
            Path p = root.resolve(path.replaceFirst("^/+", "")).normalize();
            if (p.startsWith(root) && Files.isRegularFile(p) && p.toRealPath().startsWith(root)) {
                file = p;
            }
        } catch (RuntimeException | IOException e) {
            // invalid or unresolvable path: treated as missing
        }
        if (file == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString().toLowerCase();
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String type = switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "apk" -> "application/vnd.android.package-archive";
            case "html", "htm" -> "text/html; charset=utf-8";
            case "json" -> JSON_TYPE;
            default -> "application/octet-stream";
        };
        send(ex, 200, type, Files.readAllBytes(file));
    }

    /** Sends the {"res": {"code", "msg"}, "data": ...} envelope. */
    private static void reply(HttpExchange ex, int status, int code, String msg, Object data) throws IOException {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("code", code);
        res.put("msg", msg);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("res", res);
        body.put("data", data);
        send(ex, status, JSON_TYPE, JSON.toJSONString(body, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
