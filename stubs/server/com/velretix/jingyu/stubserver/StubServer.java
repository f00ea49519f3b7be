// Stand-in for the JingYu app's own server (every CommonApi call), which cannot be had here. It keeps
// real state in memory, seeded from stubs/server/seed.json: app users and their tokens, SMS codes
// (written to its log as an SMS gateway would send them), fund centres with their seed accounts,
// query tasks and the accounts linked to each user. Used by the tests and the start command.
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
import java.util.Arrays;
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
    static final String NO_FUND_ACCOUNT = "70000";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy.MM.dd");
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(6);
    private final JsonObject seed;
    private final Random random = new Random();
    private final List<String> log = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, JsonObject> centres = new LinkedHashMap<>();
    private int nextUserId = 10001;
    private int nextSubmitNo = 1;

    private static final class User {
        String id, mobile;
        final List<Link> links = new ArrayList<>();
        Link current;
        String captchaRegion, captchaCode;
        Task task;
    }

    /** A fund account linked to a user: loggedIn is the last fund login, updated the last refresh. */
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
        String seedPath = System.getProperty("jingyu.stub.seed", "stubs/server/seed.json");
        try (Reader reader = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement c : seed.getAsJsonArray("centres")) {
            centres.put(str(c, "regionId"), c.getAsJsonObject());
        }
        for (JsonElement u : seed.getAsJsonArray("users")) {
            User user = newUser(str(u, "mobile"));
            for (JsonElement l : u.getAsJsonObject().getAsJsonArray("links")) {
                String loginId = str(l, "loginId");
                JsonObject centre = centres.get(loginId.substring(0, loginId.indexOf('-')));
                Link link = link(user, centre, findAccount(centre, "account", loginId.substring(loginId.indexOf('-') + 1)));
                link.loggedIn = LocalDate.parse(str(l, "loggedIn"));
                link.updated = LocalDate.parse(str(l, "updated"));
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts the stand-in on 127.0.0.1:port; the seed is stubs/server/seed.json or the file -Djingyu.stub.seed names. */
    public static StubServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The server's log lines so far (e.g. "SMS to 13800000000: 123456"). */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    public static void main(String[] args) throws IOException {
        start(PORT);
        System.out.println("Stand-in server on http://127.0.0.1:" + PORT + "/");
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                Map<String, String> form = form(exchange);
                Object answer;
                synchronized (this) {
                    try {
                        answer = envelope("0", "成功", api(path, form, exchange));
                    } catch (Failure f) {
                        answer = envelope(f.code, f.getMessage(), null);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        answer = envelope("500", "服务器繁忙，请稍后重试", null);
                    }
                }
                send(exchange, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/download/")) {
                download(exchange);
            } else {
                get(exchange, path);
            }
        } finally {
            exchange.close();
        }
    }

    private Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        for (String part : (body + "&" + (query == null ? "" : query)).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    private static Map<String, Object> envelope(String code, String message, Object data) {
        return obj("code", code, "message", message, "data", data);
    }

    /** The answer's urls point back at this server as the app reached it. */
    private static String base(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
    }

    private Object api(String path, Map<String, String> f, HttpExchange exchange) {
        String base = base(exchange);
        switch (path) {
            case "/api/user/captcha": return sendSms(f.get("mobile"));
            case "/api/user/login": return login(f.get("mobile"), f.get("code"));
            case "/api/user/logout": user(exchange); tokens.remove(exchange.getRequestHeaders().getFirst("Authorization")); return null;
            case "/api/user/detail": return userInfo(user(exchange));
            case "/api/home/initialization": return home(base);
            case "/api/home/getH5Pages": return h5Pages(base);
            case "/api/home/notice": return notices(base, f.get("offset"), f.get("size"));
            case "/api/home/getUserCount": return obj("userCount", users.size());
            case "/api/home/upgrade": return upgrade(base, f.get("system"), tokens.get(exchange.getRequestHeaders().getFirst("Authorization")));
            case "/api/home/geocoder": return geocoder(f.get("lat"), f.get("lng"));
            case "/api/city/queryCollectionCitys": return cities();
            case "/api/gjj/queryCenter": return queryCenter(f.get("city_code"));
            case "/api/gjj/getLoginArgs": return loginArgs(user(exchange), f.get("region_id"));
            case "/api/gjj/getLoginImageCode": return loginImageCode(user(exchange), f.get("region_id"));
            case "/api/gjj/submitLogin": return submitLogin(user(exchange), f.get("args"), f.get("login_type"), f.get("region_id"));
            case "/api/gjj/checkStatus": return checkStatus(user(exchange));
            case "/api/gjj/submitAdditionalInput": return additionalInput(user(exchange), f.get("args"));
            case "/api/gjj/submitCheckCode": return refresh(user(exchange), f.get("image_code"));
            case "/api/gjj/getAbstractInfo": return abstractInfo(current(user(exchange)));
            case "/api/gjj/getGjjCount": return accounts(user(exchange));
            case "/api/gjj/delGjjCount": return unlink(user(exchange), f.get("login_id"));
            case "/api/gjj/getPaymentForChart": return chart(current(user(exchange)));
            case "/api/gjj/getPaymentDetail": return paymentDetail(current(user(exchange)));
            default: throw new Failure("404", "接口不存在");
        }
    }

    // ---- App users ----

    private User user(HttpExchange exchange) {
        User user = tokens.get(exchange.getRequestHeaders().getFirst("Authorization"));
        if (user == null) {
            throw new Failure("401", "登录已失效，请重新登录");
        }
        return user;
    }

    private User newUser(String mobile) {
        User user = new User();
        user.id = String.valueOf(nextUserId++);
        user.mobile = mobile;
        users.put(mobile, user);
        return user;
    }

    private void sms(String mobile, String code) {
        String line = "SMS to " + mobile + ": " + code;
        log.add(line);
        System.out.println(line);
    }

    private Object sendSms(String mobile) {
        if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) {
            throw new Failure("400", "请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        sms(mobile, code);
        return obj("success", true);
    }

    private Object login(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            throw new Failure("400", "短信验证码错误");
        }
        smsCodes.remove(mobile);
        User user = users.get(mobile);
        if (user == null) {
            user = newUser(mobile);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return obj("userId", user.id, "token", token);
    }

    private Object userInfo(User user) {
        return obj("userId", user.id, "mobile", user.mobile);
    }

    // ---- Home ----

    private Object home(String base) {
        List<Object> banners = new ArrayList<>();
        JsonArray seedBanners = seed.getAsJsonArray("banners");
        for (int i = 0; i < seedBanners.size(); i++) {
            JsonElement b = seedBanners.get(i);
            banners.add(obj("imgUrl", base + "/img/banner/" + i + ".png", "landingPageUrl", base + "/h5/page/" + str(b, "page"), "name", str(b, "name")));
        }
        List<Object> headlines = new ArrayList<>();
        JsonArray notices = seed.getAsJsonArray("notices");
        for (int i = 0; i < notices.size(); i++) {
            JsonElement n = notices.get(i);
            if (n.getAsJsonObject().has("headline")) {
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
            pages.add(obj("pageKey", str(p, "key"), "pageUrl", base + "/h5/page/" + str(p, "key"), "desc", str(p, "title")));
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
        int total = seed.getAsJsonArray("notices").size();
        for (int i = from; i < Math.min(total, from + count); i++) {
            items.add(notice(base, i));
        }
        return obj("items", items);
    }

    /** Forced below the seed's minVersionCode, and for the users of its forcedFor list (a staged roll-out by mobile). */
    private Object upgrade(String base, String system, User caller) {
        int versionCode = 0;
        try {
            versionCode = JsonParser.parseString(system).getAsJsonObject().get("appVersionCode").getAsInt();
        } catch (RuntimeException e) {
            // no or malformed device JSON: treated as the oldest version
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
            double dLat = num(c, "lat") - la, dLng = (num(c, "lng") - ln) * Math.cos(Math.toRadians(la));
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
        TreeMap<String, JsonElement> sorted = new TreeMap<>();
        for (JsonElement c : seed.getAsJsonArray("cities")) {
            sorted.put(str(c, "initial") + str(c, "code"), c);
            if (c.getAsJsonObject().has("hot")) {
                hot.add(obj("cityCode", str(c, "code"), "cityName", str(c, "name")));
            }
        }
        for (JsonElement c : sorted.values()) {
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
        for (JsonObject c : centres.values()) {
            if (str(c, "cityCode").equals(cityCode)) {
                list.add(obj("regionId", str(c, "regionId"), "regionName", str(c, "regionName"), "description", str(c, "description"), "status", str(c, "status")));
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
        user.captchaCode = String.format("%04d", random.nextInt(10000));
        log.add("Captcha for " + user.mobile + ": " + user.captchaCode);
        return Pictures.captchaBase64(user.captchaCode);
    }

    /** Each captcha can be checked once. */
    private boolean captchaPasses(User user, JsonObject centre, String code) {
        if (!centre.get("captcha").getAsBoolean()) {
            return true;
        }
        boolean ok = str(centre, "regionId").equals(user.captchaRegion) && user.captchaCode != null && user.captchaCode.equals(code == null ? null : code.trim());
        user.captchaCode = null;
        return ok;
    }

    private Object loginArgs(User user, String regionId) {
        JsonObject centre = centre(regionId);
        String image = centre.get("captcha").getAsBoolean() ? captcha(user, centre) : "";
        return obj("tips", str(centre, "tips"), "codeImageBase64", image, "regionld", regionId,
                "sessionToken", UUID.randomUUID().toString(), "loginTypes", centre.get("loginTypes"));
    }

    private Object loginImageCode(User user, String regionId) {
        JsonObject centre = regionId == null || regionId.isEmpty() ? current(user).centre : centre(regionId);
        Map<String, Object> code = obj("regionId", str(centre, "regionId"), "sessionToken", UUID.randomUUID().toString());
        if (centre.get("captcha").getAsBoolean()) {
            code.put("needCheckCode", "1");
            code.put("codeImageBase64", captcha(user, centre));
        } else {
            code.put("needCheckCode", "0");
            // A centre without captcha refreshes the user's current account there at once.
            if (user.current != null && user.current.centre == centre) {
                startRefresh(user, null);
            }
        }
        return code;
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
            if (value.equals(str(a.getAsJsonObject().getAsJsonObject("login"), argName))) {
                return a.getAsJsonObject();
            }
        }
        return null;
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
            } else if (account != null && !value.equals(str(account.getAsJsonObject("login"), name))) {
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
        user.task = task;
        return obj("submitNo", String.valueOf(nextSubmitNo++), "userKey", user.id);
    }

    private static void fail(Task task, String status, String message) {
        task.status = status;
        task.message = message;
    }

    private Object refresh(User user, String imageCode) {
        Link link = current(user);
        startRefresh(user, captchaPasses(user, link.centre, imageCode) ? null : "102");
        return obj("submitNo", String.valueOf(nextSubmitNo++), "userKey", user.id);
    }

    private void startRefresh(User user, String failure) {
        Link link = user.current;
        Task task = new Task();
        task.centre = link.centre;
        task.account = link.account;
        task.refresh = true;
        if (failure != null) {
            fail(task, failure, "图片验证码错误");
        } else if (link.loggedIn.plusDays(link.centre.get("sessionDays").getAsInt()).isBefore(LocalDate.now())) {
            fail(task, "104", "公积金账号登录失效，请重新登录");
        } else {
            task.status = link.account.has("mobile") ? "22" : "20";
        }
        user.task = task;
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
                task.smsCode = String.format("%06d", random.nextInt(1000000));
                sms(mobile, task.smsCode);
            }
            Map<String, Object> row = obj("argName", "sms_code", "argTitle", "短信验证码",
                    "argTip", "请输入发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7) + "的验证码",
                    "argType", "1", "argValidRule", "^\\d{6}$", "argValidMsg", "请输入6位短信验证码");
            return obj("status", "22", "message", "需要短信验证", "additInput", List.of(row));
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

    private Link link(User user, JsonObject centre, JsonObject account) {
        Link link = new Link();
        link.loginId = str(centre, "regionId") + "-" + str(account.getAsJsonObject("login"), "account");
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
        return obj("status", "20");
    }

    // ---- Linked accounts and their data ----

    private static Link current(User user) {
        if (user.current == null) {
            throw new Failure(NO_FUND_ACCOUNT, "您还没有登录公积金账号");
        }
        return user.current;
    }

    private static String masked(String idCard) {
        return idCard.substring(0, 4) + "**********" + idCard.substring(idCard.length() - 4);
    }

    private Object accounts(User user) {
        List<Object> counts = new ArrayList<>();
        for (Link l : user.links) {
            counts.add(obj("loginId", l.loginId, "name", str(l.account, "name"),
                    "idCard", masked(str(l.account.getAsJsonObject("login"), "idcard")), "updateTime", DAY.format(l.updated)));
        }
        return obj("counts", counts);
    }

    private Object unlink(User user, String loginId) {
        Link link = null;
        for (Link l : user.links) {
            if (l.loginId.equals(loginId)) {
                link = l;
            }
        }
        if (link == null) {
            throw new Failure("404", "账号不存在");
        }
        user.links.remove(link);
        if (user.current == link) {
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

    private static LocalDate date(JsonArray record) {
        return LocalDate.parse(record.get(0).getAsString());
    }

    private static boolean isPayment(JsonArray record) {
        return "汇缴".equals(record.get(1).getAsString());
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }

    /** Monthly paid amounts from the first to the last payment month (0 for a break month). */
    private static TreeMap<String, Double> months(Link link) {
        TreeMap<String, Double> months = new TreeMap<>();
        for (JsonArray r : records(link)) {
            if (isPayment(r)) {
                months.merge(date(r).toString().substring(0, 7), r.get(2).getAsDouble(), Double::sum);
            }
        }
        if (!months.isEmpty()) {
            for (LocalDate d = LocalDate.parse(months.firstKey() + "-01"); d.toString().compareTo(months.lastKey()) < 0; d = d.plusMonths(1)) {
                months.putIfAbsent(d.toString().substring(0, 7), 0.0);
            }
        }
        return months;
    }

    private static String month(String yyyyMm) {
        return yyyyMm.replace('-', '.');
    }

    private Object abstractInfo(Link link) {
        double balance = 0;
        String lastPayment = null;
        for (JsonArray r : records(link)) {
            balance += r.get(2).getAsDouble();
            if (isPayment(r)) {
                lastPayment = DAY.format(date(r));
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
            LocalDate d = date(r);
            years.computeIfAbsent(String.valueOf(d.getYear()), y -> new ArrayList<>()).add(0, obj(
                    "op", amount < 0 ? -1 : 1, "amount", money(amount), "balance", money(balance),
                    "recordMonth", month(d.toString().substring(0, 7)), "opType", r.get(1).getAsString(), "recordDate", DAY.format(d)));
        }
        List<Object> yearDetails = new ArrayList<>();
        for (Map.Entry<String, List<Object>> y : years.descendingMap().entrySet()) {
            yearDetails.add(obj("year", y.getKey(), "details", y.getValue()));
        }
        JsonObject account = link.account;
        return obj("name", str(account, "name"), "card", masked(str(account.getAsJsonObject("login"), "idcard")),
                "company", str(account, "company"), "base", str(account, "base"), "yearDetails", yearDetails);
    }

    // ---- GET: H5 pages, pictures, the upgrade download ----

    private void get(HttpExchange exchange, String path) throws IOException {
        String title = null, body = null;
        if (path.startsWith("/h5/page/")) {
            for (JsonElement p : seed.getAsJsonArray("pages")) {
                if (path.equals("/h5/page/" + str(p, "key"))) {
                    title = str(p, "title");
                    body = str(p, "body");
                }
            }
        } else if (path.matches("/h5/notice/\\d{1,4}")) {
            int i = Integer.parseInt(path.substring("/h5/notice/".length()));
            JsonArray notices = seed.getAsJsonArray("notices");
            if (i < notices.size()) {
                title = str(notices.get(i), "title");
                body = "发布时间：" + str(notices.get(i), "time") + "。" + title + "，详情请咨询当地住房公积金管理中心。";
            }
        } else if (path.matches("/img/banner/\\d{1,2}\\.png")) {
            int i = Integer.parseInt(path.replaceAll("\\D", ""));
            JsonArray banners = seed.getAsJsonArray("banners");
            if (i < banners.size()) {
                send(exchange, 200, "image/png", Pictures.banner(str(banners.get(i), "color")));
                return;
            }
        }
        if (title == null) {
            send(exchange, 404, "text/plain;charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
        send(exchange, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The upgrade's apk: the seed's size in bytes, streamed in chunks with Content-Length. */
    private void download(HttpExchange exchange) throws IOException {
        JsonObject latest = seed.getAsJsonObject("upgrade");
        if (!exchange.getRequestURI().getPath().equals("/download/JingYu_" + str(latest, "version") + ".apk")) {
            send(exchange, 404, "text/plain;charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int size = latest.get("apkSize").getAsInt();
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, size);
        byte[] chunk = new byte[8192];
        OutputStream out = exchange.getResponseBody();
        for (int sent = 0; sent < size; sent += chunk.length) {
            Arrays.fill(chunk, (byte) (sent / chunk.length));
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

    private static double num(JsonElement e, String key) {
        return e.getAsJsonObject().get(key).getAsDouble();
    }
}
