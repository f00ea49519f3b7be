// Stand-in for the JingYu app's own server, which cannot be had here: the calls of the app's CommonApi,
// answered from state kept in memory and seeded from stubs/server/seed.json (users and tokens, SMS codes
// written to its log as an SMS gateway would send them, fund centres and their accounts, query tasks,
// each user's linked accounts), plus the H5 pages, banner pictures and upgrade download its answers name.
package com.velretix.jingyu.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    public static final int PORT = 18080;
    /** How long a fund login at a centre lasts before a refresh answers "104". */
    private static final int SESSION_DAYS = 180;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy.MM.dd");
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(6);
    private final JsonObject seed;
    private final Random random = new Random();
    private final List<String> log = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, JsonObject> centres = new HashMap<>();
    private int nextUserId = 10001;
    private int nextSubmitNo = 1;

    private static final class User {
        String id, mobile, captchaRegion, captchaCode;
        final List<Link> links = new ArrayList<>();
        Link current;
        Task task;
    }

    /** A fund account linked to a user: loggedIn is its last fund login, updated its last refresh. */
    private static final class Link {
        String loginId;
        JsonObject centre, account;
        LocalDate loggedIn, updated;
    }

    /** A query at the fund centre: the first poll answers "9", later ones the outcome. */
    private static final class Task {
        JsonObject centre, account;
        boolean refresh, applied;
        int polls;
        String status, message, smsCode;
    }

    private static final class Failure extends RuntimeException {
        final String code;

        Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private StubServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement c : seed.getAsJsonArray("centres")) {
            centres.put(str(c, "regionId"), c.getAsJsonObject());
        }
        for (JsonElement u : seed.getAsJsonArray("users")) {
            User user = newUser(str(u, "mobile"));
            for (JsonElement l : u.getAsJsonObject().getAsJsonArray("links")) {
                String[] loginId = str(l, "loginId").split("-");
                JsonObject centre = centres.get(loginId[0]);
                Link link = link(user, centre, findAccount(centre, "account", loginId[1]));
                link.loggedIn = LocalDate.parse(str(l, "loggedIn"));
                link.updated = LocalDate.parse(str(l, "updated"));
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts the stand-in on 127.0.0.1:port, run from the repository root (it reads stubs/server/seed.json). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The server's log lines so far ("SMS to <mobile>: <code>", "Captcha for <mobile>: <code>"). */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    public static void main(String[] args) throws IOException {
        start(PORT);
        System.out.println("Stand-in server on http://127.0.0.1:" + PORT + "/");
    }

    private void note(String line) {
        log.add(line);
        System.out.println(line);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith("/api/")) {
                get(exchange, path);
                return;
            }
            Map<String, String> form = new HashMap<>();
            for (String part : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            Map<String, Object> answer;
            synchronized (this) { // tests hold this lock to keep answers back
                try {
                    answer = obj("code", "0", "message", "成功", "data", api(path, form, exchange));
                } catch (Failure f) {
                    answer = obj("code", f.code, "message", f.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer = obj("code", "500", "message", "服务器繁忙，请稍后重试");
                }
            }
            send(exchange, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    private Object api(String path, Map<String, String> f, HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        User caller = token == null ? null : tokens.get(token);
        switch (path) {
            case "/api/user/captcha": return sendSms(f.get("mobile"));
            case "/api/user/login": return login(f.get("mobile"), f.get("code"));
            case "/api/home/initialization": return home(base);
            case "/api/home/getH5Pages": return h5Pages(base);
            case "/api/home/notice": return notices(base, f.get("offset"), f.get("size"));
            case "/api/home/getUserCount": return obj("userCount", users.size());
            case "/api/home/upgrade": return upgrade(base, f.get("system"), caller);
            case "/api/home/geocoder": return geocoder(f.get("lat"), f.get("lng"));
            case "/api/city/queryCollectionCitys": return cities();
            case "/api/gjj/queryCenter": return queryCenter(f.get("city_code"));
            default:
        }
        if (caller == null) {
            throw new Failure("401", "登录已失效，请重新登录");
        }
        switch (path) {
            case "/api/user/logout": tokens.remove(token); return null;
            case "/api/user/detail": return obj("mobile", caller.mobile);
            case "/api/gjj/getLoginArgs": return loginArgs(caller, f.get("region_id"));
            case "/api/gjj/getLoginImageCode": return loginImageCode(caller, f.get("region_id"));
            case "/api/gjj/submitLogin": return submitLogin(caller, f.get("args"), f.get("login_type"), f.get("region_id"));
            case "/api/gjj/checkStatus": return checkStatus(caller);
            case "/api/gjj/submitAdditionalInput": return additionalInput(caller, f.get("args"));
            case "/api/gjj/submitCheckCode": return refresh(caller, f.get("image_code"));
            case "/api/gjj/getAbstractInfo": return abstractInfo(current(caller));
            case "/api/gjj/getGjjCount": return accounts(caller);
            case "/api/gjj/delGjjCount": return unlink(caller, f.get("login_id"));
            case "/api/gjj/getPaymentForChart": return chart(current(caller));
            case "/api/gjj/getPaymentDetail": return paymentDetail(current(caller));
            default: throw new Failure("404", "接口不存在");
        }
    }

    // ---- App users ----

    private User newUser(String mobile) {
        User user = new User();
        user.id = String.valueOf(nextUserId++);
        user.mobile = mobile;
        users.put(mobile, user);
        return user;
    }

    private String code(int digits) {
        return String.format("%0" + digits + "d", random.nextInt((int) Math.pow(10, digits)));
    }

    private Object sendSms(String mobile) {
        if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) {
            throw new Failure("400", "请输入正确的手机号");
        }
        String code = code(6);
        smsCodes.put(mobile, code);
        note("SMS to " + mobile + ": " + code);
        return obj("success", true);
    }

    private Object login(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            throw new Failure("400", "短信验证码错误");
        }
        smsCodes.remove(mobile);
        User user = users.containsKey(mobile) ? users.get(mobile) : newUser(mobile);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return obj("userId", user.id, "token", token);
    }

    // ---- Home ----

    private Object home(String base) {
        List<Object> banners = new ArrayList<>(), headlines = new ArrayList<>();
        JsonArray seedBanners = seed.getAsJsonArray("banners"), notices = seed.getAsJsonArray("notices");
        for (int i = 0; i < seedBanners.size(); i++) {
            banners.add(obj("imgUrl", base + "/img/banner/" + i + ".png", "landingPageUrl", base + "/h5/page/" + str(seedBanners.get(i), "page")));
        }
        for (int i = 0; i < notices.size(); i++) {
            if (notices.get(i).getAsJsonObject().has("headline")) {
                headlines.add(notice(base, i));
            }
        }
        return obj("banner", obj("items", banners), "appNews", obj("items", headlines));
    }

    private Object notice(String base, int i) {
        JsonElement n = seed.getAsJsonArray("notices").get(i);
        return obj("title", str(n, "title"), "url", base + "/h5/notice/" + i, "modifiedTime", str(n, "time"));
    }

    private Object h5Pages(String base) {
        List<Object> pages = new ArrayList<>();
        for (JsonElement p : seed.getAsJsonArray("pages")) {
            pages.add(obj("pageKey", str(p, "key"), "pageUrl", base + "/h5/page/" + str(p, "key")));
        }
        return obj("pages", pages);
    }

    private Object notices(String base, String offset, String size) {
        int from, count;
        try {
            from = Integer.parseInt(offset);
            count = Integer.parseInt(size);
        } catch (NumberFormatException e) {
            throw new Failure("400", "参数错误");
        }
        if (from < 0 || count <= 0) {
            throw new Failure("400", "参数错误");
        }
        List<Object> items = new ArrayList<>();
        for (int i = from; i < Math.min(seed.getAsJsonArray("notices").size(), from + count); i++) {
            items.add(notice(base, i));
        }
        return obj("items", items);
    }

    /** Forced below the seed's minVersionCode, and for the users of its forcedFor list (a staged roll-out by mobile). */
    private Object upgrade(String base, String system, User caller) {
        int versionCode = 0; // no or malformed device JSON: the oldest version
        try {
            versionCode = JsonParser.parseString(system).getAsJsonObject().get("appVersionCode").getAsInt();
        } catch (RuntimeException e) {
            // keeps 0
        }
        JsonObject latest = seed.getAsJsonObject("upgrade");
        if (versionCode >= latest.get("versionCode").getAsInt()) {
            return obj("updated", false);
        }
        return obj("updated", true, "appInfo", obj("version", str(latest, "version"),
                "url", base + "/download/JingYu_" + str(latest, "version") + ".apk", "comment", str(latest, "comment"),
                "forced", versionCode < latest.get("minVersionCode").getAsInt()
                        || caller != null && latest.getAsJsonArray("forcedFor").contains(new JsonPrimitive(caller.mobile))));
    }

    private Object geocoder(String lat, String lng) {
        double la, ln;
        try {
            la = Double.parseDouble(lat);
            ln = Double.parseDouble(lng);
        } catch (RuntimeException e) {
            throw new Failure("400", "无法定位");
        }
        JsonElement nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement c : seed.getAsJsonArray("cities")) {
            JsonObject city = c.getAsJsonObject();
            double dLat = city.get("lat").getAsDouble() - la, dLng = (city.get("lng").getAsDouble() - ln) * Math.cos(Math.toRadians(la));
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = c;
            }
        }
        return obj("provinceName", str(nearest, "province"), "cityName", str(nearest, "name"), "cityCode", str(nearest, "code"));
    }

    // ---- Cities and centres ----

    private Object cities() {
        List<Object> all = new ArrayList<>(), hot = new ArrayList<>();
        TreeMap<String, JsonElement> byInitial = new TreeMap<>();
        for (JsonElement c : seed.getAsJsonArray("cities")) {
            byInitial.put(str(c, "initial") + str(c, "code"), c);
            if (c.getAsJsonObject().has("hot")) {
                hot.add(obj("cityCode", str(c, "code"), "cityName", str(c, "name")));
            }
        }
        for (JsonElement c : byInitial.values()) {
            all.add(obj("cityCode", str(c, "code"), "cityName", str(c, "name"), "cityInitial", str(c, "initial")));
        }
        return obj("allCitys", all, "hotCitys", hot);
    }

    private Object queryCenter(String cityCode) {
        boolean known = false;
        for (JsonElement c : seed.getAsJsonArray("cities")) {
            known |= str(c, "code").equals(cityCode);
        }
        if (!known) {
            throw new Failure("404", "暂不支持该城市");
        }
        List<Object> list = new ArrayList<>();
        for (JsonElement c : seed.getAsJsonArray("centres")) {
            if (str(c, "cityCode").equals(cityCode)) {
                list.add(obj("regionId", str(c, "regionId"), "regionName", str(c, "regionName"),
                        "description", str(c, "description"), "status", str(c, "status")));
            }
        }
        return obj("jyGjjCenters", list);
    }

    private JsonObject centre(String regionId) {
        JsonObject centre = centres.get(regionId);
        if (centre == null) {
            throw new Failure("404", "公积金中心不存在");
        }
        if (!"1".equals(str(centre, "status"))) {
            throw new Failure("503", str(centre, "description"));
        }
        return centre;
    }

    /** A new captcha for the user at that centre; it replaces the previous one. */
    private String captcha(User user, JsonObject centre) {
        user.captchaRegion = str(centre, "regionId");
        user.captchaCode = code(4);
        note("Captcha for " + user.mobile + ": " + user.captchaCode);
        return Pictures.captchaBase64(user.captchaCode);
    }

    /** Each captcha can be checked once. */
    private boolean captchaPasses(User user, JsonObject centre, String code) {
        if (!centre.get("captcha").getAsBoolean()) {
            return true;
        }
        boolean ok = str(centre, "regionId").equals(user.captchaRegion) && user.captchaCode != null
                && code != null && user.captchaCode.equals(code.trim());
        user.captchaCode = null;
        return ok;
    }

    private Object loginArgs(User user, String regionId) {
        JsonObject centre = centre(regionId);
        return obj("tips", str(centre, "tips"), "codeImageBase64", centre.get("captcha").getAsBoolean() ? captcha(user, centre) : "",
                "loginTypes", centre.get("loginTypes"));
    }

    /** No region: the current account's centre. A centre without captcha refreshes the user's account there at once. */
    private Object loginImageCode(User user, String regionId) {
        JsonObject centre = regionId == null || regionId.isEmpty() ? current(user).centre : centre(regionId);
        if (centre.get("captcha").getAsBoolean()) {
            return obj("needCheckCode", "1", "codeImageBase64", captcha(user, centre));
        }
        if (user.current != null && user.current.centre == centre) {
            startRefresh(user, true);
        }
        return obj("needCheckCode", "0");
    }

    // ---- Fund login, query tasks, refresh ----

    private static JsonObject parseArgs(String args) {
        try {
            return JsonParser.parseString(args).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Failure("400", "参数错误");
        }
    }

    private static JsonObject findAccount(JsonObject centre, String argName, String value) {
        for (JsonElement a : centre.getAsJsonArray("accounts")) {
            if (value.equals(str(a.getAsJsonObject().get("login"), argName))) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private Object submitted(User user, Task task) {
        user.task = task;
        return obj("submitNo", String.valueOf(nextSubmitNo++), "userKey", user.id);
    }

    private Object submitLogin(User user, String args, String loginType, String regionId) {
        JsonObject centre = centre(regionId), values = parseArgs(args), type = null;
        for (JsonElement t : centre.getAsJsonArray("loginTypes")) {
            if (str(t, "loginType").equals(loginType)) {
                type = t.getAsJsonObject();
            }
        }
        if (type == null) {
            throw new Failure("400", "登录方式无效");
        }
        String captcha = null;
        JsonObject account = null;
        boolean first = true;
        for (JsonElement arg : type.getAsJsonArray("args")) {
            String name = str(arg, "argName"), value = values.has(name) ? values.get(name).getAsString().trim() : "";
            if (value.isEmpty()) {
                throw new Failure("400", "请输入" + str(arg, "argTitle"));
            }
            if ("3".equals(str(arg, "argType"))) {
                captcha = value;
            } else if (first) {
                account = findAccount(centre, name, value);
                first = false;
            } else if (account != null && !value.equals(str(account.get("login"), name))) {
                account = null;
            }
        }
        Task task = new Task();
        task.centre = centre;
        task.account = account;
        if (!captchaPasses(user, centre, captcha)) {
            fail(task, "102", "图片验证码错误");
        } else if (account == null) {
            fail(task, "101", "账号或密码错误");
        } else {
            task.status = account.has("mobile") ? "22" : "20";
        }
        return submitted(user, task);
    }

    private static void fail(Task task, String status, String message) {
        task.status = status;
        task.message = message;
    }

    private Object refresh(User user, String imageCode) {
        Link link = current(user);
        return startRefresh(user, captchaPasses(user, link.centre, imageCode));
    }

    private Object startRefresh(User user, boolean captchaPassed) {
        Link link = user.current;
        Task task = new Task();
        task.centre = link.centre;
        task.account = link.account;
        task.refresh = true;
        if (!captchaPassed) {
            fail(task, "102", "图片验证码错误");
        } else if (link.loggedIn.plusDays(SESSION_DAYS).isBefore(LocalDate.now())) {
            fail(task, "104", "公积金账号登录失效，请重新登录");
        } else {
            task.status = link.account.has("mobile") ? "22" : "20";
        }
        return submitted(user, task);
    }

    private Object checkStatus(User user) {
        Task task = user.task;
        if (task == null) {
            throw new Failure("404", "没有进行中的查询");
        }
        if (++task.polls == 1) {
            return obj("status", "9", "message", "查询中");
        }
        if ("22".equals(task.status)) {
            String mobile = str(task.account, "mobile");
            if (task.smsCode == null) {
                task.smsCode = code(6);
                note("SMS to " + mobile + ": " + task.smsCode);
            }
            return obj("status", "22", "message", "需要短信验证", "additInput", List.of(obj("argName", "sms_code",
                    "argTitle", "短信验证码", "argTip", "请输入发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7) + "的验证码",
                    "argType", "1")));
        }
        if ("20".equals(task.status) && !task.applied) {
            apply(user, task);
        }
        return obj("status", task.status, "message", task.message == null ? "查询成功" : task.message);
    }

    /** The query passed: the account is linked to the user (or refreshed) and becomes current. */
    private void apply(User user, Task task) {
        task.applied = true;
        Link link = null;
        for (Link l : user.links) {
            if (l.account == task.account) {
                link = l;
            }
        }
        if (link == null) {
            link = link(user, task.centre, task.account);
        }
        if (!task.refresh) {
            link.loggedIn = LocalDate.now();
        }
        link.updated = LocalDate.now();
        user.current = link;
    }

    private static Link link(User user, JsonObject centre, JsonObject account) {
        Link link = new Link();
        link.loginId = str(centre, "regionId") + "-" + str(account.get("login"), "account");
        link.centre = centre;
        link.account = account;
        user.links.add(link);
        user.current = link;
        return link;
    }

    private Object additionalInput(User user, String args) {
        Task task = user.task;
        if (task == null || !"22".equals(task.status) || task.smsCode == null) {
            throw new Failure("400", "没有需要补充的信息");
        }
        JsonObject values = parseArgs(args);
        if (!values.has("sms_code") || !task.smsCode.equals(values.get("sms_code").getAsString().trim())) {
            throw new Failure("400", "短信验证码错误");
        }
        task.status = "20";
        task.smsCode = null;
        apply(user, task);
        return obj();
    }

    // ---- Linked accounts and their data ----

    private static Link current(User user) {
        if (user.current == null) {
            throw new Failure("70000", "您还没有登录公积金账号");
        }
        return user.current;
    }

    private static String maskedIdCard(JsonObject account) {
        String idCard = str(account.get("login"), "idcard");
        return idCard.substring(0, 4) + "**********" + idCard.substring(idCard.length() - 4);
    }

    private Object accounts(User user) {
        List<Object> counts = new ArrayList<>();
        for (Link l : user.links) {
            counts.add(obj("loginId", l.loginId, "name", str(l.account, "name"), "idCard", maskedIdCard(l.account),
                    "updateTime", DAY.format(l.updated)));
        }
        return obj("counts", counts);
    }

    private Object unlink(User user, String loginId) {
        if (!user.links.removeIf(l -> l.loginId.equals(loginId))) {
            throw new Failure("404", "账号不存在");
        }
        if (!user.links.contains(user.current)) {
            user.current = user.links.isEmpty() ? null : user.links.get(0);
        }
        return null;
    }

    /** The account's records in date order: [date, type, amount]. */
    private static List<JsonArray> records(Link link) {
        List<JsonArray> records = new ArrayList<>();
        for (JsonElement r : link.account.getAsJsonArray("records")) {
            records.add(r.getAsJsonArray());
        }
        records.sort((a, b) -> a.get(0).getAsString().compareTo(b.get(0).getAsString()));
        return records;
    }

    private static boolean isPayment(JsonArray record) {
        return "汇缴".equals(record.get(1).getAsString());
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }

    /** "2024-06-17" or "2024-06" to "2024.06". */
    private static String month(String date) {
        return date.substring(0, 7).replace('-', '.');
    }

    /** Paid amounts by month ("yyyy-MM") from the first to the last payment month, 0 for a break month. */
    private static TreeMap<String, Double> months(Link link) {
        TreeMap<String, Double> months = new TreeMap<>();
        for (JsonArray r : records(link)) {
            if (isPayment(r)) {
                months.merge(r.get(0).getAsString().substring(0, 7), r.get(2).getAsDouble(), Double::sum);
            }
        }
        if (!months.isEmpty()) {
            for (LocalDate d = LocalDate.parse(months.firstKey() + "-01"); d.toString().compareTo(months.lastKey()) < 0; d = d.plusMonths(1)) {
                months.putIfAbsent(d.toString().substring(0, 7), 0.0);
            }
        }
        return months;
    }

    private Object abstractInfo(Link link) {
        double balance = 0;
        String lastPayment = null;
        for (JsonArray r : records(link)) {
            balance += r.get(2).getAsDouble();
            if (isPayment(r)) {
                lastPayment = DAY.format(LocalDate.parse(r.get(0).getAsString()));
            }
        }
        int inARow = 0;
        for (double paid : months(link).descendingMap().values()) {
            if (paid == 0) {
                break;
            }
            inARow++;
        }
        return obj("balance", Math.round(balance * 100) / 100.0, "continueMonth", inARow,
                "lastPamentDate", lastPayment, "lastUpdateDate", DAY.format(link.updated));
    }

    private Object chart(Link link) {
        TreeMap<String, Double> months = months(link);
        List<Object> payments = new ArrayList<>();
        List<String> breaks = new ArrayList<>();
        for (Map.Entry<String, Double> m : months.entrySet()) {
            payments.add(obj("amount", m.getValue() == 0 ? "0" : money(m.getValue()), "recordMonth", month(m.getKey())));
            if (m.getValue() == 0) {
                breaks.add(month(m.getKey()));
            }
        }
        return obj("breakCount", breaks.size(), "breakMonths", breaks, "payments", payments,
                "startPaymentDate", months.isEmpty() ? null : month(months.firstKey()),
                "lastPaymentDate", months.isEmpty() ? null : month(months.lastKey()));
    }

    private Object paymentDetail(Link link) {
        TreeMap<String, List<Object>> years = new TreeMap<>();
        double balance = 0;
        for (JsonArray r : records(link)) {
            double amount = r.get(2).getAsDouble();
            balance += amount;
            LocalDate d = LocalDate.parse(r.get(0).getAsString());
            years.computeIfAbsent(String.valueOf(d.getYear()), y -> new ArrayList<>()).add(0, obj(
                    "op", amount < 0 ? -1 : 1, "amount", money(amount), "balance", money(balance),
                    "recordMonth", month(d.toString()), "opType", r.get(1).getAsString(), "recordDate", DAY.format(d)));
        }
        List<Object> yearDetails = new ArrayList<>();
        for (Map.Entry<String, List<Object>> y : years.descendingMap().entrySet()) {
            yearDetails.add(obj("year", y.getKey(), "details", y.getValue()));
        }
        JsonObject account = link.account;
        return obj("name", str(account, "name"), "card", maskedIdCard(account), "company", str(account, "company"),
                "base", str(account, "base"), "yearDetails", yearDetails);
    }

    // ---- GET: H5 pages, banner pictures, the upgrade download ----

    private void get(HttpExchange exchange, String path) throws IOException {
        String title = null, body = null;
        JsonArray notices = seed.getAsJsonArray("notices"), banners = seed.getAsJsonArray("banners");
        JsonObject latest = seed.getAsJsonObject("upgrade");
        if (path.startsWith("/h5/page/")) {
            for (JsonElement p : seed.getAsJsonArray("pages")) {
                if (path.equals("/h5/page/" + str(p, "key"))) {
                    title = str(p, "title");
                    body = str(p, "body");
                }
            }
        } else if (path.matches("/h5/notice/\\d{1,4}") && Integer.parseInt(path.substring(11)) < notices.size()) {
            JsonElement n = notices.get(Integer.parseInt(path.substring(11)));
            title = str(n, "title");
            body = "发布时间：" + str(n, "time") + "。" + title + "，详情请咨询当地住房公积金管理中心。";
        } else if (path.matches("/img/banner/\\d{1,2}\\.png") && Integer.parseInt(path.replaceAll("\\D", "")) < banners.size()) {
            send(exchange, 200, "image/png", Pictures.banner(str(banners.get(Integer.parseInt(path.replaceAll("\\D", ""))), "color")));
            return;
        } else if (path.equals("/download/JingYu_" + str(latest, "version") + ".apk")) {
            download(exchange, latest.get("apkSize").getAsInt());
            return;
        }
        if (title == null) {
            send(exchange, 404, "text/plain;charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
        send(exchange, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The upgrade's apk: the seed's size in bytes with Content-Length, streamed in chunks at a network's pace. */
    private static void download(HttpExchange exchange, int size) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, size);
        byte[] chunk = new byte[8192];
        OutputStream out = exchange.getResponseBody();
        for (int sent = 0; sent < size; sent += chunk.length) {
            out.write(chunk, 0, Math.min(chunk.length, size - sent));
            out.flush();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    // ---- JSON helpers ----

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String str(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }
}
