// Stand-in for the app's server, which can't be had: a small plain-Java program (the JDK's HTTP
// server and Gson) that answers every endpoint of api/ApiService on 127.0.0.1, doing the real work
// on in-memory state seeded from seed.json beside this file. Replies are {code, msg, data}: code 0
// for success, a message otherwise; endpoints that need a user answer HTTP 401 without a session.
// It also serves the files the app loads by URL (/files/...), and the VOD service paths (/vod/...)
// that the Aliyun SDK stand-ins use. The SMS gateway is stood in by the server's log: each code
// sent is written there (and kept in smsLog()).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

    public static final String API = "/lxdspservice/app/ssl/";
    static final long SMS_TTL_MILLIS = 5 * 60 * 1000L;
    static final long STS_TTL_MILLIS = 60 * 60 * 1000L;
    static final Pattern MOBILE = Pattern.compile("\\+\\d{1,4}\\d{5,12}");
    static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");

    private static final Logger LOG = Logger.getLogger("stubs.server");
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Thrown by a handler to answer {code, msg} (or an HTTP status for 401). */
    static class Reply extends RuntimeException {
        final int code;
        final int status;

        Reply(int code, String msg) {
            this(code, msg, 200);
        }

        Reply(int code, String msg, int status) {
            super(msg);
            this.code = code;
            this.status = status;
        }
    }

    static class User {
        long uid;
        String mobile;
        String nickname;
        String headpic;
        String sign;
        Integer sex;
        String birthday;
    }

    static class Video {
        long vid;
        long uid;
        String videoid;
        String imgurl;
        String des;
        String viewpoint;
        String address;
        String addrid;
        Long mid;
        int checkstate;
        int sharenum;
        final Set<Long> likes = new HashSet<>();
    }

    static class Comment {
        long reviewid;
        long vid;
        long uid;
        String content;
        long time;
        final Set<Long> likes = new HashSet<>();
    }

    static class Music {
        long mid;
        int tid;
        String title;
        String singer;
        String des;
        String pic;
        String file;
        int hot;
        int times;
    }

    static class Sts {
        String accessKeyId;
        String accessKeySecret;
        String securityToken;
        long expires;
        int type;
    }

    static class SmsCode {
        final String code;
        final long expires;

        SmsCode(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<Long, Video> videos = new LinkedHashMap<>();
    private final Map<Long, Comment> comments = new LinkedHashMap<>();
    private final Map<Long, Music> music = new LinkedHashMap<>();
    private final Map<Long, Set<Long>> favourites = new ConcurrentHashMap<>();
    private final Map<String, SmsCode> smsCodes = new ConcurrentHashMap<>();
    private final List<String> smsLog = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Long> sessions = new ConcurrentHashMap<>();
    private final Map<String, Sts> stsTokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> vodVideos = new ConcurrentHashMap<>();
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());
    private final List<byte[]> logs = Collections.synchronizedList(new ArrayList<byte[]>());
    private final JsonObject seed;
    private long nextUid;
    private long nextVid;
    private long nextReviewid;

    private StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        seed();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app's "risingvideo.server" setting takes. */
    public String address() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The bodies the map SDK's log uploads brought, oldest first. */
    public List<byte[]> logUploads() {
        return logs;
    }

    /** The SMS gateway's log: "mobile code" per message sent. */
    public List<String> smsLog() {
        return smsLog;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8080")));
        System.out.println("stub server on " + server.address());
    }

    // ------------------------------------------------------------------ seed and files

    private void seed() {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = GSON.fromJson(e, User.class);
            users.put(u.uid, u);
            nextUid = Math.max(nextUid, u.uid);
            files.put(u.headpic, png(new Color(0x40 + (int) u.uid * 50, 0x80, 0xC0)));
        }
        for (JsonElement e : seed.getAsJsonArray("music")) {
            Music m = GSON.fromJson(e, Music.class);
            music.put(m.mid, m);
            files.put(m.pic, png(new Color(0x60, 0x40 + (int) m.mid * 25, 0xA0)));
            files.put(m.file, wav((int) m.mid));
        }
        for (JsonElement e : seed.getAsJsonArray("musictypes")) {
            String logo = e.getAsJsonObject().get("logopic").getAsString();
            files.put(logo, png(new Color(0xE0, 0x60 + e.getAsJsonObject().get("tid").getAsInt() * 12, 0x50)));
        }
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            Video v = GSON.fromJson(e, Video.class);
            v.imgurl = "/files/cover/" + v.vid + ".png";
            files.put(v.imgurl, png(new Color(0x30 + (int) v.vid * 15, 0x50, 0x70)));
            files.put("/files/video/" + v.videoid + ".mp4", fakeVideo(v.videoid));
            vodVideos.put(v.videoid, "/files/video/" + v.videoid + ".mp4");
            videos.put(v.vid, v);
            nextVid = Math.max(nextVid, v.vid);
        }
        long time = System.currentTimeMillis() - 3600_000L;
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            Comment c = GSON.fromJson(e, Comment.class);
            c.reviewid = ++nextReviewid;
            c.time = time += 60_000L;
            comments.put(c.reviewid, c);
        }
    }

    static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** One second of a sine tone, as a 8 kHz 8-bit mono WAV. */
    static byte[] wav(int tone) {
        int rate = 8000;
        byte[] data = new byte[rate];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (128 + 100 * Math.sin(2 * Math.PI * (220 + 40 * tone) * i / rate));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes(StandardCharsets.US_ASCII), 0, 4);
        le(out, 36 + data.length);
        out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII), 0, 8);
        le(out, 16);
        out.write(1);
        out.write(0);
        out.write(1);
        out.write(0);
        le(out, rate);
        le(out, rate);
        out.write(1);
        out.write(0);
        out.write(8);
        out.write(0);
        out.write("data".getBytes(StandardCharsets.US_ASCII), 0, 4);
        le(out, data.length);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v) {
        for (int i = 0; i < 4; i++) {
            out.write((v >> (8 * i)) & 0xFF);
        }
    }

    /** The stream the VOD stand-in serves for a seeded video: an MP4 header box and filler. */
    static byte[] fakeVideo(String videoid) {
        byte[] bytes = new byte[64 * 1024];
        byte[] head = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '2'};
        System.arraycopy(head, 0, bytes, 0, head.length);
        byte[] id = videoid.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(id, 0, bytes, head.length, id.length);
        return bytes;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                serveFile(ex, path);
            } else if (path.startsWith("/vod/")) {
                vod(ex, path.substring(5));
            } else if (path.equals(API + "video/v1/play")) {
                Video v = video(query(ex).get("vid"));
                serveFile(ex, vodVideos.get(v.videoid));
            } else if (path.equals(API + "video/v1/page")) {
                Video v = video(query(ex).get("vid"));
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>" + esc(v.des) + "</h3><video src=\""
                        + API + "video/v1/play?vid=" + v.vid + "\" controls></video></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/log/upload")) {
                // The map SDK's log service answers code 1 for a stored upload.
                logs.add(readAll(ex.getRequestBody()));
                json(ex, 200, Collections.singletonMap("code", 1));
            } else if (path.startsWith(API) && "POST".equals(ex.getRequestMethod())) {
                Map<String, String> params = form(ex);
                Object data;
                synchronized (this) {
                    data = api(path.substring(API.length()), params, session(ex), ex);
                }
                json(ex, 200, ok(data));
            } else {
                json(ex, 404, fail(404, "not found"));
            }
        } catch (Reply r) {
            json(ex, r.status, fail(r.code, r.getMessage()));
        } catch (RuntimeException e) {
            LOG.warning("failed " + path + ": " + e);
            json(ex, 500, fail(500, String.valueOf(e.getMessage())));
        }
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("msg", "success");
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", null);
        return reply;
    }

    private void json(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = path == null ? null : files.get(path);
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".wav") ? "audio/wav"
                : path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(HttpExchange ex) {
        return decode(ex.getRequestURI().getRawQuery());
    }

    static Map<String, String> decode(String encoded) {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return params;
    }

    /** Form fields or the fields of a JSON body, as strings (null JSON values left out). */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json")) {
            Map<String, String> params = new LinkedHashMap<>();
            JsonElement json = new JsonParser().parse(body.isEmpty() ? "{}" : body);
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonNull()) {
                    params.put(e.getKey(), e.getValue().getAsString());
                }
            }
            return params;
        }
        return decode(body);
    }

    private Long session(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && "SESSION".equals(kv[0])) {
                    return sessions.get(kv[1]);
                }
            }
        }
        return null;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------------ API

    private Object api(String endpoint, Map<String, String> p, Long uid, HttpExchange ex) {
        switch (endpoint) {
            case "sms/v1/getcode":
                return sendSms(mobile(p));
            case "sms/v1/checkcode":
                checkSms(mobile(p), p.get("smscode"), false);
                return "";
            case "sms/v1/checkmobile":
                if (userByMobile(mobile(p)) != null) {
                    throw new Reply(1101, "该手机号已被绑定");
                }
                return "";
            case "user/v1/fast/login":
                return login(p, ex);
            case "user/v1/modifymobile": {
                User u = me(uid);
                String mobile = mobile(p);
                User other = userByMobile(mobile);
                if (other != null && other != u) {
                    throw new Reply(1101, "该手机号已被绑定");
                }
                checkSms(mobile, p.get("smscode"), true);
                u.mobile = mobile;
                return "";
            }
            case "unit/v1/nationlist":
                return seed.getAsJsonArray("nations");
            case "user/v1/edit":
                edit(me(uid), p);
                return "";
            case "user/v1/userinfo":
                return userInfo(p.containsKey("uid") ? user(p.get("uid")) : me(uid));
            case "user/v1/logout":
                me(uid);
                sessions.values().removeIf(Predicate.isEqual(uid));
                return "";
            case "user/v1/ststoken":
                return sts(p, uid);
            case "user/v1/feed": {
                me(uid);
                String content = required(p, "content", "反馈内容不能为空");
                feedback.add(uid + ": " + content);
                return "";
            }
            case "video/v1/list":
                return videoList(p, uid);
            case "video/v1/mylist": {
                long me = me(uid).uid;
                int state = intOf(p, "checkstate", 1);
                return page(p, filter(v -> v.uid == me && v.checkstate == state), v -> videoJson(v, uid));
            }
            case "video/v1/publish":
                return publish(me(uid), p);
            case "video/v1/good": {
                long me = me(uid).uid;
                Video v = video(p.get("vid"));
                if (!v.likes.remove(me)) {
                    v.likes.add(me);
                }
                return "";
            }
            case "video/v1/share":
                video(p.get("vid")).sharenum++;
                return "";
            case "video/v1/review":
                return review(me(uid), p);
            case "video/v1/review/list": {
                Video v = video(p.get("vid"));
                List<Comment> list = new ArrayList<>();
                for (Comment c : comments.values()) {
                    if (c.vid == v.vid) {
                        list.add(0, c);
                    }
                }
                return page(p, list, c -> commentJson(c, uid));
            }
            case "video/v1/review/good": {
                long me = me(uid).uid;
                Comment c = comments.get(longOf(p.get("reviewid")));
                if (c == null) {
                    throw new Reply(1301, "评论不存在");
                }
                if (!c.likes.remove(me)) {
                    c.likes.add(me);
                }
                return "";
            }
            case "musictype/v1/list": {
                List<JsonElement> types = new ArrayList<>();
                seed.getAsJsonArray("musictypes").forEach(types::add);
                return page(p, types, t -> t);
            }
            case "music/v1/list":
                return musicList(p, uid);
            case "music/v1/favor": {
                long me = me(uid).uid;
                Music m = music.get(longOf(p.get("mid")));
                if (m == null) {
                    throw new Reply(1401, "音乐不存在");
                }
                Set<Long> mine = favourites.computeIfAbsent(me, k -> new HashSet<>());
                if ("1".equals(p.get("oper"))) {
                    mine.add(m.mid);
                } else {
                    mine.remove(m.mid);
                }
                return "";
            }
            case "file/v1/upload":
                return upload(me(uid), p);
            case "sys/v1/rprotocol":
                return seed.get("protocol").getAsString();
            case "sys/v1/about":
                return seed.get("about").getAsString();
            case "sys/v1/update":
                return update(p);
            default:
                throw new Reply(404, "unknown endpoint " + endpoint, 404);
        }
    }

    private User me(Long uid) {
        User u = uid == null ? null : users.get(uid);
        if (u == null) {
            throw new Reply(401, "请先登录", 401);
        }
        return u;
    }

    private static String required(Map<String, String> p, String key, String msg) {
        String value = p.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Reply(1001, msg);
        }
        return value.trim();
    }

    private static String mobile(Map<String, String> p) {
        String mobile = required(p, "mobile", "请输入手机号");
        if (!MOBILE.matcher(mobile).matches()) {
            throw new Reply(1002, "手机号格式不正确");
        }
        return mobile;
    }

    private static long longOf(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException | NullPointerException e) {
            throw new Reply(1003, "参数错误");
        }
    }

    private static int intOf(Map<String, String> p, String key, int fallback) {
        String value = p.get(key);
        return value == null ? fallback : (int) Double.parseDouble(value);
    }

    private User user(String uid) {
        User u = users.get(longOf(uid));
        if (u == null) {
            throw new Reply(1201, "用户不存在");
        }
        return u;
    }

    private Video video(String vid) {
        Video v = videos.get(longOf(vid));
        if (v == null) {
            throw new Reply(1301, "视频不存在");
        }
        return v;
    }

    private User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    private String sendSms(String mobile) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, new SmsCode(code, System.currentTimeMillis() + SMS_TTL_MILLIS));
        smsLog.add(mobile + " " + code);
        LOG.info("SMS to " + mobile + ": your RisingVideo code is " + code);
        return "";
    }

    private void checkSms(String mobile, String code, boolean consume) {
        SmsCode sent = smsCodes.get(mobile);
        if (code == null || code.isEmpty()) {
            throw new Reply(1004, "请输入验证码");
        }
        if (sent == null || !sent.code.equals(code)) {
            throw new Reply(1005, "验证码错误");
        }
        if (sent.expires < System.currentTimeMillis()) {
            smsCodes.remove(mobile);
            throw new Reply(1006, "验证码已过期");
        }
        if (consume) {
            smsCodes.remove(mobile);
        }
    }

    private Object login(Map<String, String> p, HttpExchange ex) {
        String mobile = mobile(p);
        checkSms(mobile, p.get("smscode"), true);
        User u = userByMobile(mobile);
        if (u == null) {
            u = new User();
            u.uid = ++nextUid;
            u.mobile = mobile;
            u.nickname = "用户" + mobile.substring(mobile.length() - 4);
            u.sign = "";
            users.put(u.uid, u);
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, u.uid);
        ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + token + "; Path=/; HttpOnly");
        return userInfo(u);
    }

    private void edit(User u, Map<String, String> p) {
        if (p.containsKey("sex")) {
            int sex = intOf(p, "sex", -1);
            if (sex != 0 && sex != 1) {
                throw new Reply(1003, "参数错误");
            }
            u.sex = sex;
        } else if (p.containsKey("birthday")) {
            String birthday = p.get("birthday");
            try {
                if (!DATE.matcher(birthday).matches() || LocalDate.parse(birthday).isAfter(LocalDate.now())) {
                    throw new Reply(1003, "生日格式不正确");
                }
            } catch (DateTimeParseException e) {
                throw new Reply(1003, "生日格式不正确");
            }
            u.birthday = birthday;
        } else if (p.containsKey("nickname")) {
            String nickname = required(p, "nickname", "昵称不能为空");
            if (nickname.length() > 20) {
                throw new Reply(1003, "昵称太长");
            }
            u.nickname = nickname;
        } else if (p.containsKey("headpic")) {
            String headpic = required(p, "headpic", "头像不能为空");
            if (!files.containsKey(headpic)) {
                throw new Reply(1003, "头像文件不存在");
            }
            u.headpic = headpic;
        } else if (p.containsKey("sign")) {
            u.sign = p.get("sign").trim();
        } else {
            throw new Reply(1003, "参数错误");
        }
    }

    private Map<String, Object> userInfo(User u) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("uid", u.uid);
        json.put("nickname", u.nickname);
        json.put("headpic", u.headpic);
        json.put("sign", u.sign);
        json.put("sex", u.sex);
        json.put("birthday", u.birthday);
        Integer age = null;
        String horoscope = null;
        if (u.birthday != null) {
            LocalDate birthday = LocalDate.parse(u.birthday);
            age = Period.between(birthday, LocalDate.now()).getYears();
            horoscope = horoscope(birthday.getMonthValue(), birthday.getDayOfMonth());
        }
        json.put("age", age);
        json.put("horoscope", horoscope);
        int goodnum = 0;
        for (Video v : videos.values()) {
            if (v.uid == u.uid) {
                goodnum += v.likes.size();
            }
        }
        json.put("goodnum", goodnum);
        json.put("mobile", u.mobile);
        return json;
    }

    static String horoscope(int month, int day) {
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] starts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        return day < starts[month - 1] ? names[month - 1] : names[month];
    }

    private Object sts(Map<String, String> p, Long uid) {
        int type = intOf(p, "type", 1);
        if (type == 2) {
            me(uid);
        } else if (type != 1) {
            throw new Reply(1003, "参数错误");
        }
        Sts sts = new Sts();
        sts.accessKeyId = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        sts.accessKeySecret = UUID.randomUUID().toString().replace("-", "");
        sts.securityToken = Base64.getEncoder().encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
        sts.expires = System.currentTimeMillis() + STS_TTL_MILLIS;
        sts.type = type;
        stsTokens.put(sts.accessKeyId, sts);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("accessKeyId", sts.accessKeyId);
        json.put("accessKeySecret", sts.accessKeySecret);
        json.put("securityToken", sts.securityToken);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        json.put("expiration", iso.format(new Date(sts.expires)));
        return json;
    }

    private List<Video> filter(Predicate<Video> keep) {
        List<Video> list = new ArrayList<>();
        for (Video v : videos.values()) {
            if (keep.test(v)) {
                list.add(0, v);
            }
        }
        return list;
    }

    private Object videoList(Map<String, String> p, Long uid) {
        String keywords = p.get("keywords");
        Long author = p.containsKey("uid") ? longOf(p.get("uid")) : null;
        List<Video> list = filter(v -> v.checkstate == 1
                && (author == null || v.uid == author)
                && (keywords == null || keywords.trim().isEmpty() || matches(v, keywords.trim())));
        return page(p, list, v -> videoJson(v, uid));
    }

    private boolean matches(Video v, String keywords) {
        User u = users.get(v.uid);
        Music m = v.mid == null ? null : music.get(v.mid);
        for (String text : new String[]{v.des, v.viewpoint, v.address, u == null ? null : u.nickname, m == null ? null : m.title}) {
            if (text != null && text.toLowerCase(Locale.ROOT).contains(keywords.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> videoJson(Video v, Long me) {
        User u = users.get(v.uid);
        Music m = v.mid == null ? null : music.get(v.mid);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("vid", v.vid);
        json.put("uid", v.uid);
        json.put("videoid", v.videoid);
        json.put("imgurl", v.imgurl == null ? null : (v.imgurl.startsWith("/") ? "http://127.0.0.1:" + port() + v.imgurl : v.imgurl));
        json.put("pic", m == null ? null : m.pic);
        json.put("headpic", u.headpic);
        json.put("nickname", u.nickname);
        json.put("des", v.des);
        json.put("viewpoint", v.viewpoint);
        json.put("address", v.address);
        json.put("mid", v.mid);
        json.put("title", m == null ? null : m.title);
        json.put("good", me != null && v.likes.contains(me) ? 1 : 0);
        json.put("goodnum", v.likes.size());
        int reviews = 0;
        for (Comment c : comments.values()) {
            if (c.vid == v.vid) {
                reviews++;
            }
        }
        json.put("reviewnum", reviews);
        json.put("sharenum", v.sharenum);
        json.put("checkstate", v.checkstate);
        return json;
    }

    private Map<String, Object> commentJson(Comment c, Long me) {
        User u = users.get(c.uid);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("reviewid", c.reviewid);
        json.put("uid", c.uid);
        json.put("headpic", u.headpic);
        json.put("nickname", u.nickname);
        json.put("content", c.content);
        json.put("createtime", new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date(c.time)));
        json.put("good", me != null && c.likes.contains(me) ? 1 : 0);
        json.put("goodnum", c.likes.size());
        return json;
    }

    /** One page of a list: {pageno, pagetotal, recordTotal, list}; pages count from 1. */
    static <T> Map<String, Object> page(Map<String, String> p, List<T> all, java.util.function.Function<T, Object> json) {
        int pageno = Math.max(1, intOf(p, "pageno", 1));
        int pagesize = Math.max(1, intOf(p, "pagesize", 50));
        List<Object> list = new ArrayList<>();
        for (int i = (pageno - 1) * pagesize; i < Math.min(all.size(), pageno * pagesize); i++) {
            list.add(json.apply(all.get(i)));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageno", pageno);
        page.put("pagetotal", (all.size() + pagesize - 1) / pagesize);
        page.put("recordTotal", all.size());
        page.put("list", list);
        return page;
    }

    private Object publish(User u, Map<String, String> p) {
        String videoid = required(p, "videoid", "请先上传视频");
        if (!vodVideos.containsKey(videoid)) {
            throw new Reply(1302, "视频文件不存在");
        }
        String des = p.get("des");
        if (des != null && des.length() > 50) {
            throw new Reply(1003, "描述最多50字");
        }
        Video v = new Video();
        v.vid = ++nextVid;
        v.uid = u.uid;
        v.videoid = videoid;
        v.imgurl = p.get("imgurl");
        v.des = des;
        v.viewpoint = p.get("viewpoint");
        v.address = p.get("address");
        v.addrid = p.get("addrid");
        v.mid = p.containsKey("mid") ? longOf(p.get("mid")) : null;
        v.checkstate = 2;
        videos.put(v.vid, v);
        return "";
    }

    private Object review(User u, Map<String, String> p) {
        Video v = video(p.get("vid"));
        Comment c = new Comment();
        c.content = required(p, "content", "评论不能为空");
        c.reviewid = ++nextReviewid;
        c.vid = v.vid;
        c.uid = u.uid;
        c.time = System.currentTimeMillis();
        comments.put(c.reviewid, c);
        return "";
    }

    private Object musicList(Map<String, String> p, Long uid) {
        Set<Long> mine = Collections.emptySet();
        if ("1".equals(p.get("ismy"))) {
            mine = favourites.getOrDefault(me(uid).uid, Collections.<Long>emptySet());
        }
        Integer tid = p.containsKey("tid") ? intOf(p, "tid", 0) : null;
        boolean hot = "1".equals(p.get("hot"));
        boolean ismy = "1".equals(p.get("ismy"));
        String keywords = p.get("keywords");
        List<Music> list = new ArrayList<>();
        for (Music m : music.values()) {
            if ((tid == null || m.tid == tid) && (!hot || m.hot == 1) && (!ismy || mine.contains(m.mid))
                    && (keywords == null || (m.title + " " + m.singer).toLowerCase(Locale.ROOT).contains(keywords.toLowerCase(Locale.ROOT)))) {
                list.add(m);
            }
        }
        Set<Long> favs = uid == null ? Collections.<Long>emptySet() : favourites.getOrDefault(uid, Collections.<Long>emptySet());
        return page(p, list, m -> {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("mid", m.mid);
            json.put("tid", m.tid);
            json.put("title", m.title);
            json.put("singer", m.singer);
            json.put("des", m.des);
            json.put("pic", m.pic);
            json.put("file", m.file);
            json.put("hot", m.hot);
            json.put("times", m.times);
            json.put("favor", favs.contains(m.mid) ? 1 : 0);
            return json;
        });
    }

    private Object upload(User u, Map<String, String> p) {
        String name = required(p, "filename", "文件名不能为空").replaceAll("[^A-Za-z0-9._-]", "_");
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(required(p, "content", "文件内容不能为空"));
        } catch (IllegalArgumentException e) {
            throw new Reply(1003, "文件内容不正确");
        }
        String path = "/files/upload/" + u.uid + "/" + UUID.randomUUID().toString().substring(0, 8) + "-" + name;
        files.put(path, bytes);
        return path;
    }

    private Object update(Map<String, String> p) {
        String current = required(p, "version", "参数错误");
        JsonObject newest = seed.getAsJsonObject("version");
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("version", newest.get("version").getAsString());
        json.put("update", compareVersions(newest.get("version").getAsString(), current) > 0 ? 1 : 0);
        json.put("url", newest.get("url").getAsString());
        json.put("des", newest.get("des").getAsString());
        return json;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    // ------------------------------------------------------------------ VOD service

    private void vod(HttpExchange ex, String path) throws IOException {
        Map<String, String> q = query(ex);
        switch (path) {
            case "play": {
                String videoid = vodVideo(q, 1);
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("videoId", videoid);
                json.put("url", "/vod/file?" + ex.getRequestURI().getRawQuery());
                // Always 15000 whatever the file holds, whereas Aliyun's VOD service reports each
                // video's own duration.
                json.put("duration", 15000);
                json.put("size", files.get(vodVideos.get(videoid)).length);
                json(ex, 200, ok(json));
                return;
            }
            case "file":
                serveFile(ex, vodVideos.get(vodVideo(q, 1)));
                return;
            // The whole file arrives as this request's body, while Aliyun's VOD upload puts files
            // into object storage at an address and with credentials the service hands out for
            // each upload.
            case "upload": {
                checkSts(q, 2);
                String kind = q.getOrDefault("kind", "video");
                byte[] bytes = readAll(ex.getRequestBody());
                if (bytes.length == 0) {
                    throw new Reply(4005, "empty upload");
                }
                Map<String, Object> json = new LinkedHashMap<>();
                if ("image".equals(kind)) {
                    String image = "/files/cover/upload-" + UUID.randomUUID().toString().substring(0, 8) + ".jpg";
                    files.put(image, bytes);
                    json.put("imageUrl", address() + image);
                } else {
                    String videoid = "v-" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                    files.put("/files/video/" + videoid + ".mp4", bytes);
                    vodVideos.put(videoid, "/files/video/" + videoid + ".mp4");
                    json.put("videoId", videoid);
                }
                json(ex, 200, ok(json));
                return;
            }
            default:
                json(ex, 404, fail(404, "not found"));
        }
    }

    private void checkSts(Map<String, String> q, int type) {
        Sts sts = q.get("AccessKeyId") == null ? null : stsTokens.get(q.get("AccessKeyId"));
        // Only the key id, token, expiry and type are compared and no request signature is
        // checked, unlike Aliyun's service, which refuses requests not signed with the
        // AccessKeySecret.
        if (sts == null || !sts.securityToken.equals(q.get("SecurityToken")) || sts.expires < System.currentTimeMillis()
                || sts.type != type) {
            throw new Reply(4002, "STS token is invalid or expired", 403);
        }
    }

    private String vodVideo(Map<String, String> q, int type) {
        checkSts(q, type);
        String videoid = q.get("vid");
        if (videoid == null || !vodVideos.containsKey(videoid)) {
            throw new Reply(4003, "video not found", 404);
        }
        return videoid;
    }
}
