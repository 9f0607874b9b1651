// Stand-in for the app's backend: the HTTP API behind com.welraro.imhttp.http (*Service, QmApi), the server
// list (GET /server/{id}) and the speed test. In-memory state (accounts, wallet, red packets, groups, uploads);
// every API answer has the BaseResponse shape {"code":"200","message":"success","data":...}.
// Recharge is a billing stand-in: orders are recorded as pending (unpaid), nothing is ever paid.
// Test helpers beside the app's paths: GET /sms/inbox/{mobile} (last SMS code sent), POST /stand-in/reset.
package com.welraro.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class BackendServer {
    public static final int DEFAULT_PORT = 18091;
    public static final String SERVER_ID = "8888";
    /** One key for all users, so every client can read every other client's chat payloads. */
    public static final String MESSAGE_KEY = "W3lR4r0StandIn16";
    public static final int IM_APP_ID = 1400000001;

    private static BackendServer started;
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Random RANDOM = new SecureRandom();

    private final int port;
    private final String base;
    private final HttpServer http; // null: the port is served by an instance of another class loader
    private java.util.concurrent.ExecutorService pool;
    private volatile boolean running = true;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private State s;

    // ---------------------------------------------------------------- lifecycle

    public static synchronized BackendServer start(int port) {
        if (started != null && started.port == port) return started;
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            started = new BackendServer(port, server);
            server.setExecutor(started.pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", started::handle);
            server.start();
        } catch (BindException e) {
            started = new BackendServer(port, null);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return started;
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("backend stand-in on " + server.getBaseUrl() + " (server ID " + SERVER_ID + ")");
    }

    private BackendServer(int port, HttpServer http) {
        this.port = port;
        this.base = "http://127.0.0.1:" + port + "/";
        this.http = http;
        this.s = new State(base);
        routes();
    }

    public boolean isRunning() {
        return running;
    }

    public String getBaseUrl() {
        return base;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdown();
        }
        running = false;
        synchronized (BackendServer.class) {
            if (started == this) started = null;
        }
    }

    /** Restores the starting data (through HTTP when the server lives in another class loader). */
    public void reset() {
        if (http == null) {
            call("POST", "stand-in/reset");
        } else {
            synchronized (this) {
                s = new State(base);
            }
        }
    }

    /** The last SMS code sent to this mobile, or null (what the stand-in's SMS gateway "delivered"). */
    public String smsCode(String mobile) {
        if (http == null) {
            String code = call("GET", "sms/inbox/" + mobile);
            return code == null || code.isEmpty() ? null : code;
        }
        synchronized (this) {
            return s.sms.get(mobile);
        }
    }

    private String call(String method, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
            c.setRequestMethod(method);
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Req {
        String token, user, contentType;
        byte[] raw;
        JsonObject body;
        boolean hasToken;

        String str(String k) {
            JsonElement e = body.get(k);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        String need(String k) {
            String v = str(k);
            if (v == null || v.trim().isEmpty()) throw new Fail("501", k + " is required");
            return v.trim();
        }

        Double dbl(String k) {
            String v = str(k);
            try {
                return v == null || v.isEmpty() ? null : Double.valueOf(v);
            } catch (NumberFormatException e) {
                throw new Fail("501", k + " is not a number");
            }
        }

        Long lng(String k) {
            Double d = dbl(k);
            return d == null ? null : d.longValue();
        }

        List<String> list(String k) {
            List<String> out = new ArrayList<>();
            JsonElement e = body.get(k);
            if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
            return out;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/server/")) {
                String id = path.substring("/server/".length());
                boolean known = SERVER_ID.equals(id);
                send(ex, known ? 200 : 404, "application/json",
                        GSON.toJson(m("errno", known ? 0 : 404, "url", known ? List.of(base) : List.of())));
            } else if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (this) {
                    file = s.files.get(path.substring("/files/".length()));
                }
                if (file == null) send(ex, 404, "text/plain; charset=utf-8", "no such file");
                else send(ex, 200, contentType(path), file);
            } else if (path.startsWith("/page/") || path.startsWith("/pay/")) {
                String html;
                synchronized (this) {
                    html = s.page(path);
                }
                if (html == null) send(ex, 404, "text/plain; charset=utf-8", "no such page");
                else send(ex, 200, "text/html; charset=utf-8", html);
            } else if (path.startsWith("/sms/inbox/")) {
                send(ex, 200, "text/plain; charset=utf-8", String.valueOf(smsCodeOrEmpty(path.substring(11))));
            } else if (path.equals("/stand-in/reset")) {
                reset();
                send(ex, 200, "text/plain; charset=utf-8", "reset");
            } else {
                Function<Req, Object> route = routes.get(path);
                if (route == null) {
                    send(ex, 404, "application/json", GSON.toJson(m("code", "404", "message", "not found: " + path, "data", null)));
                    return;
                }
                Req r = new Req();
                r.raw = raw;
                r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
                r.body = new JsonObject();
                if (r.contentType == null || !r.contentType.startsWith("multipart/")) {
                    String text = new String(raw, StandardCharsets.UTF_8).trim();
                    if (text.startsWith("{")) r.body = JsonParser.parseString(text).getAsJsonObject();
                }
                String token = ex.getRequestHeaders().getFirst("Authorization");
                if (token != null && token.startsWith("Bearer ")) token = token.substring(7);
                Object answer;
                try {
                    synchronized (this) {
                        r.token = token == null ? null : token.trim();
                        r.user = r.token == null ? null : s.tokens.get(r.token);
                        boolean auth = path.startsWith("/api/portal/auth/") || path.equals("/api/portal/user/get-login-info");
                        if (auth && r.user == null) throw new Fail("401", "not logged in or the token has expired");
                        answer = m("code", "200", "message", "success", "data", route.apply(r));
                    }
                } catch (Fail f) {
                    answer = m("code", f.code, "message", f.getMessage(), "data", null);
                }
                send(ex, 200, "application/json", GSON.toJson(answer));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", GSON.toJson(m("code", "500", "message", "server error: " + e, "data", null)));
        } finally {
            ex.close();
        }
    }

    private synchronized String smsCodeOrEmpty(String mobile) {
        String code = s.sms.get(mobile);
        return code == null ? "" : code;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String contentType(String path) {
        String t = URLConnection.guessContentTypeFromName(path);
        if (path.endsWith(".mp4")) t = "video/mp4";
        if (path.endsWith(".m4a") || path.endsWith(".aac")) t = "audio/aac";
        return t == null ? "application/octet-stream" : t;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        // accounts (QmApi)
        routes.put("/api/portal/user/login", r -> s.login(r));
        routes.put("/api/portal/user/register", r -> s.register(r));
        routes.put("/api/portal/sms/send", r -> s.sendSms(r));
        routes.put("/api/portal/language/list", r -> s.languages);
        routes.put("/api/portal/country/list", r -> s.countries);
        routes.put("/api/portal/sys-config/list", r -> m("list", s.config));
        routes.put("/api/portal/auth/user/logout", r -> s.logout(r));
        routes.put("/api/portal/auth/user/delete", r -> s.deleteUser(r));
        routes.put("/api/portal/speed-test", r -> true);
        // UserService
        routes.put("/api/portal/auth/user/edit-login-pwd", r -> s.editLoginPwd(r));
        routes.put("/api/portal/user/get-login-info", r -> s.userInfo(r.user, r.token));
        // CommonService
        routes.put("/api/portal/auth/app-version/latest", r -> s.latestVersion(r));
        routes.put("/api/portal/auth/portal-navigator/list", r -> s.navigators);
        routes.put("/api/portal/auth/portal-navigator/click", r -> s.navigatorClick(r));
        routes.put("/api/portal/auth/portal-navigator/club", r -> base + "page/club");
        routes.put("/api/portal/tim-face/list", r -> s.emojiPacks);
        routes.put("/api/portal/sensitive-word/list", r -> s.words);
        routes.put("/api/portal/auth/device/android", r -> s.deviceInfo(r));
        routes.put("/api/portal/auth/portal-user-emoji/add", r -> s.addEmoji(r));
        routes.put("/api/portal/auth/portal-user-emoji/del", r -> s.deleteEmoji(r));
        routes.put("/api/portal/auth/portal-user-emoji/list", r -> s.user(r).emojis);
        // UploadService
        for (String type : new String[]{"avatar", "image", "video", "file", "sound"}) {
            routes.put("/api/portal/auth/file/upload/" + type, r -> s.upload(r, type));
        }
        routes.put("/api/portal/file/upload/avatar", r -> s.upload(r, "register-avatar"));
        // WealthService
        routes.put("/api/portal/auth/user/bind-withdraw-name", r -> s.bindWithdrawName(r));
        routes.put("/api/portal/auth/user/bind-fund-pwd", r -> s.bindFundPwd(r));
        routes.put("/api/portal/auth/user/edit-fund-pwd", r -> s.editFundPwd(r));
        routes.put("/api/portal/auth/bank/simple-withdraw-list", r -> s.banks);
        routes.put("/api/portal/auth/user-bank-card/add", r -> s.addCard(r));
        routes.put("/api/portal/auth/user-bank-card/list", r -> s.cards(r.user));
        routes.put("/api/portal/auth/user-bank-card/delete", r -> s.deleteCard(r));
        routes.put("/api/portal/auth/recharge/config-list", r -> s.rechargeConfig);
        routes.put("/api/portal/auth/recharge/request", r -> s.recharge(r));
        routes.put("/api/portal/auth/recharge-order/page", r -> s.page(r, s.rechargeOrders));
        routes.put("/api/portal/auth/withdraw/config-list", r -> s.withdrawConfig);
        routes.put("/api/portal/auth/withdraw/request", r -> s.withdraw(r));
        routes.put("/api/portal/auth/withdraw-order/page", r -> s.page(r, s.withdrawOrders));
        routes.put("/api/portal/auth/user-bill/page", r -> s.page(r, s.bills));
        // RedPacketService
        routes.put("/api/portal/auth/personal-red-envelope/send", r -> s.sendPacket(r, false));
        routes.put("/api/portal/auth/group-red-envelope/send", r -> s.sendPacket(r, true));
        routes.put("/api/portal/auth/personal-red-envelope/receive", r -> s.receivePacket(r, false));
        routes.put("/api/portal/auth/group-red-envelope/receive", r -> s.receivePacket(r, true));
        routes.put("/api/portal/auth/personal-red-envelope/get", r -> s.singlePacket(r));
        routes.put("/api/portal/auth/group-red-envelope/get", r -> s.groupPacket(r));
        routes.put("/api/portal/auth/group-red-envelope/receive-list", r -> s.receivers(r));
        // GroupService
        String g = "/api/portal/auth/tim/group/";
        routes.put(g + "info", r -> s.groupInfo(s.member(r)));
        routes.put(g + "member/add", r -> s.addMembers(r));
        routes.put(g + "member/delete", r -> s.removeMembers(r));
        routes.put(g + "member/qrcode-add", r -> s.qrJoin(r));
        routes.put(g + "copy", r -> s.copyGroup(r));
        for (String sw : new String[]{"add-member", "add-friend", "upload", "exit", "anonymous-chat", "show-member"}) {
            routes.put(g + "enable-disable-" + sw, r -> s.setFlag(r, sw));
        }
        routes.put(g + "edit-introduction", r -> {
            s.owned(r).introduction = r.str("introduction");
            return true;
        });
        routes.put(g + "edit-notification", r -> {
            s.owned(r).notification = r.str("notification");
            return true;
        });
        routes.put("/api/portal/auth/tim-group-file/list", r -> s.member(r).files);
    }

    // ---------------------------------------------------------------- state

    static class User {
        int id;
        String username, pwd, nickname, mobile, countryCode, avatar, sex, birthday, inviteCode, invitedBy;
        String withdrawName, fundPwd, registerDevice, deviceUnique;
        long balance; // cents
        Map<String, Object> device = new LinkedHashMap<>();
        List<Map<String, Object>> emojis = new ArrayList<>();
    }

    static class Card {
        long id;
        String username, bankName, branch, cardName, cardNum;
        int bankId;
    }

    /** A recharge or withdraw order, or a bill line; kept as the bean the app reads plus owner and time. */
    static class Row {
        String username;
        LocalDateTime time;
        Map<String, Object> bean;
    }

    static class Packet {
        long id, total; // cents
        boolean group;
        int num, status = 1; // 1 open, 2 all received, 3 expired
        String sender, receiver, groupId, remark;
        LocalDateTime time;
        List<Map<String, Object>> receipts = new ArrayList<>();

        long received() {
            long sum = 0;
            for (Map<String, Object> x : receipts) sum += (Long) x.get("cents");
            return sum;
        }
    }

    static class Group {
        String groupId, name, owner, introduction, notification, createTime, faceUrl;
        Map<String, Boolean> flags = new LinkedHashMap<>();
        LinkedHashSet<String> members = new LinkedHashSet<>();
        List<Map<String, Object>> files = new ArrayList<>();
    }

    static class State {
        final String base;
        final Map<String, User> users = new LinkedHashMap<>();
        final Map<String, String> tokens = new HashMap<>();
        final Map<String, String> sms = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<Integer, Integer> clicks = new HashMap<>();
        final List<Card> cards = new ArrayList<>();
        final List<Row> rechargeOrders = new ArrayList<>(), withdrawOrders = new ArrayList<>(), bills = new ArrayList<>();
        final Map<Long, Packet> packets = new HashMap<>();
        final Map<String, Group> groups = new LinkedHashMap<>();
        final List<Object> languages, countries, config, navigators, emojiPacks, words, banks, rechargeConfig, withdrawConfig;
        final Map<String, Map<String, Object>> channels = new HashMap<>(); // configId -> channel (recharge + withdraw)
        final Map<String, Object> receivingCard;
        long seq = 100;

        State(String base) {
            this.base = base;
            languages = List.of(m("code", "zh-CN", "enabled", true, "name", "简体中文"),
                    m("code", "en", "enabled", true, "name", "English"),
                    m("code", "zh-TW", "enabled", false, "name", "繁體中文"));
            countries = List.of(m("country", "China", "code", "CN", "prefix", "+86"),
                    m("country", "United States", "code", "US", "prefix", "+1"),
                    m("country", "United Kingdom", "code", "GB", "prefix", "+44"),
                    m("country", "Singapore", "code", "SG", "prefix", "+65"));
            config = List.of(
                    m("group", "IM", "config", m("tecentImSdkAppid", String.valueOf(IM_APP_ID), "enabled", true)),
                    m("group", "REGISTER", "config", m("enabled", true, "mobileRequired", true,
                            "mobileVerificationCodeRequired", true, "inviteCodeRequired", false, "fundPwdRequired", false)),
                    m("group", "PORTAL", "config", m("systemName", "Welraro", "iconUrl", base + "files/app/icon.png",
                            "homeEnabled", true, "defaultI18n", "en", "telCall", false, "videoCall", false)),
                    m("group", "GLOBAL", "config", m("loginExpireMinutes", "1440", "allowWebMobileSameLogin", true)),
                    m("group", "RED_ENVELOPE", "config", m("enabled", true, "expireHours", 24,
                            "personalAmountRange", "0.01-200", "groupAverageAmountRange", "0.01-200", "groupMaxNum", 100)));
            navigators = List.of(nav(1, "News"), nav(2, "Games"), nav(3, "Shop"), nav(4, "Help"),
                    m("id", 5, "name", "Coming soon", "url", ""));
            words = List.of(m("word", "gamble"), m("word", "fraud"), m("word", "spam"));
            banks = List.of(m("code", "NB", "id", 1, "name", "North Bank", "sort", 1, "withdrawEnabled", true),
                    m("code", "RB", "id", 2, "name", "River Bank", "sort", 2, "withdrawEnabled", true),
                    m("code", "HB", "id", 3, "name", "Harbor Bank", "sort", 3, "withdrawEnabled", true));
            receivingCard = m("bankName", "Harbor Bank", "branch", "Central", "cardName", "Welraro Ltd", "cardNum", "6200000000000001");
            rechargeConfig = List.of(
                    m("group", "Online", "list", List.of(channel("1", "ONLINE", "Online payment", "10-5000", 0.0, "URL",
                            "needInputUserCardName", false))),
                    m("group", "Bank transfer", "list", List.of(channel("2", "BANK_CARD", "Bank transfer", "100,200,500,1000", 0.01,
                            "BANK_CARD", "needInputUserCardName", true))),
                    m("group", "Voucher", "list", List.of(channel("3", "VOUCHER", "Voucher", "50,100", 0.0, null,
                            "needInputUserCardName", false))));
            withdrawConfig = List.of(
                    m("group", "Bank card", "list", List.of(channel("11", "BANK_CARD", "To bank card", "100-50000", 0.01, null,
                            "needChooseBankCard", true))),
                    m("group", "Wallet", "list", List.of(channel("12", "WALLET", "To wallet", "100,200,500", 0.0, null,
                            "needChooseBankCard", false))));
            List<Object> items = new ArrayList<>();
            int[] colours = {0xE53935, 0xFDD835, 0x43A047, 0x1E88E5};
            for (int i = 0; i < colours.length; i++) {
                files.put("emoji/" + (i + 1) + ".png", Png.solid(colours[i], 64));
                items.add(m("faceIndex", i, "faceId", i + 1, "faceUrl", base + "files/emoji/" + (i + 1) + ".png"));
            }
            emojiPacks = List.of(m("chatPanelIcon", base + "files/emoji/1.png", "faceName", "Colours", "items", items, "timFaceId", 1));
            files.put("app/icon.png", Png.solid(0x3949AB, 96));

            User demo = addUser("demo", "123456", "Demo", "13800000001", "CN", 0x8E24AA, "DEMO01");
            demo.fundPwd = pw("123456");
            demo.withdrawName = "Demo User";
            User friend = addUser("friend", "123456", "Friend", "13800000002", "CN", 0x00897B, "FRND02");
            credit(demo, 100000, "RECHARGE", "opening balance");
            credit(friend, 50000, "RECHARGE", "opening balance");
            Card card = new Card();
            card.id = ++seq;
            card.username = "demo";
            card.bankId = 1;
            card.bankName = "North Bank";
            card.branch = "Main Street";
            card.cardName = demo.withdrawName;
            card.cardNum = "6222000000001234";
            cards.add(card);

            Group g = new Group();
            g.groupId = "group1";
            g.name = "Group One";
            g.owner = "demo";
            g.introduction = "The first group";
            g.notification = "Welcome to group1";
            g.createTime = LocalDateTime.now().format(TIME);
            g.faceUrl = base + "files/group/group1.png";
            for (String f : new String[]{"add-member", "add-friend", "upload", "exit", "show-member"}) g.flags.put(f, true);
            g.flags.put("anonymous-chat", false);
            g.members.add("demo");
            g.members.add("friend");
            files.put("group/group1.png", Png.solid(0xFB8C00, 96));
            addGroupFile(g, "readme.txt", "group1 files\nThis text file is served by the backend stand-in.\n".getBytes(StandardCharsets.UTF_8));
            addGroupFile(g, "photo.png", Png.solid(0x6D4C41, 128));
            groups.put(g.groupId, g);
        }

        private Map<String, Object> nav(int id, String name) {
            return m("id", id, "name", name, "url", base + "page/nav/" + id);
        }

        private Map<String, Object> channel(String id, String source, String name, String range, double fee, String dataType,
                                            String flag, boolean flagValue) {
            Map<String, Object> c = m("amountMaxPrecision", 2, "amountRange", range, "configId", id, "configSource", source,
                    "group", name, "name", name, flag, flagValue, "serviceChargePercent", fee,
                    "serviceChargePercentStr", Math.round(fee * 100) + "%", "selected", false);
            Map<String, Object> kept = new LinkedHashMap<>(c);
            kept.put("dataType", dataType);
            channels.put(id, kept);
            return c;
        }

        private void addGroupFile(Group g, String name, byte[] bytes) {
            String path = "group/" + g.groupId + "/" + name;
            files.put(path, bytes);
            g.files.add(m("createTime", LocalDateTime.now().format(TIME), "fileName", name, "groupId", g.groupId,
                    "id", String.valueOf(++seq), "postfix", name.substring(name.lastIndexOf('.') + 1),
                    "size", Math.round(bytes.length / 10.24) / 100.0, "url", base + "files/" + path));
        }

        private User addUser(String username, String password, String nickname, String mobile, String country, int colour,
                             String inviteCode) {
            User u = new User();
            u.id = nextUserId();
            u.username = username;
            u.pwd = pw(password);
            u.nickname = nickname;
            u.mobile = mobile;
            u.countryCode = country;
            u.inviteCode = inviteCode;
            if (colour != 0) {
                files.put("avatar/" + username + ".png", Png.solid(colour, 96));
                u.avatar = base + "files/avatar/" + username + ".png";
            }
            users.put(username, u);
            return u;
        }

        // ------------------------------------------------ accounts

        User user(Req r) {
            User u = users.get(r.user);
            if (u == null) throw new Fail("401", "not logged in or the token has expired");
            return u;
        }

        Object login(Req r) {
            User u = users.get(r.need("username"));
            if (u == null || !u.pwd.equals(pw(r.need("password")))) throw new Fail("500", "wrong user name or password");
            String token = hex(16);
            tokens.put(token, u.username);
            return userInfo(u.username, token);
        }

        Map<String, Object> userInfo(String username, String token) {
            User u = users.get(username);
            String prefix = null;
            for (Object c : countries) {
                Map<?, ?> cm = (Map<?, ?>) c;
                if (cm.get("code").equals(u.countryCode)) prefix = (String) cm.get("prefix");
            }
            return m("balance", money(u.balance), "fundPwdBound", u.fundPwd != null, "messageEncryptKey", MESSAGE_KEY,
                    "mobile", u.mobile, "mobilePrefix", prefix, "myInviteCode", u.inviteCode, "tecentImSdkAppid", IM_APP_ID,
                    "token", token, "userSig", userSig(u.username), "username", u.username, "withdrawName", u.withdrawName);
        }

        private static String userSig(String username) {
            // Unlike a real IM UserSig, which is signed with the IM app's secret key and checked
            // by the IM service, this value is only "sig-" plus the first 24 hex digits of an MD5
            // of the user name and app ID, so it carries no signature and would not pass that
            // check.
            return "sig-" + md5(username + ":" + IM_APP_ID).substring(0, 24);
        }

        private Map<String, Object> registerConfig() {
            for (Object o : config) {
                Map<?, ?> c = (Map<?, ?>) o;
                if ("REGISTER".equals(c.get("group"))) {
                    @SuppressWarnings("unchecked") Map<String, Object> item = (Map<String, Object>) c.get("config");
                    return item;
                }
            }
            return m();
        }

        private Map<String, Object> redEnvelopeConfig() {
            for (Object o : config) {
                Map<?, ?> c = (Map<?, ?>) o;
                if ("RED_ENVELOPE".equals(c.get("group"))) {
                    @SuppressWarnings("unchecked") Map<String, Object> item = (Map<String, Object>) c.get("config");
                    return item;
                }
            }
            return m();
        }

        Object sendSms(Req r) {
            String mobile = r.need("mobile");
            if (!mobile.matches("[0-9]{5,15}")) throw new Fail("501", "invalid mobile number");
            String country = r.need("countryCode");
            boolean known = false;
            for (Object c : countries) known |= ((Map<?, ?>) c).get("code").equals(country);
            if (!known) throw new Fail("501", "unknown country code");
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            sms.put(mobile, code);
            // The six-digit code is only stored in the in-memory sms map and printed to standard
            // output. Unlike a real SMS verification service, no text message is sent to the
            // phone.
            System.out.println("[backend stand-in] SMS to " + country + " " + mobile + ": verification code " + code);
            return "verification code sent";
        }

        Object register(Req r) {
            Map<String, Object> cfg = registerConfig();
            String username = r.need("username");
            if (users.containsKey(username)) throw new Fail("603", "the user name is already taken");
            String pwd = r.need("loginPwd");
            String mobile = r.str("mobile");
            if (Boolean.TRUE.equals(cfg.get("mobileRequired"))) mobile = r.need("mobile");
            String invitedBy = null;
            String invite = r.str("inviteCode");
            if (invite != null && !invite.trim().isEmpty()) {
                for (User u : users.values()) if (u.inviteCode.equalsIgnoreCase(invite.trim())) invitedBy = u.username;
                if (invitedBy == null) throw new Fail("500", "invalid invite code");
            } else if (Boolean.TRUE.equals(cfg.get("inviteCodeRequired"))) {
                throw new Fail("501", "inviteCode is required");
            }
            if (Boolean.TRUE.equals(cfg.get("mobileVerificationCodeRequired"))) {
                String code = r.need("mobileVerificationCode");
                if (mobile == null || !code.equals(sms.get(mobile))) throw new Fail("500", "wrong verification code");
                sms.remove(mobile);
            }
            String fundPwd = r.str("fundPwd");
            if (Boolean.TRUE.equals(cfg.get("fundPwdRequired"))) fundPwd = r.need("fundPwd");
            String nickname = r.str("nickname");
            if (nickname != null && nickname.equals(username)) throw new Fail("500", "the nickname must differ from the account");
            User u = addUser(username, pwd, nickname == null || nickname.isEmpty() ? username : nickname, mobile,
                    r.str("mobileCountryCode"), 0, null);
            do u.inviteCode = hex(3).toUpperCase(); while (inviteTaken(u));
            u.invitedBy = invitedBy;
            u.avatar = r.str("avatar");
            u.sex = r.str("sex");
            u.birthday = r.str("birthday");
            u.registerDevice = r.str("registerDevice");
            u.deviceUnique = r.str("deviceUnique");
            if (fundPwd != null && !fundPwd.isEmpty()) u.fundPwd = pw(fundPwd);
            return true;
        }

        private boolean inviteTaken(User me) {
            for (User u : users.values()) if (u != me && me.inviteCode.equals(u.inviteCode)) return true;
            return false;
        }

        private int nextUserId() {
            int max = 0;
            for (User u : users.values()) max = Math.max(max, u.id);
            return max + 1;
        }

        Object logout(Req r) {
            tokens.remove(r.token);
            return true;
        }

        Object deleteUser(Req r) {
            String name = user(r).username;
            users.remove(name);
            tokens.values().removeIf(name::equals);
            cards.removeIf(c -> c.username.equals(name));
            for (Group g : groups.values()) g.members.remove(name);
            return true;
        }

        Object editLoginPwd(Req r) {
            User u = user(r);
            if (!u.pwd.equals(pw(r.need("oldPwd")))) throw new Fail("500", "wrong old password");
            u.pwd = pw(r.need("newPwd"));
            return true;
        }

        // ------------------------------------------------ common

        Object latestVersion(Req r) {
            String type = r.str("appType") == null ? "android" : r.str("appType");
            if (!type.equals("android")) throw new Fail("404", "no version for app type " + type);
            return m("id", 1, "appType", "android", "versionName", "1.0.0", "versionCode", 1, "compulsory", false,
                    "note", "First release", "downloadUrl", base + "page/download", "createTime", "2024-01-01 00:00:00");
        }

        Object navigatorClick(Req r) {
            Long id = r.lng("id");
            boolean known = false;
            for (Object n : navigators) known |= id != null && ((Map<?, ?>) n).get("id").equals(id.intValue());
            if (!known) throw new Fail("404", "no such navigator item");
            clicks.merge(id.intValue(), 1, Integer::sum);
            return true;
        }

        Object deviceInfo(Req r) {
            User u = user(r);
            for (String k : new String[]{"appVersion", "deviceBrand", "systemModel", "systemVersion", "deviceUnique"}) {
                u.device.put(k, r.str(k));
            }
            return true;
        }

        Object addEmoji(Req r) {
            Map<String, Object> e = m("url", r.need("url"), "id", (int) ++seq);
            user(r).emojis.add(e);
            return e;
        }

        Object deleteEmoji(Req r) {
            Long id = r.lng("id");
            if (id == null || !user(r).emojis.removeIf(e -> e.get("id").equals(id.intValue()))) {
                throw new Fail("404", "no such emoji");
            }
            return true;
        }

        Object upload(Req r, String type) {
            Multipart.Part part = Multipart.find(r.contentType, r.raw, "file");
            if (part == null) throw new Fail("501", "multipart part 'file' is required");
            String name = part.filename == null || part.filename.isEmpty() ? "upload.bin" : part.filename;
            String path = "upload/" + type + "/" + (++seq) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(path, part.bytes);
            return base + "files/" + path;
        }

        String page(String path) {
            if (path.startsWith("/page/nav/")) {
                for (Object o : navigators) {
                    Map<?, ?> n = (Map<?, ?>) o;
                    if (path.equals("/page/nav/" + n.get("id"))) {
                        return html(String.valueOf(n.get("name")), "Visits: " + clicks.getOrDefault((Integer) n.get("id"), 0));
                    }
                }
                return null;
            }
            if (path.equals("/page/club")) return html("Club", "Partner offers");
            if (path.equals("/page/download")) return html("Download", "Latest version 1.0.0 (version code 1)");
            if (path.startsWith("/pay/")) {
                for (Row o : rechargeOrders) {
                    if (path.equals("/pay/" + o.bean.get("orderNum"))) {
                        return html("Payment", "Order " + o.bean.get("orderNum") + ": " + o.bean.get("requestAmount")
                                + ". Status: pending. Payment is not available in this stand-in.");
                    }
                }
            }
            return null;
        }

        private static String html(String title, String text) {
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>" + text + "</p></body></html>";
        }

        // ------------------------------------------------ wallet

        private void checkFundPwd(User u, String given) {
            if (u.fundPwd == null) throw new Fail("500", "set a fund password first");
            if (given == null || !u.fundPwd.equals(pw(given))) throw new Fail("500", "wrong fund password");
        }

        Object bindWithdrawName(Req r) {
            User u = user(r);
            if (u.withdrawName != null) throw new Fail("500", "the withdraw name is already bound");
            String name = r.need("withdrawName");
            String pwd = r.need("fundPwd");
            if (u.fundPwd != null) checkFundPwd(u, pwd);
            else u.fundPwd = pw(pwd);
            u.withdrawName = name;
            return true;
        }

        Object bindFundPwd(Req r) {
            User u = user(r);
            if (u.fundPwd != null) throw new Fail("500", "the fund password is already set");
            u.fundPwd = pw(r.need("password"));
            return true;
        }

        Object editFundPwd(Req r) {
            User u = user(r);
            if (u.fundPwd == null) throw new Fail("500", "set a fund password first");
            if (!u.fundPwd.equals(pw(r.need("oldPwd")))) throw new Fail("500", "wrong old fund password");
            u.fundPwd = pw(r.need("newPwd"));
            return true;
        }

        Object addCard(Req r) {
            User u = user(r);
            checkFundPwd(u, r.str("fundPwd"));
            Long bankId = r.lng("bankId");
            Map<?, ?> bank = null;
            for (Object b : banks) if (bankId != null && ((Map<?, ?>) b).get("id").equals(bankId.intValue())) bank = (Map<?, ?>) b;
            if (bank == null) throw new Fail("500", "unknown bank");
            String num = r.need("cardNum").replace(" ", "");
            if (!num.matches("[0-9]{8,24}")) throw new Fail("501", "invalid card number");
            for (Card c : cards) if (c.username.equals(u.username) && c.cardNum.equals(num)) throw new Fail("603", "the card is already added");
            Card c = new Card();
            c.id = ++seq;
            c.username = u.username;
            c.bankId = bankId.intValue();
            c.bankName = (String) bank.get("name");
            c.branch = r.str("branch");
            c.cardName = u.withdrawName;
            c.cardNum = num;
            cards.add(c);
            return true;
        }

        List<Object> cards(String username) {
            List<Object> out = new ArrayList<>();
            for (Card c : cards) {
                if (c.username.equals(username)) {
                    out.add(m("bankId", (long) c.bankId, "bankName", c.bankName, "branch", c.branch, "cardName", c.cardName,
                            "cardNum", c.cardNum, "enabled", true, "id", c.id));
                }
            }
            return out;
        }

        Object deleteCard(Req r) {
            Long id = r.lng("id");
            if (id == null || !cards.removeIf(c -> c.id == id && c.username.equals(r.user))) throw new Fail("404", "no such bank card");
            return true;
        }

        private Map<String, Object> channelOf(Req r, List<Object> groups) {
            String id = r.str("configId");
            if (id != null && id.endsWith(".0")) id = id.substring(0, id.length() - 2);
            for (Object g : groups) {
                for (Object c : (List<?>) ((Map<?, ?>) g).get("list")) {
                    Map<?, ?> ch = (Map<?, ?>) c;
                    if (ch.get("configId").equals(id)) {
                        String source = r.str("configSource");
                        if (source != null && !source.isEmpty() && !source.equals(ch.get("configSource"))) break;
                        return channels.get(id);
                    }
                }
            }
            throw new Fail("500", "unknown channel");
        }

        private long amountIn(Req r, String range) {
            Double d = r.dbl("amount");
            if (d == null || d <= 0) throw new Fail("501", "amount must be greater than 0");
            long cents = cents(d);
            if (range.contains(",")) {
                boolean ok = false;
                for (String a : range.split(",")) ok |= cents(Double.parseDouble(a.trim())) == cents;
                if (!ok) throw new Fail("500", "amount must be one of " + range);
            } else if (!inRange(cents, range)) {
                throw new Fail("500", "amount must be within " + range);
            }
            return cents;
        }

        Object recharge(Req r) {
            User u = user(r);
            Map<String, Object> ch = channelOf(r, rechargeConfig);
            long cents = amountIn(r, (String) ch.get("amountRange"));
            String payer = r.str("userCardName");
            if (Boolean.TRUE.equals(ch.get("needInputUserCardName")) && (payer == null || payer.trim().isEmpty())) {
                throw new Fail("501", "userCardName is required");
            }
            String remark = r.str("remark");
            if (remark != null && remark.length() > 50) throw new Fail("501", "the remark is longer than 50 characters");
            double percent = (Double) ch.get("serviceChargePercent");
            long fee = Math.round(cents * percent);
            Row o = order(u.username, "R", cents, fee, percent, ch, remark);
            rechargeOrders.add(o);
            String type = (String) ch.get("dataType");
            Object data = null;
            if ("URL".equals(type)) data = base + "pay/" + o.bean.get("orderNum");
            if ("BANK_CARD".equals(type)) data = GSON.toJson(receivingCard);
            return m("data", data, "dataType", type, "orderId", String.valueOf(o.bean.get("id")));
        }

        private Row order(String username, String prefix, long cents, long fee, double percent, Map<String, Object> ch, String remark) {
            Row o = new Row();
            o.username = username;
            o.time = LocalDateTime.now();
            long id = ++seq;
            o.bean = m("createTime", o.time.format(TIME), "id", id,
                    "orderNum", prefix + o.time.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id,
                    "payAmount", money(cents), "receiveAmount", money(cents - fee), "requestAmount", money(cents),
                    "serviceCharge", money(fee), "serviceChargePercent", percent,
                    "serviceChargePercentStr", ch.get("serviceChargePercentStr"), "status", 1, "remark", remark);
            return o;
        }

        Object withdraw(Req r) {
            User u = user(r);
            Map<String, Object> ch = channelOf(r, withdrawConfig);
            checkFundPwd(u, r.str("fundPwd"));
            long cents = amountIn(r, (String) ch.get("amountRange"));
            String remark = (String) ch.get("name");
            if (Boolean.TRUE.equals(ch.get("needChooseBankCard"))) {
                Long cardId = r.lng("bankCardId");
                Card card = null;
                for (Card c : cards) if (cardId != null && c.id == cardId && c.username.equals(u.username)) card = c;
                if (card == null) throw new Fail("500", "choose one of your bank cards");
                remark = card.bankName + " " + card.cardNum.substring(Math.max(0, card.cardNum.length() - 4));
            }
            if (u.balance < cents) throw new Fail("500", "insufficient balance");
            double percent = (Double) ch.get("serviceChargePercent");
            Row o = order(u.username, "W", cents, Math.round(cents * percent), percent, ch, remark);
            withdrawOrders.add(o);
            credit(u, -cents, "WITHDRAW", "withdraw " + o.bean.get("orderNum"));
            return true;
        }

        void credit(User u, long cents, String type, String remark) {
            u.balance += cents;
            Row b = new Row();
            b.username = u.username;
            b.time = LocalDateTime.now();
            b.bean = m("amount", money(cents), "balance", money(u.balance), "createTime", b.time.format(TIME),
                    "id", String.valueOf(++seq), "remark", remark, "type", type);
            bills.add(b);
        }

        Object page(Req r, List<Row> rows) {
            Long current = r.lng("current"), size = r.lng("size");
            int cur = current == null || current < 1 ? 1 : current.intValue();
            int sz = size == null || size < 1 ? 20 : size.intValue();
            LocalDate start = date(r.str("startDate")), end = date(r.str("endDate"));
            List<Object> hits = new ArrayList<>();
            for (int i = rows.size() - 1; i >= 0; i--) {
                Row row = rows.get(i);
                LocalDate d = row.time.toLocalDate();
                if (row.username.equals(r.user) && (start == null || !d.isBefore(start)) && (end == null || !d.isAfter(end))) {
                    hits.add(row.bean);
                }
            }
            int from = Math.min(hits.size(), (cur - 1) * sz);
            return m("current", cur, "pages", (hits.size() + sz - 1) / sz, "records", hits.subList(from, Math.min(hits.size(), from + sz)),
                    "size", sz, "total", hits.size());
        }

        private static LocalDate date(String s) {
            try {
                return s == null || s.isEmpty() ? null : LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s);
            } catch (RuntimeException e) {
                throw new Fail("501", "dates are yyyy-MM-dd");
            }
        }

        // ------------------------------------------------ red packets

        Object sendPacket(Req r, boolean group) {
            User u = user(r);
            Map<String, Object> cfg = redEnvelopeConfig();
            if (Boolean.FALSE.equals(cfg.get("enabled"))) throw new Fail("500", "red packets are disabled");
            Double d = r.dbl("amount");
            if (d == null || d <= 0) throw new Fail("501", "amount must be greater than 0");
            long cents = cents(d);
            Packet p = new Packet();
            p.group = group;
            p.remark = r.str("remark");
            if (group) {
                p.groupId = r.need("groupId");
                Long num = r.lng("num");
                int max = ((Number) cfg.get("groupMaxNum")).intValue();
                if (num == null || num < 1 || num > max) throw new Fail("500", "the number of packets must be 1 to " + max);
                p.num = num.intValue();
                if (cents < p.num) throw new Fail("500", "each packet needs at least 0.01");
                if (!inRange(Math.round((double) cents / p.num), (String) cfg.get("groupAverageAmountRange"))) {
                    throw new Fail("500", "the average amount must be within " + cfg.get("groupAverageAmountRange"));
                }
            } else {
                p.receiver = r.need("receiveUsername");
                if (!users.containsKey(p.receiver)) throw new Fail("404", "no such user: " + p.receiver);
                if (p.receiver.equals(u.username)) throw new Fail("500", "you cannot send a red packet to yourself");
                p.num = 1;
                if (!inRange(cents, (String) cfg.get("personalAmountRange"))) {
                    throw new Fail("500", "the amount must be within " + cfg.get("personalAmountRange"));
                }
            }
            if (u.balance < cents) throw new Fail("500", "insufficient balance");
            p.id = ++seq;
            p.sender = u.username;
            p.total = cents;
            p.time = LocalDateTime.now();
            packets.put(p.id, p);
            credit(u, -cents, "RED_PACKET_SEND", (group ? "group red packet " : "red packet ") + p.id);
            return p.id;
        }

        private Packet packet(Req r, boolean group) {
            Long id = r.lng("id");
            Packet p = id == null ? null : packets.get(id);
            if (p == null || p.group != group) throw new Fail("404", "no such red packet");
            Object hours = redEnvelopeConfig().get("expireHours");
            if (p.status == 1 && hours != null && LocalDateTime.now().isAfter(p.time.plusHours(((Number) hours).longValue()))) {
                p.status = 3;
                User sender = users.get(p.sender);
                if (sender != null) credit(sender, p.total - p.received(), "RED_PACKET_REFUND", "expired red packet " + p.id);
            }
            return p;
        }

        Object receivePacket(Req r, boolean group) {
            User u = user(r);
            Packet p = packet(r, group);
            for (Map<String, Object> x : p.receipts) if (x.get("receiveUsername").equals(u.username)) throw new Fail("500", "already received");
            if (!group && !u.username.equals(p.receiver)) throw new Fail("403", "this red packet is not for you");
            if (p.status == 3) throw new Fail("500", "the red packet has expired");
            if (p.status == 2) throw new Fail("500", "the red packet has been taken");
            long rest = p.total - p.received();
            int left = p.num - p.receipts.size();
            long cents = left == 1 ? rest : 1 + RANDOM.nextInt((int) Math.max(1, Math.min(rest - left, 2 * rest / left - 1)));
            p.receipts.add(m("amount", money(cents), "avatar", u.avatar == null ? "" : u.avatar, "id", ++seq,
                    "nameCard", u.nickname, "username", u.username, "receiveUsername", u.username, "cents", cents));
            if (p.receipts.size() == p.num) p.status = 2;
            credit(u, cents, "RED_PACKET_RECEIVE", (group ? "group red packet " : "red packet ") + p.id);
            return money(cents);
        }

        Object singlePacket(Req r) {
            Packet p = packet(r, false);
            if (!r.user.equals(p.sender) && !r.user.equals(p.receiver)) throw new Fail("403", "this red packet is not yours");
            User rec = users.get(p.receiver);
            return m("amount", money(p.total), "id", p.id, "remark", p.remark, "status", p.status, "username", p.sender,
                    "receiveUserNickname", rec == null ? p.receiver : rec.nickname, "receiveUsername", p.receiver,
                    "receiveUserAvatar", rec == null || rec.avatar == null ? "" : rec.avatar, "sendUsername", p.sender);
        }

        Object groupPacket(Req r) {
            Packet p = packet(r, true);
            boolean mine = false;
            for (Map<String, Object> x : p.receipts) mine |= x.get("receiveUsername").equals(r.user);
            return m("amount", money(p.total), "currentUserReceived", mine, "id", p.id, "num", p.num,
                    "receivedAmount", money(p.received()), "receivedNum", p.receipts.size(), "remark", p.remark,
                    "status", p.status, "username", p.sender, "sendUsername", p.sender);
        }

        Object receivers(Req r) {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : packet(r, true).receipts) {
                Map<String, Object> item = new LinkedHashMap<>(x);
                item.remove("cents");
                out.add(item);
            }
            return out;
        }

        // ------------------------------------------------ groups

        private Group group(Req r) {
            Group g = groups.get(r.need("groupId"));
            if (g == null) throw new Fail("404", "no such group");
            return g;
        }

        Group member(Req r) {
            Group g = group(r);
            if (!g.members.contains(r.user)) throw new Fail("403", "you are not a member of this group");
            return g;
        }

        Group owned(Req r) {
            Group g = group(r);
            if (!g.owner.equals(r.user)) throw new Fail("403", "only the group owner can do this");
            return g;
        }

        Object groupInfo(Group g) {
            User owner = users.get(g.owner);
            return m("addFriendEnabled", g.flags.get("add-friend"), "addMemberEnabled", g.flags.get("add-member"),
                    "anonymousChatEnabled", g.flags.get("anonymous-chat"), "createTime", g.createTime, "faceUrl", g.faceUrl,
                    "groupId", g.groupId, "groupName", g.name, "introduction", g.introduction, "notification", g.notification,
                    "ownerUserId", owner == null ? null : owner.id, "ownerUserNickname", owner == null ? null : owner.nickname,
                    "ownerUsername", g.owner, "showMemberEnabled", g.flags.get("show-member"), "shutUpState", "NORMAL",
                    "uploadEnabled", g.flags.get("upload"), "exitEnabled", g.flags.get("exit"), "msgIntervalTime", 0);
        }

        private List<String> existing(Req r) {
            List<String> names = r.list("usernameList");
            if (names.isEmpty()) throw new Fail("501", "usernameList is required");
            for (String n : names) if (!users.containsKey(n)) throw new Fail("404", "no such user: " + n);
            return names;
        }

        Object setFlag(Req r, String flag) {
            owned(r).flags.put(flag, Boolean.parseBoolean(r.need("enable")));
            return true;
        }

        Object addMembers(Req r) {
            Group g = member(r);
            if (!g.owner.equals(r.user) && !g.flags.get("add-member")) throw new Fail("403", "members may not add members in this group");
            g.members.addAll(existing(r));
            return true;
        }

        Object removeMembers(Req r) {
            Group g = owned(r);
            List<String> names = existing(r);
            if (names.contains(g.owner)) throw new Fail("500", "the owner cannot be removed");
            for (String n : names) if (!g.members.contains(n)) throw new Fail("404", n + " is not a member");
            g.members.removeAll(names);
            return true;
        }

        Object qrJoin(Req r) {
            Group g = group(r);
            String inviter = r.need("username");
            if (!g.members.contains(inviter)) throw new Fail("500", "the QR code is not valid for this group");
            Long time = r.lng("time");
            if (time != null && System.currentTimeMillis() - time > 7L * 24 * 3600 * 1000) throw new Fail("500", "the QR code has expired");
            g.members.add(r.user);
            return true;
        }

        Object copyGroup(Req r) {
            Group from = owned(r);
            Group g = new Group();
            int n = groups.size() + 1;
            while (groups.containsKey("group" + n)) n++;
            g.groupId = "group" + n;
            g.name = r.need("groupName");
            g.owner = r.user;
            g.introduction = from.introduction;
            g.notification = from.notification;
            g.createTime = LocalDateTime.now().format(TIME);
            g.faceUrl = from.faceUrl;
            g.flags.putAll(from.flags);
            g.members.addAll(from.members);
            groups.put(g.groupId, g);
            return g.groupId;
        }
    }

    // ---------------------------------------------------------------- helpers

    static long cents(double amount) {
        long c = Math.round(amount * 100);
        if (Math.abs(amount * 100 - c) > 1e-6) throw new Fail("501", "amounts have at most two decimals");
        return c;
    }

    static double money(long cents) {
        return cents / 100.0;
    }

    /** "min-max", e.g. "0.01-200". */
    static boolean inRange(long cents, String range) {
        if (range == null || !range.contains("-")) return true;
        String[] mm = range.split("-");
        return cents >= Math.round(Double.parseDouble(mm[0].trim()) * 100) && cents <= Math.round(Double.parseDouble(mm[1].trim()) * 100);
    }

    /** Stored passwords are MD5 hex; a password that arrives as 32 hex digits is taken as already hashed. */
    static String pw(String s) {
        return s.matches("[0-9a-fA-F]{32}") ? s.toLowerCase() : md5(s);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Just enough multipart/form-data parsing to pull one named part out of a request body. */
    static class Multipart {
        static class Part {
            String filename;
            byte[] bytes;
        }

        static Part find(String contentType, byte[] body, String name) {
            if (contentType == null || !contentType.contains("boundary=")) return null;
            String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delim, 0);
            while (at >= 0) {
                int headStart = at + delim.length + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
                int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), Math.max(headEnd, 0));
                if (headEnd < 0 || next < 0) return null;
                String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
                if (head.contains("name=\"" + name + "\"")) {
                    Part p = new Part();
                    int f = head.indexOf("filename=\"");
                    if (f >= 0) p.filename = head.substring(f + 10, head.indexOf('"', f + 10));
                    p.bytes = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
                    return p;
                }
                at = next + 2;
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] what, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    /** Solid-colour PNG images for avatars, emoji and seeded files. */
    static class Png {
        static byte[] solid(int rgb, int size) {
            try {
                java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) img.setRGB(x, y, rgb);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                javax.imageio.ImageIO.write(img, "png", out);
                return out.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
