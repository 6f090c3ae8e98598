/*
 * Stand-in for the servers the app talks to, which cannot be had here: the SDK server
 * (api.sdk.example), the WZ server (api.wz-service.example), the game's order server and the
 * download host. One HTTP server on 127.0.0.1, routed by the Host header. start() also points the
 * JVM's network at it: http goes through it as a proxy, and https is opened as plain http, so every
 * request of the app reaches this machine and nothing else.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {
    public static final String DOWNLOAD_HOST = "download.example";

    private static StandInServer instance;

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());

    /** One request as it arrived: the host it was meant for, its path and its parameters. */
    public static class Request {
        public final String host;
        public final String path;
        public final Map<String, String> params;

        Request(String host, String path, Map<String, String> params) {
            this.host = host;
            this.path = path;
            this.params = params;
        }
    }

    /** Answers one request: the body, or null for 404. */
    interface Route {
        String answer(Request request);
    }

    /** The server of this JVM, started and made the network's target on the first call. */
    public static synchronized StandInServer start() throws IOException {
        if (instance == null) {
            instance = new StandInServer();
        }
        return instance;
    }

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
        routes.put(DOWNLOAD_HOST + "*", request -> request.path.endsWith(".apk") ? "APK" + request.path : null);
        pointNetworkHere(http.getAddress().getPort());
    }

    private static void pointNetworkHere(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // Set by an earlier server of this JVM; it opens https as http through the proxy
            // setting, which now names this server.
        }
    }

    /** The requests that reached host and path, oldest first. */
    public List<Request> received(String host, String path) {
        List<Request> found = new ArrayList<>();
        synchronized (received) {
            for (Request r : received) {
                if (r.host.equals(host) && r.path.equals(path)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), "UTF-8")));
        Request request = new Request(host, path, params);
        received.add(request);
        Route route = routes.get(host + path);
        if (route == null) {
            route = routes.get(host + "*");
        }
        String body = route == null ? null : route.answer(request);
        byte[] bytes = (body == null ? "not found" : body).getBytes("UTF-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> parse(String form) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        return bytes.toByteArray();
    }
}
