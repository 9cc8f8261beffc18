/*
 * StubServer: a stand-in for the app's backend, for local runs and tests. It is not the real
 * service: it keeps everything in memory, starts from a seed data file, and speaks the protocol
 * the app's client code uses (com.ixdalio.app.service, com.ixdalio.kit.network):
 *   - every API call is a POST whose body is AES/CBC/PKCS5 text, key = IV = "yyyyMMdd" twice,
 *     as uppercase hex; the answer is encrypted the same way, on one line;
 *   - the plain answer is {"status", "message", "data"}, status "0" meaning success;
 *   - the token travels raw in the Authorization header; 30000 = not signed in, 30001 = token
 *     expired or revoked, 30002 = token unreadable, 10000 = service error, "1" = refused.
 * GET requests serve plain placeholder pages and images for the URLs the answers hand out, and the
 * upgrade's APK at the seeded "version" entry's apkUrl (overall/version offers that release).
 * The live classroom's plain JSON API is under "live/" (LiveApi).
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** How an endpoint treats the Authorization header. */
    enum Access { PUBLIC, VERIFY, LOGIN }

    interface Handler { Object run(Call call); }

    private record Route(Access access, Handler handler) { }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Store store;
    private final Trade trade;
    private final Legacy legacy;
    private final RxApi rx;
    private final LiveApi live;
    private volatile JsonObject version;
    private final Map<String, Route> routes = new HashMap<>();

    private StubServer(int port, JsonObject seed) throws IOException {
        store = new Store(seed);
        trade = new Trade(store);
        legacy = new Legacy(seed);
        rx = new RxApi(seed);
        live = new LiveApi(seed);
        version = seed.has("version") ? seed.getAsJsonObject("version") : J.o("versionName", "0");
        registerRoutes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on the given port (0 = a free one) with the seed file, or the classpath resource seed.json when null. */
    public static StubServer start(int port, Path seed) {
        try {
            String text;
            if (seed != null) {
                text = Files.readString(seed, StandardCharsets.UTF_8);
            } else {
                try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
                    if (in == null) throw new IllegalStateException("no seed path and no seed.json resource");
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            return new StubServer(port, JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** The base URL in the app's form (its configs end in "/api/"); paths without "api/" are answered too. */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/api/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The second generation's API (publish a build, expire its session tokens). */
    public RxApi rx() { return rx; }

    /** The live classroom's API (its calls so far). */
    public LiveApi live() { return live; }

    /** Publishes a new release for overall/version, keeping the seeded name, notes and APK path. */
    public synchronized void publishVersion(String versionName) {
        version = version.deepCopy();
        version.addProperty("versionName", versionName);
    }

    /** Makes every issued token expire, so the next signed-in call answers 30001. */
    public void expireTokens() { store.expireTokens(); }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port, args.length > 1 ? Path.of(args[1]) : null);
        System.out.println("stub server listening on " + s.baseUrl());
    }

    private void registerRoutes() {
        Access P = Access.PUBLIC, L = Access.LOGIN, V = Access.VERIFY;
        on("overall/count", L, store::count);
        on("overall/config", P, store::config);
        on("overall/check", P, store::checkDialog);
        on("overall/hotArea", P, store::hotArea);
        on("overall/areaList", P, store::areaList);
        on("platform/list", P, store::platformList);
        on("platform/switch", L, store::switchPlatform);
        on("user/info", L, store::userInfo);
        on("user/signIn", P, store::signIn);
        on("user/third/signIn", P, store::thirdSignIn);
        on("user/third/bind", P, store::thirdBind);
        on("user/third/unbind", P, store::thirdUnbind);
        on("user/updatePassword", L, store::updatePassword);
        on("user/passwordConfig", P, store::passwordConfig);
        on("verification/puzzle/new", V, store::puzzleNew);
        on("verification/puzzle/validation", V, store::puzzleCheck);
        on("verification/face/new", V, store::faceNew);
        on("verification/captureFace", L, store::captureFace);
        on("app/home", P, store::home);
        on(Store.REFRESH_URL, P, store::homeRefresh);
        on("find/moduleList", P, store::findModules);
        on("resource/yearList", P, store::yearList);
        on("find/resourceList", P, store::findResources);
        on("learning/moduleList", L, store::learningModules);
        on("learning/recent", L, store::learningRecent);
        on("learning/resourceList", L, store::learningResources);
        on("learning/studyStateList", L, store::studyStates);
        on("training/course/detail", P, store::courseDetail);
        on("training/course/video", L, store::courseVideo);
        on("training/course/saveProgress", L, store::saveProgress);
        on("training/course/remove", L, store::removeCourse);
        on("training/detail", P, store::planDetail);
        on("training/course/list", L, store::selectedCourses);
        on("training/course/optional/list", L, store::optionalCourses);
        on("training/course/intelligent/list", L, store::intelligentCourses);
        on("training/course/filterCondition", L, store::filterCondition);
        on("training/course/categories", P, store::planCategories);
        on("search/moduleList", P, store::searchModules);
        on("search/result", P, store::search);
        on("archive/timeline", L, store::archiveTimeline);
        on("archive/viewCert", L, store::viewCert);
        on("archive/viewArchive", L, store::viewArchive);
        on("archive/updateOrganization", L, store::updateOrganization);
        on("archive/yearList", L, store::archiveYears);
        on("archive/seriesList", L, store::archiveSeries);
        on("archive/undeclaredCourseList", L, store::undeclaredCourses);
        on("archive/declare", L, store::declare);
        on("cart/list", L, trade::cartList);
        on("cart/add", L, trade::cartAdd);
        on("cart/remove", L, trade::cartRemove);
        on("cart/settle", L, trade::cartSettle);
        on("payment/training/new", L, trade::planSettle);
        on("payment/training/selectCourse", L, trade::selectCourse);
        on("payment/training/selectIntelligentCourse", L, trade::selectCourse);
        on("payment/training/orderDetail", L, trade::orderDetail);
        on("payment/training/orderList", L, trade::orderList);
        on("payment/training/cancel", L, trade::cancel);
        on("payment/training/refund", L, trade::refund);
        on("payment/training/pay", L, trade::pay);
        on("payment/training/refreshState", L, trade::refreshState);
        on("invoice/info", L, trade::invoiceInfo);
        on("invoice/unissuedList", L, trade::unissued);
        on("invoice/save", L, trade::saveInvoice);
        on("invoice/issuedList", L, trade::issued);
        on("e-account/transactionRecords", L, trade::transactions);
        on("e-account/rechargeRecords", L, trade::recharges);
        on("e-account/recharge", L, trade::recharge);
    }

    private void on(String path, Access access, Handler handler) { routes.put(path, new Route(access, handler)); }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("api/")) path = path.substring(4);
            String origin = "http://" + (ex.getRequestHeaders().getFirst("Host") == null
                    ? "127.0.0.1:" + port() : ex.getRequestHeaders().getFirst("Host")) + "/";
            if (path.startsWith("rx/")) {
                rx.handle(ex, path, origin);
                return;
            }
            if (path.startsWith("live/")) {
                live.handle(ex, path.substring("live/".length()), origin);
                return;
            }
            if (path.startsWith("v1/")) {
                legacy.handle(ex, path, origin);
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                serveGet(ex, path, ex.getRequestURI().getQuery(), origin);
                return;
            }
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            LocalDate day = LocalDate.now();
            String plain = "";
            if (!raw.isEmpty()) {
                plain = null;
                for (LocalDate d : new LocalDate[]{day, day.minusDays(1), day.plusDays(1)}) {
                    plain = aes(false, raw, d);
                    if (plain != null) { day = d; break; }
                }
            }
            JsonObject answer = plain == null
                    ? envelope("10000", "请求解密失败", null)
                    : path.equals("overall/version") ? envelope("0", "success", version(ex.getRequestHeaders().getFirst("User-Agent"), origin))
                    : dispatch(path, plain, ex.getRequestHeaders().getFirst("Authorization"), origin);
            byte[] out = aes(true, answer.toString(), day).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        }
    }

    private JsonObject dispatch(String path, String plain, String token, String origin) {
        Route route = routes.get(path);
        if (route == null) return envelope("10000", "接口不存在：" + path, null);
        try {
            JsonElement parsed = plain.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(plain);
            JsonObject body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            synchronized (store) {
                Call call = store.call(token, route.access(), body, origin);
                return envelope("0", "success", J.el(route.handler().run(call)));
            }
        } catch (Call.Fail f) {
            return envelope(f.status, f.getMessage(), null);
        } catch (RuntimeException e) {
            return envelope("10000", "服务异常：" + e, null);
        }
    }

    /**
     * The published release, or null when it is not newer than the client's version, read from
     * the app's User-Agent ("Name/6.0.9 (…"); a client without one is offered the release.
     */
    private JsonElement version(String userAgent, String origin) {
        JsonObject v = version;
        var m = java.util.regex.Pattern.compile("^[^/\\s]+/([\\d.]+) \\(").matcher(userAgent == null ? "" : userAgent);
        if (m.find() && !newer(J.s(v, "versionName"), m.group(1))) return null;
        return J.o("desc", J.s(v, "desc"), "appName", J.s(v, "appName"), "versionName", J.s(v, "versionName"),
                "apkUrl", origin + J.s(v, "apkUrl"), "forceUpdate", J.b(v, "forceUpdate"));
    }

    /** Dotted versions compared part by part as numbers; a missing part counts as 0. */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = part(x, i), q = part(y, i);
            if (p != q) return p > q;
        }
        return false;
    }

    /** One part of a dotted version as a number, non-digits ignored. */
    private static int part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** The upgrade's APK: a small zip naming the published release (the same bytes for the same release). */
    private byte[] apk() throws IOException {
        JsonObject v = version;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (var zip = new java.util.zip.ZipOutputStream(bytes)) {
            var entry = new java.util.zip.ZipEntry("release.txt");
            entry.setTime(315532800000L);
            zip.putNextEntry(entry);
            zip.write((J.s(v, "appName") + " " + J.s(v, "versionName") + "\n" + J.s(v, "desc")).getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static JsonObject envelope(String status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    /**
     * Placeholder pages and images for the URLs that answers hand out (web pages, covers, videos); a
     * seeded video (media/…) is the line "duration=<seconds>" with its length, which the player stand-in reads.
     */
    private void serveGet(HttpExchange ex, String path, String query, String origin) throws IOException {
        byte[] out;
        String type;
        Integer seconds = null;
        if (path.startsWith("media/")) synchronized (store) { seconds = store.mediaSeconds(path); }
        if (path.endsWith(".apk")) {
            if (!path.equals(J.s(version, "apkUrl"))) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            out = apk();
            type = "application/vnd.android.package-archive";
        } else if (seconds != null) {
            out = ("duration=" + seconds + "\n").getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } else if (path.startsWith("img/")) {
            BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
            var g = img.createGraphics();
            g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f)));
            g.fillRect(0, 0, 320, 180);
            g.dispose();
            out = png(img);
            type = "image/png";
        } else {
            String title = switch (path) {
                case "s/upl" -> "用户协议";
                case "s/upy" -> "隐私政策";
                default -> path;
            };
            if (path.equals("web/face") && query != null && query.startsWith("token=")) {
                synchronized (store) { title = store.facePassed(query.substring(6)) ? "人脸认证通过" : "认证链接无效"; }
            }
            out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                    + "<body><h1>" + title + "</h1><p>" + origin + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bytes);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the app's AES scheme ----

    /** Encrypts to uppercase hex, or decrypts hex (null when the text does not decrypt with that day's key). */
    static String aes(boolean encrypt, String text, LocalDate day) {
        try {
            String d = day.format(DateTimeFormatter.BASIC_ISO_DATE);
            byte[] key = (d + d).getBytes(StandardCharsets.US_ASCII);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            if (encrypt) {
                StringBuilder hex = new StringBuilder();
                for (byte b : c.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
                return hex.toString();
            }
            if (text.length() % 2 != 0) return null;
            byte[] bytes = new byte[text.length() / 2];
            for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            return new String(c.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            if (encrypt) throw new IllegalStateException(e);
            return null;
        }
    }
}
