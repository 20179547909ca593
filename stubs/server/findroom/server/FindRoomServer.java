package findroom.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server on this machine that serves
 * every endpoint the app calls (AppService, wxLogin, the article page, uploads), keeping its state in
 * memory. Answers are {code, msg, data}; code 0 is success. Start: main(port) or start(0) for a free port.
 */
public class FindRoomServer {
    /** One endpoint: gets the request, returns the answer object (see ok / fail) or a Raw body. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** A body sent as it is (HTML pages, files). */
    public static class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** An answer sent with an HTTP error status (the app's login screens read a refusal so). */
    public static class Refused {
        final int status;
        final Object answer;

        public Refused(int status, Object answer) {
            this.status = status;
            this.answer = answer;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    public final Store store;

    private FindRoomServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        Accounts.register(this);
        Houses.register(this);
        route("files", req -> store.file(req.rest));
    }

    public static FindRoomServer start(int port) throws IOException {
        FindRoomServer server = new FindRoomServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        FindRoomServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8083);
        System.out.println("[server] listening on " + server.url()
                + " (run the app with -Dfindroom.server=" + server.url() + ")");
    }

    public String url() {
        return store.origin;
    }

    /** Registers a path, without its leading slash; "files" serves files/<name>. Returns the route it replaces. */
    public Route route(String path, Route route) {
        return routes.put(path, route);
    }

    public static Map<String, Object> ok(Object data) {
        return answer(0, "成功", data);
    }

    public static Map<String, Object> fail(String msg) {
        return answer(2, msg, null);
    }

    public static Map<String, Object> answer(int code, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("data", data);
        return map;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        String rest = "";
        Route route = routes.get(path);
        int slash = path.indexOf('/');
        if (route == null && slash > 0 && routes.containsKey(path.substring(0, slash))) {
            route = routes.get(path.substring(0, slash));
            rest = path.substring(slash + 1);
        }
        Object answer;
        int status = 200;
        try {
            if (route == null) {
                status = 404;
                answer = fail("no such path: /" + path);
            } else {
                Req req = new Req(exchange.getRequestURI().getRawQuery(),
                        exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()), rest);
                synchronized (store) {
                    answer = route.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = answer(500, "server error: " + e, null);
        }
        if (answer instanceof Refused) {
            status = ((Refused) answer).status;
            answer = ((Refused) answer).answer;
        }
        System.out.println("[server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        byte[] bytes;
        String type;
        if (answer instanceof Raw) {
            bytes = ((Raw) answer).bytes;
            type = ((Raw) answer).contentType;
            if (bytes == null) {
                status = 404;
                bytes = new byte[0];
            }
        } else {
            bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
