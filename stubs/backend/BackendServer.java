// Stand-in for the app's backend (godfather app API, passport, train host, file storage, update check); seed data: backend-data.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * A small working replacement for the principal app's backend, for the app and its tests on 127.0.0.1.
 * Each server holds its own mutable copy of the seed data (classpath /backend/backend-data.json).
 * App answers: {"status":1,"errorCode":"","errorMessage":"","body":...}; failures status 0.
 * App endpoints need a token issued by the passport login: header "token", or parameter "token"/"ptpc";
 * a missing or unknown token answers HTTP 401. Unknown paths answer HTTP 404.
 */
public final class BackendServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();   // phone -> {code, issued millis, "used" once used}
    private final Map<String, Session> sessions = new HashMap<>();    // access token or refresh token -> session
    private final Map<String, String> uploadSlots = new HashMap<>();  // storage key -> signature
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> storageTokens = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    final BackendData data;

    interface Handler { Object handle(Req r) throws ApiError; }

    private static final class Route {
        final boolean auth; final boolean raw; final Handler handler;
        Route(boolean auth, boolean raw, Handler handler) { this.auth = auth; this.raw = raw; this.handler = handler; }
    }

    static final class Session {
        final String userId; final List<String> access = new ArrayList<>(); String refresh;
        Session(String userId) { this.userId = userId; }
    }

    static final class ApiError extends Exception {
        final String code;
        ApiError(String code, String message) { super(message); this.code = code; }
    }

    /** One request: merged parameters (query, form, JSON or multipart fields), uploaded files, user. */
    static final class Req {
        final Map<String, String> params = new HashMap<>(); final Map<String, byte[]> files = new HashMap<>();
        com.sun.net.httpserver.Headers headers; JSONObject json; JSONObject user; Session session;

        String str(String key) { String v = params.get(key); return v == null ? "" : v.trim(); }

        String need(String key) throws ApiError {
            String v = str(key);
            if (v.isEmpty() || "null".equals(v)) throw new ApiError("1001", "缺少参数" + key);
            return v;
        }

        int integer(String key, int def) {
            try { return Integer.parseInt(str(key)); } catch (NumberFormatException e) { return def; }
        }

        String token() {
            String t = headers.getFirst("token");
            if (t == null || t.isEmpty()) t = str("token");
            if (t.isEmpty()) t = str("ptpc");
            return t;
        }
    }

    private BackendServer(JSONObject seed, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend-stub"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        data = new BackendData(this, seed);
        registerPassport();
        data.register();
    }

    /** Starts a server on a free port of 127.0.0.1 with a fresh copy of the seed data. */
    public static BackendServer start() throws IOException {
        return start(0);
    }

    /** Starts a server on the given port of 127.0.0.1 (0: a free one) with a fresh copy of the seed data. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(BackendData.resolveTimes(JSON.parseObject(readSeed(), Feature.OrderedField)), port);
        server.http.start();
        return server;
    }

    /** Runs the server on its own: the port is the first argument (default 8080). */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in serving at " + server.baseUrl());
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The last SMS code the server generated for this phone (not part of any HTTP answer), or null. */
    public synchronized String lastSmsCode(String phone) { String[] c = smsCodes.get(phone); return c == null ? null : c[0]; }

    /** Copies of what the server stored from posts: kind "mail" (mails and exports), "feedback", "device". */
    public synchronized List<JSONObject> records(String kind) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.records(kind)) out.add(JSON.parseObject(JSON.toJSONString(o), Feature.OrderedField));
        return out;
    }

    private static String readSeed() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/backend-data.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Outside a build that copies the seed onto the class path, read it from the source tree.
        return new String(Files.readAllBytes(new File("stubs/backend/backend-data.json").toPath()), StandardCharsets.UTF_8);
    }

    void app(String path, Handler h) { routes.put(path, new Route(true, false, h)); }

    void open(String path, Handler h) { routes.put(path, new Route(false, false, h)); }

    private void raw(String path, Handler h) { routes.put(path, new Route(false, true, h)); }

    // ---------------------------------------------------------------- HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            if (path.startsWith("/files/")) { serveFile(ex, path.substring(7)); return; }
            Route route = routes.get(path);
            if (route == null) { send(ex, 404, envelope(0, "404", "接口不存在", null)); return; }
            Req r = parse(ex);
            synchronized (this) {
                if (route.auth) {
                    r.session = sessions.get(r.token());
                    r.user = r.session == null ? null : data.userById(r.session.userId);
                    if (r.user == null || !r.session.access.contains(r.token())) {
                        send(ex, 401, envelope(0, "401", "登录已失效，请重新登录", null));
                        return;
                    }
                }
                Object body;
                try {
                    body = route.handler.handle(r);
                } catch (ApiError e) {
                    send(ex, 200, envelope(0, e.code, e.getMessage(), null));
                    return;
                }
                send(ex, 200, route.raw ? body : envelope(1, "", "", body));
            }
        } catch (RuntimeException e) {
            send(ex, 500, envelope(0, "500", "服务异常：" + e, null));
        } finally {
            ex.close();
        }
    }

    static JSONObject envelope(int status, String code, String message, Object body) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("errorCode", code);
        o.put("errorMessage", message);
        o.put("body", body);
        return o;
    }

    private static void send(HttpExchange ex, int code, Object body) throws IOException {
        byte[] bytes = JSON.toJSONString(body, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private void serveFile(HttpExchange ex, String key) throws IOException {
        byte[] bytes;
        synchronized (this) { bytes = files.get(URLDecoder.decode(key, StandardCharsets.UTF_8)); }
        if (bytes == null) { send(ex, 404, envelope(0, "404", "文件不存在", null)); return; }
        String lower = key.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".gif") ? "image/gif" : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.headers = ex.getRequestHeaders();
        decodeForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
        if (body.length == 0) return r;
        String type = String.valueOf(r.headers.getFirst("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            parseMultipart(body, boundary(r.headers.getFirst("Content-Type")), r.params, r.files);
        } else if (type.contains("json") || text.startsWith("{")) {
            r.json = JSON.parseObject(text, Feature.OrderedField);
            if (r.json != null) for (Map.Entry<String, Object> e : r.json.entrySet())
                if (e.getValue() != null) r.params.put(e.getKey(), String.valueOf(e.getValue()));
        } else {
            decodeForm(text, r.params);
        }
        return r;
    }

    private static void decodeForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) return part.substring(9).replace("\"", "");
        }
        return "";
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headerEnd = indexOf(body, blank, start);
            if (headerEnd < 0) break;
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            byte[] value = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = attribute(head, "name");
            if (attribute(head, "filename") != null) files.put(name, value);
            else if (name != null) params.put(name, new String(value, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)(?:^|[;\\s])" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- passport, tokens, SMS codes, uploads

    String newToken(String prefix) { return prefix + UUID.randomUUID().toString().replace("-", ""); }

    private void registerPassport() {
        Handler sendCode = r -> {
            String phone = r.need("username");
            if (!phone.matches("^1\\d{10}$")) throw new ApiError("1001", "手机号格式不正确");
            if (data.userByPhone(phone) == null) throw new ApiError("1002", "该手机号未注册");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, new String[]{code, String.valueOf(BackendData.now()), ""});
            // The code is only printed to standard output and kept for lastSmsCode; nothing is
            // sent to the phone, whereas the real service's code endpoint delivers the code by
            // SMS.
            System.out.println("backend stand-in: SMS code for " + phone + " is " + code);
            return "发送成功";
        };
        open("/surrogates/validate/code/generate", sendCode);
        open("/surrogates/passport/user/login", this::login);
        raw("/surrogates/passport/user/refresh", r -> {
            Session s = sessions.get(r.str("refreshToken"));
            // A refused refresh answers as the passport classes read it: status 1, the code, a body with only a message.
            if (s == null || !r.str("refreshToken").equals(s.refresh))
                return envelope(1, "1001", "", JSON.parseObject("{\"message\":\"登录凭证已失效，请重新登录\"}"));
            sessions.remove(s.refresh);
            s.refresh = newToken("RT");
            String ptoken = newToken("AXX");
            s.access.add(ptoken);
            sessions.put(s.refresh, s);
            sessions.put(ptoken, s);
            JSONObject body = new JSONObject(true);
            body.put("ptoken", ptoken);
            body.put("refreshToken", s.refresh);
            body.put("message", "");
            return envelope(1, "", "", body);
        });
        open("/surrogates/passport/user/logout", r -> {
            Session s = sessions.get(r.token());
            if (s == null) s = sessions.get(r.str("refreshToken"));
            if (s == null) throw new ApiError("1001", "未登录");
            for (String t : s.access) sessions.remove(t);
            sessions.remove(s.refresh);
            return "退出成功";
        });
        app("/godfather/api/common/storage/getSignature", r -> {
            String token = newToken("ST");
            storageTokens.add(token);
            JSONObject body = new JSONObject(true);
            body.put("token", token);
            return body;
        });
        raw("/api/upload/post/signature", this::uploadSlots);
        raw("/api/upload/file", r -> {
            String key = r.str("key");
            byte[] bytes = r.files.get("file");
            if (!uploadSlots.containsKey(key) || !uploadSlots.get(key).equals(r.str("signature")))
                return envelope(0, "401", "上传签名无效", null);
            if (bytes == null) return envelope(0, "1001", "缺少文件", null);
            uploadSlots.remove(key);
            files.put(key, bytes);
            JSONObject body = new JSONObject(true);
            body.put("key", key);
            body.put("url", fileUrl(key));
            return envelope(1, "", "", body);
        });
    }

    private Object login(Req r) throws ApiError {
        JSONObject u = data.userByPhone(r.need("username"));
        if (u == null) throw new ApiError("1002", "账号不存在");
        String type = r.str("loginType").isEmpty() ? "1" : r.str("loginType");
        if ("2".equals(type)) {
            String[] code = smsCodes.get(u.getString("telephone"));
            if (code == null || !code[2].isEmpty() || BackendData.now() - Long.parseLong(code[1]) > 5 * 60 * 1000L)
                throw new ApiError("1005", "验证码已失效，请重新获取");
            if (!code[0].equals(r.need("validateCode"))) throw new ApiError("1004", "验证码错误");
            code[2] = "used";
        } else if ("1".equals(type)) {
            if (!u.getString("password").equals(r.params.get("password"))) throw new ApiError("1003", "账号或密码错误");
        } else {
            throw new ApiError("1001", "不支持的登录方式");
        }
        if (data.contractEnd(u) < BackendData.now()) throw new ApiError("9002", "机构服务已到期，请联系运营顾问续约");
        JSONArray devices = BackendData.array(u, "devices");
        if ("1".equals(type) && u.getBooleanValue("checkDevice") && !devices.contains(r.str("device")))
            throw new ApiError("1026", "您正在新设备上登录，请输入短信验证码");
        if (!r.str("device").isEmpty() && !devices.contains(r.str("device"))) devices.add(r.str("device"));
        data.countLoginDay(u);
        Session s = new Session(u.getString("userId"));
        s.refresh = newToken("RT");
        String token = newToken("AXX");
        s.access.add(token);
        sessions.put(token, s);
        sessions.put(s.refresh, s);
        JSONObject body = new JSONObject(true);
        body.put("gsId", "GS" + u.getString("userId"));
        body.put("userId", u.getString("userId"));
        body.put("businessUserId", Collections.singletonList(u.getString("userId")));
        body.put("institutionId", String.valueOf(u.getIntValue("institutionId")));
        body.put("refreshToken", s.refresh);
        body.put("axxProof", token);
        return body;
    }

    /** The storage service: one signed upload slot per requested file. */
    private Object uploadSlots(Req r) {
        if (!storageTokens.contains(String.valueOf(r.headers.getFirst("X-Storage-Authorization"))))
            return envelope(0, "401", "存储令牌无效", null);
        String business = r.json == null ? "" : r.json.getString("businessKey");
        JSONArray wanted = r.json == null ? null : r.json.getJSONArray("uploadFiles");
        if (business == null || business.isEmpty() || wanted == null || wanted.isEmpty())
            return envelope(0, "1001", "缺少上传文件信息", null);
        JSONArray body = new JSONArray();
        for (Object o : wanted) {
            JSONObject f = (JSONObject) o;
            String name = String.valueOf(f.getString("fileNameOrSuffix"));
            String suffix = name.contains(".") ? name.substring(name.lastIndexOf('.')) : name.isEmpty() ? "" : "." + name;
            for (int i = 0; i < Math.max(1, f.getIntValue("amount")); i++) {
                String key = business.toLowerCase() + "/" + BackendData.fmt(BackendData.now(), "yyyyMMdd") + "/"
                        + UUID.randomUUID().toString().substring(0, 8) + suffix;
                String signature = newToken("SG");
                uploadSlots.put(key, signature);
                JSONObject info = new JSONObject(true);
                info.put("url", baseUrl() + "api/upload/file");
                info.put("bodyArrs", JSON.parseArray(JSON.toJSONString(List.of(
                        Map.of("key", "key", "value", key), Map.of("key", "signature", "value", signature),
                        Map.of("key", "businessKey", "value", business)))));
                JSONObject slot = new JSONObject(true);
                slot.put("key", key);
                slot.put("fileName", name);
                slot.put("url", fileUrl(key));
                slot.put("uploadInfo", info);
                body.add(slot);
            }
        }
        return envelope(1, "", "", body);
    }

    String fileUrl(String key) { return baseUrl() + "files/" + key; }

    /** An uploaded key turns into the URL that serves it; anything else is kept as it is. */
    synchronized String resolveUpload(String keyOrUrl) { return files.containsKey(keyOrUrl) ? fileUrl(keyOrUrl) : keyOrUrl; }

    static <T> List<T> sorted(List<T> list, Comparator<T> order) { List<T> out = new ArrayList<>(list); out.sort(order); return out; }

    static List<JSONObject> filter(JSONArray array, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        if (array != null) for (Object o : array) if (keep.test((JSONObject) o)) out.add((JSONObject) o);
        return out;
    }

    /** Stores a file for download under /files/key and returns its address. */
    synchronized String storeFile(String key, byte[] bytes) { files.put(key, bytes); return fileUrl(key); }
}
