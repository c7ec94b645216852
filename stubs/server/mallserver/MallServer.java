/*
 * Stand-in for the flower mall's HTTP API (codes 0001-0010 of utils/http/Urls.java), for tests and
 * local runs. It answers from its own data files (products.json, orders.json,
 * suggestion_types.json in the folder given by -Dmall.data, default stubs/server/data) and keeps
 * what it stores (SMS codes, tokens, profiles, uploaded files, suggestions) in memory for its run.
 */
package mallserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvorix.mall.flower.utils.BodyTostringHelp;
import com.garvorix.mall.flower.utils.Md5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MallServer {

    /** The signing key the app uses; tests may change it to make the app's signature wrong. */
    public static volatile String signKey = System.getProperty("mall.signKey", "YOUR_SIGN_KEY");

    /** The WeChat merchant key that signs the pay fields of 0005; only the server holds it. */
    public static final String WX_API_KEY = System.getProperty("mall.wx.apikey", "stand_in_wx_api_key");

    private static final String BASE = "/admin/open";
    private static final String[] PROFILE_FIELDS = {"nickName", "sex", "birthday", "headImg"};
    private static final Set<String> OPS = Set.of("/code/getsmscode", "/account/login",
            "/account/getUserInfo", "/product/getProductTypes", "/order/payment4APPorder",
            "/file/uploadFile", "/account/saveUserInfo", "/suggestion/addSuggestion",
            "/suggestion/getSuggestionTypes", "/order/getOrderAmount");

    private final HttpServer server;
    private final ExecutorService executor;
    private final JSONObject products;
    private final JSONObject orders;
    private final JSONArray suggestionTypes;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong fileIds = new AtomicLong();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> profiles = new ConcurrentHashMap<>();
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private final List<JSONObject> suggestions = Collections.synchronizedList(new ArrayList<>());

    private record StoredFile(String name, byte[] bytes) { }

    private MallServer(int port) throws IOException {
        Path dir = Paths.get(System.getProperty("mall.data", "stubs/server/data"));
        products = JSON.parseObject(Files.readString(dir.resolve("products.json"), StandardCharsets.UTF_8));
        orders = JSON.parseObject(Files.readString(dir.resolve("orders.json"), StandardCharsets.UTF_8));
        suggestionTypes = JSON.parseArray(Files.readString(dir.resolve("suggestion_types.json"), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "mall-stand-in");
            t.setDaemon(true); // never keeps a test JVM alive
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static MallServer start(int port) throws IOException {
        MallServer s = new MallServer(port);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public String apiBase() { return "http://127.0.0.1:" + port() + BASE; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to this phone, or null. */
    public String smsCode(String phone) { return smsCodes.get(phone); }

    /** A copy of the suggestions received so far. */
    public List<JSONObject> suggestions() {
        List<JSONObject> copy = new ArrayList<>();
        synchronized (suggestions) {
            for (JSONObject s : suggestions) copy.add(s.clone());
        }
        return copy;
    }

    /** A copy of the stored profile of this account, or null. */
    public JSONObject profile(String account) {
        JSONObject p = account == null ? null : profiles.get(account);
        if (p == null) return null;
        synchronized (p) {
            return new JSONObject(new LinkedHashMap<>(p));
        }
    }

    public static void main(String[] args) throws Exception {
        MallServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("mall.port", 8080));
        System.out.println("mall stand-in server on " + s.apiBase());
        Thread.currentThread().join();
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") && "GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            String op = path.startsWith(BASE) ? path.substring(BASE.length()) : "";
            if (!OPS.contains(op)) {
                sendPlain(ex, 404, "not found");
                return;
            }
            JSONObject answer;
            try {
                if (!"POST".equals(ex.getRequestMethod())) {
                    sendPlain(ex, 405, "method not allowed");
                    return;
                }
                byte[] raw = ex.getRequestBody().readAllBytes();
                if (op.equals("/file/uploadFile")) {
                    answer = upload(ex.getRequestHeaders().getFirst("Content-Type"), raw);
                } else {
                    answer = signed(op, raw);
                }
            } catch (Exception e) {
                answer = fail("1002", "参数错误");
            }
            byte[] out = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, 200, out);
        } catch (Exception e) {
            System.err.println("[mall stand-in] " + e);
        } finally {
            ex.close();
        }
    }

    /** Checks the signature, then answers the operation. */
    private JSONObject signed(String op, byte[] raw) {
        JSONObject req = JSON.parseObject(new String(raw, StandardCharsets.UTF_8));
        if (req == null) return fail("1002", "参数错误");
        JSONObject body = req.getJSONObject("body");
        if (body == null) body = new JSONObject();
        String t = req.getString("t"), sa = req.getString("sa"), si = req.getString("si");
        boolean good = t != null && sa != null && si != null && sa.equals(Md5.encryption(t));
        if (good) {
            String inner = Md5.encryption(BodyTostringHelp.toString(body) + signKey);
            good = si.equals(Md5.encryption(inner + sa.substring(7, 25) + t));
        }
        if (!good) return fail("1001", "签名错误");
        switch (op) {
            case "/code/getsmscode": return sendSms(body);
            case "/account/login": return login(body);
            case "/account/getUserInfo": return userInfo(body);
            case "/product/getProductTypes": return productTypes(body);
            case "/order/payment4APPorder": return payment(body);
            case "/account/saveUserInfo": return saveUserInfo(body);
            case "/suggestion/addSuggestion": return addSuggestion(body);
            case "/suggestion/getSuggestionTypes": return ok(suggestionTypes.clone());
            default: return orderAmount(body); // "/order/getOrderAmount"
        }
    }

    private JSONObject sendSms(JSONObject body) {
        String phone = body.getString("phone");
        if (phone == null || !phone.matches("\\d{11}")) return fail("1002", "参数错误");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        // Nothing is sent by SMS. The six-digit code is kept in memory and printed to standard
        // output, where a person can read it or smsCode returns it.
        System.out.println("[SMS] " + phone + " 验证码 " + code);
        return ok(new JSONObject());
    }

    private JSONObject login(JSONObject body) {
        String phone = body.getString("phone"), scode = body.getString("scode");
        if (phone == null || phone.isEmpty()) return fail("1002", "参数错误");
        if (scode == null || !scode.equals(smsCodes.get(phone))) return fail("1003", "验证码错误");
        String account = "U" + phone;
        String token = UUID.randomUUID().toString().replace("-", "");
        profiles.computeIfAbsent(account, a -> {
            JSONObject p = new JSONObject(true);
            p.put("phone", phone);
            for (String f : PROFILE_FIELDS) p.put(f, "");
            return p;
        });
        tokens.put(account, token);
        JSONObject data = new JSONObject(true);
        data.put("token", token);
        data.put("account", account);
        return ok(data);
    }

    /** The account when its token is the valid one, else null. */
    private String validAccount(JSONObject body) {
        String account = body.getString("account"), token = body.getString("token");
        return account != null && token != null && token.equals(tokens.get(account)) ? account : null;
    }

    private JSONObject userInfo(JSONObject body) {
        JSONObject p = profile(validAccount(body));
        return p == null ? fail("1004", "登录已失效，请重新登录") : ok(p);
    }

    private JSONObject saveUserInfo(JSONObject body) {
        String account = body.getString("account");
        JSONObject p = account == null ? null : profiles.get(account);
        if (p == null) return fail("1004", "登录已失效，请重新登录");
        synchronized (p) {
            for (String f : PROFILE_FIELDS) {
                if (body.get(f) != null) p.put(f, body.getString(f));
            }
        }
        return ok(new JSONObject());
    }

    private JSONObject productTypes(JSONObject body) {
        JSONArray types = products.getJSONArray(String.valueOf(body.getString("classifyLevel")));
        boolean sendSpu = !Boolean.FALSE.equals(body.getBoolean("sendSPU"));
        JSONArray out = new JSONArray();
        if (types != null) {
            for (int i = 0; i < types.size(); i++) {
                JSONObject type = types.getJSONObject(i);
                JSONObject item = new JSONObject(true);
                item.put("classifyName", type.getString("classifyName"));
                if (sendSpu) item.put("spuList", type.getJSONArray("spuList").clone());
                out.add(item);
            }
        }
        return ok(out);
    }

    private JSONObject payment(JSONObject body) {
        if (validAccount(body) == null) return fail("1004", "登录已失效，请重新登录");
        String orderId = body.getString("orderId");
        JSONObject order = order(orderId);
        if (order == null) return fail("1005", "订单不存在");
        String channel = body.getString("paymentChannel");
        JSONObject data = new JSONObject(true);
        if ("01".equals(channel)) {
            // These pay fields are made up here rather than obtained from WeChat Pay's unified
            // order. The prepay id is random, and the app and partner ids come from system
            // properties. Only the signature follows WeChat's APP pay rule: an MD5, in upper case,
            // over the six fields in key order with the merchant key appended.
            data.put("appid", System.getProperty("mall.wx.appid", "wx_stand_in_app"));
            data.put("partnerid", System.getProperty("mall.wx.partnerid", "1900000000"));
            data.put("nonceStr", randomHex(16));
            data.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("prepayid", "wx" + randomHex(14));
            data.put("sign", Md5.encryption("appid=" + data.get("appid") + "&noncestr=" + data.get("nonceStr")
                    + "&package=Sign=WXPay&partnerid=" + data.get("partnerid") + "&prepayid=" + data.get("prepayid")
                    + "&timestamp=" + data.get("timeStamp") + "&key=" + WX_API_KEY).toUpperCase());
        } else if ("02".equals(channel)) {
            JSONObject biz = new JSONObject(true);
            biz.put("out_trade_no", orderId);
            biz.put("total_amount", order.getString("amount"));
            biz.put("subject", order.getString("subject"));
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            // This order string has no signature and no charset, format, sign_type or version
            // fields, and its values are not URL-encoded. An order string that a merchant server
            // signs for Alipay's app pay carries all of these.
            data.put("orderStr", "app_id=" + System.getProperty("mall.alipay.appid", "2021000000000000")
                    + "&biz_content=" + biz.toJSONString() + "&method=alipay.trade.app.pay&timestamp=" + now);
        } else {
            return fail("1002", "参数错误");
        }
        return ok(data);
    }

    private JSONObject order(String orderId) {
        return orderId == null ? null : orders.getJSONObject(orderId);
    }

    private JSONObject orderAmount(JSONObject body) {
        String orderId = body.getString("orderId");
        JSONObject order = order(orderId);
        if (order == null) return fail("1005", "订单不存在");
        JSONObject data = new JSONObject(true);
        data.put("orderAmount", order.getString("amount"));
        return ok(data);
    }

    private JSONObject addSuggestion(JSONObject body) {
        String content = body.getString("content");
        if (content == null || content.trim().isEmpty()) return fail("1002", "参数错误");
        suggestions.add(body.clone());
        System.out.println("[SUGGESTION] " + body.toJSONString());
        return ok(new JSONObject());
    }

    // ---- files ----

    private JSONObject upload(String contentType, byte[] raw) {
        String ct = contentType == null ? "" : contentType;
        Matcher m = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))").matcher(ct);
        if (!ct.toLowerCase().startsWith("multipart/form-data") || !m.find()) return fail("1002", "参数错误");
        String boundary = m.group(1) != null ? m.group(1) : m.group(2);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] end = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            if (start + 1 < raw.length && raw[start] == '\r' && raw[start + 1] == '\n') start += 2;
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            int next = indexOf(raw, end, headerEnd + 4);
            if (next < 0) break;
            String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
            if ("file".equals(param(headers, "name"))) {
                String name = param(headers, "filename");
                name = name == null ? "file" : name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
                if (name.isEmpty()) name = "file";
                byte[] bytes = Arrays.copyOfRange(raw, headerEnd + 4, next);
                String id = String.valueOf(fileIds.incrementAndGet());
                files.put(id, new StoredFile(name, bytes));
                String url = "http://127.0.0.1:" + port() + "/files/" + id + "/"
                        + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
                JSONObject data = new JSONObject(true);
                data.put("fileURL", url);
                return ok(data);
            }
            pos = next + 2;
        }
        return fail("1002", "参数错误");
    }

    /** A parameter of the Content-Disposition header among the part's headers. */
    private static String param(String headers, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=(?:\"([^\"]*)\"|([^;\\s]*))").matcher(headers);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    private void serveFile(HttpExchange ex, String rest) throws IOException {
        int slash = rest.indexOf('/');
        StoredFile f = files.get(slash < 0 ? rest : rest.substring(0, slash));
        if (f == null) {
            sendPlain(ex, 404, "not found");
            return;
        }
        String n = f.name().toLowerCase();
        String type = n.endsWith(".png") ? "image/png"
                : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".gif") ? "image/gif" : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        send(ex, 200, f.bytes());
    }

    // ---- helpers ----

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static JSONObject ok(Object data) {
        JSONObject r = new JSONObject(true);
        r.put("rtncode", "0");
        r.put("data", data);
        return r;
    }

    private static JSONObject fail(String code, String msg) {
        JSONObject r = new JSONObject(true);
        r.put("rtncode", code);
        r.put("rtnmsg", msg);
        return r;
    }

    private static void sendPlain(HttpExchange ex, int status, String text) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        send(ex, status, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] out) throws IOException {
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
