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

import java.awt.image.BufferedImage;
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
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
    public static final String DOWNLOAD_HOST = "download.example";
    public static final String SDK_HOST = "api.sdk.example";
    public static final String WZ_HOST = "api.wz-service.example";
    /** The game's order server, as JsBridge names it; reached only through the proxy setting. */
    public static final String ORDER_HOST = "203.0.113.10";
    /** The game's goods: pid and price, by goodsId. */
    private static final String[] GOODS = {"1001", "1", "1002", "5", "1003", "2", "1004", "88", "1005", "1", "1006", "3",
            "1007", "6", "1008", "10", "1009", "30", "1010", "68", "1011", "128", "1012", "648"};
    /** Shares a user may report a day. */
    public static final int SHARES_A_DAY = 5;
    /** The one app this server knows: its site and the key its requests are signed with. */
    public static final String APP_SITE = "2001";
    public static final String APP_KEY = "5d1f0c8be2a94f7c";

    private static StandInServer instance;

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
    private final Map<String, String> appKeys = new ConcurrentHashMap<>();
    private final Map<String, Boolean> onlineSessions = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    private final Map<String, String> gameOrders = new ConcurrentHashMap<>();
    private volatile boolean hasSplash = true;
    /** Users who passed the real-name check, phones bound by uid, SMS codes by phone, sign-ins by uid and day. */
    private final Set<String> realNamed = ConcurrentHashMap.newKeySet();
    private final Map<String, String> phones = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Set<String> signIns = ConcurrentHashMap.newKeySet();
    /** WZ users: uid to token. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Shares reported, by uid and day. */
    private final Map<String, Integer> shares = new ConcurrentHashMap<>();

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

    /** Answers one request: the body (a String, or a PNG's bytes), or null for 404. */
    interface Route {
        Object answer(Request request);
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
        appKeys.put(APP_SITE, APP_KEY);
        sdkRoutes();
        wzRoutes();
        userRoutes();
        routes.put(SDK_HOST + "/sdk/splash", r -> hasSplash
                ? answer(0, "ok", json("image", "https://api.sdk.example/splash/" + r.params.get("package_name") + ".png"))
                : answer(1, "没有开屏", null));
        routes.put(SDK_HOST + "*", r -> r.path.startsWith("/splash/") && r.path.endsWith(".png") ? png(0xFFF5C242) : null);
        routes.put(ORDER_HOST + "/createOrder", r -> {
            for (int i = 0; i < GOODS.length; i += 2) {
                if (GOODS[i].equals(r.params.get("goodsId"))) {
                    String order = "CP" + System.currentTimeMillis() + gameOrders.size();
                    gameOrders.put(order, GOODS[i]);
                    return answer(1, "ok", json("cp_order_id", order, "ext", r.params.get("packageName"),
                            "zoneid", "1", "unitprice", GOODS[i + 1], "pid", GOODS[i]));
                }
            }
            return answer(2, "商品不存在", null);
        });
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

    private void sdkRoutes() {
        routes.put(SDK_HOST + "/sdk/active", signed(r -> answer(0, "激活成功", null)));
        routes.put(SDK_HOST + "/sdk/login", signed(r -> answer(0, "登录成功", null)));
        for (String event : new String[]{"readtry", "read", "clickBanner", "clickScreen", "clickSplash"}) {
            routes.put(SDK_HOST + "/sdk/" + event, signed(r -> answer(0, "上报成功", null)));
        }
        routes.put(SDK_HOST + "/sdk/onlineStart", signed(r -> {
            onlineSessions.put(r.params.get("unique_key"), true);
            return answer(0, "ok", null);
        }));
        routes.put(SDK_HOST + "/sdk/onlineEnd", signed(r -> onlineSessions.remove(r.params.get("unique_key")) == null
                ? answer(1, "no such session", null) : answer(0, "ok", null)));
        routes.put(SDK_HOST + "/sdk/pay", signed(r -> {
            String order = r.params.get("cp_order_id");
            orders.put(order, r.params);
            // The billing stand-in: an order is unpaid unless markPaid said otherwise.
            return paidOrders.contains(order) ? answer(0, "支付成功", null) : answer(2, "订单未支付", null);
        }));
    }

    private void wzRoutes() {
        routes.put(WZ_HOST + "/wz/log/activate", signed(r -> answer(0, "ok", json("WZ_VERSION", "1"))));
        routes.put(WZ_HOST + "/wz/api/register", signed(r -> {
            if (r.params.get("code") == null || r.params.get("code").isEmpty()) {
                return refusal(1, "code为空");
            }
            String uid = String.valueOf(100000 + tokens.size());
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(uid, token);
            return answer(0, "ok", json("uid", uid, "token", token));
        }));
        routes.put(WZ_HOST + "/wz/api/login", signed(r -> loggedIn(r)
                ? answer(0, "ok", json("uid", r.params.get("uid"), "token", r.params.get("token")))
                : refusal(1, "登录已失效")));
        routes.put(WZ_HOST + "/wz/log/share", signed(r -> {
            String uid = r.params.get("uid");
            if (!tokens.containsKey(uid)) {
                return answer(1, "用户不存在", null);
            }
            int used = shares.merge(uid + "/" + LocalDate.now(), 1, Integer::sum);
            if (used > SHARES_A_DAY) {
                return answer(2, "今天分享次数已用完", null);
            }
            return answer(0, "ok", json("shared_time", String.valueOf(SHARES_A_DAY - used)));
        }));
        routes.put(WZ_HOST + "/wz/data/getDataForShareJson", signed(r -> !tokens.containsKey(r.params.get("uid"))
                ? answer(1, "用户不存在", null)
                : answer(0, "ok", json("title", "超级大侠", "subtitle", "一起来玩", "link",
                "https://share.wz-service.example/invite?uid=" + r.params.get("uid"),
                "desc", "邀请好友一起闯关", "pics", "https://share.wz-service.example/share.png"))));
    }

    /** The SDK server's routes for a logged-in user's account. */
    private void userRoutes() {
        routes.put(SDK_HOST + "/wz/api/getuserinfo", user(r -> answer(0, "ok", json("idCard_status",
                realNamed.contains(r.params.get("uid")) ? "1" : "0", "phone", phones.getOrDefault(r.params.get("uid"), "")))));
        routes.put(SDK_HOST + "/sdk/sendcode", user(r -> {
            smsCodes.put(r.params.get("phone"), String.valueOf(100000 + new java.util.Random().nextInt(900000)));
            return answer(0, "验证码已发送", null);
        }));
        routes.put(SDK_HOST + "/sdk/bindphone", user(r -> {
            if (!r.params.get("code").equals(smsCodes.get(r.params.get("phone")))) {
                return answer(1, "验证码错误", null);
            }
            smsCodes.remove(r.params.get("phone"));
            phones.put(r.params.get("uid"), r.params.get("phone"));
            return answer(0, "绑定成功", null);
        }));
        routes.put(SDK_HOST + "/sdk/realname", user(r -> {
            if (!r.params.get("id_card").matches("\\d{17}[\\dXx]")) {
                return answer(1, "身份证号码格式不正确", null);
            }
            realNamed.add(r.params.get("uid"));
            return answer(0, "实名认证成功", null);
        }));
        routes.put(SDK_HOST + "/sdk/signin", user(r -> signIns.add(r.params.get("uid") + "/" + LocalDate.now())
                ? answer(0, "签到成功", null) : answer(2, "今天已经签到", null)));
    }

    /** The SMS the SDK server sent to this phone: its code (what the phone's owner reads). */
    public String smsTo(String phone) {
        return smsCodes.get(phone);
    }

    /** The route, answering only signed requests of a logged-in user. */
    private Route user(Route route) {
        return signed(r -> loggedIn(r) ? route.answer(r) : answer(1, "登录已失效", null));
    }

    /** A known user whose token matches. */
    private boolean loggedIn(Request r) {
        String token = tokens.get(String.valueOf(r.params.get("uid")));
        return token != null && token.equals(r.params.get("token"));
    }

    /** A small PNG of one colour, made here. */
    private static byte[] png(int argb) {
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_ARGB);
        int[] pixels = new int[90 * 160];
        Arrays.fill(pixels, argb);
        image.setRGB(0, 0, 90, 160, pixels, 0, 90);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static JSONObject json(String... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** Whether the SDK server has a splash for the app. */
    public void setSplash(boolean hasSplash) {
        this.hasSplash = hasSplash;
    }

    /** Marks an order paid, as the billing service would once the user paid it. */
    public void markPaid(String cpOrderId) {
        paidOrders.add(cpOrderId);
    }

    /** The route, answering only requests signed with their app's key. */
    private Route signed(Route route) {
        return request -> {
            String key = appKeys.get(String.valueOf(request.params.get("site")));
            if (key == null || !sign(request.params, key).equals(request.params.get("sign"))) {
                return answer(1001, "签名错误", null);
            }
            return route.answer(request);
        };
    }

    /** md5 of "k1=v1&k2=v2&..." over the sorted parameters but "sign", then "SDK" and the key. */
    private static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("SDK").append(key);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String answer(int code, String msg, JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            // Errors carry their message in data too, where some callers read it (a WZ refusal does not).
            json.put("code", code).put("msg", msg).put("data", data != null ? data : new JSONObject().put("msg", msg));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** A refused WZ register or login: code and message, no data object (no WZ caller reads one). */
    private static String refusal(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + JSONObject.quote(msg) + "}";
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
        Object body = route == null ? null : route.answer(request);
        if (body instanceof byte[]) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        }
        byte[] bytes = body instanceof byte[] ? (byte[]) body : (body == null ? "not found" : (String) body).getBytes("UTF-8");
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
