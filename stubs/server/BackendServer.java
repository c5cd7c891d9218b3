/*
 * Every account, code, order, coupon, task and report lives in static in-memory collections that
 * reset() and each start() clear. Nothing outlasts a reset or the JVM, unlike the SDK's own
 * backend, which keeps players' accounts and orders between sessions.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Stand-in for the SDK's backend and its analytics (CPS) server: a small HTTP server on
 * 127.0.0.1, at the port of the SDK's base-URL setting, built on the JDK's HTTP server. It keeps
 * what it is sent (accounts, SMS codes, orders, coin balances, coupons, pay passwords, role reports,
 * red tasks, CPS reports) and answers each endpoint from that, in the envelope the SDK parses:
 * {code, msg, type, phone, data}, code 1 being success (CPS replies use code 200).
 * The SMS codes it "sends" are kept for tests to read; orders stay unpaid unless a test marks one
 * paid; coin balances change only when a test credits them, a coin payment spends them or a red
 * task pays out. The switches, app info, notices and home info it serves start from the defaults
 * in {@link #reset()} and tests may change them. Started once per JVM by {@link #start(String)}.
 */
public class BackendServer {
    private static HttpServer server;
    private static String baseUrl;
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();

    public static class Account {
        public String uid;
        public String username;
        public String password;
        public String token;
        public String phone = "";
        public String realName = "";
        public String idCard = "";
        public String payPwd = "";
        public String question = "";
        public String answer = "";
        public double coins;
        boolean banned;
    }

    public static class Order {
        public String orderId;
        public String uid;
        public double amount;
        public String payType;
        public boolean paid;
    }

    static class Coupon {
        String id;
        String username;
        int money;
        int minPay;
        String name;
        String expireTitle;
        boolean used;
    }

    static class Task {
        String taskId;
        String username;
        String desc;
        String coin;
        String rewardType;
        boolean notified;
        boolean claimed;
    }

    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Map<String, String> nextTokens = new HashMap<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static final Map<String, String> redPacketLevels = new HashMap<>();
    private static final Map<String, JsonObject> commands = new HashMap<>();
    private static final List<Task> tasks = new ArrayList<>();
    private static final Map<String, Coupon> coupons = new LinkedHashMap<>();
    private static final Set<String> whiteList = new HashSet<>();
    private static final Set<String> bannedDevices = new HashSet<>();
    private static final Map<String, String> failures = new HashMap<>();
    private static final Map<String, String> reportJudge = new HashMap<>();
    private static final List<Map<String, String>> requests = new ArrayList<>();
    private static JsonObject appInfo;
    private static JsonObject switches;
    private static JsonObject homeInfo;
    private static JsonArray coins;
    private static JsonArray needCheckEvent;
    private static String noticeType;
    private static JsonArray notices;
    private static boolean cpsDown;
    private static int seq;

    /**
     * Starts the server at the host and port of baseUrl, once per JVM, with the default state.
     */
    public static synchronized void start(String url) throws IOException {
        if (server == null) {
            URI uri = URI.create(url);
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            server.createContext("/", BackendServer::handle);
            server.start();
            baseUrl = url;
        }
        reset();
    }

    /**
     * Forgets every account, code, order and report, and puts back the default settings.
     */
    public static synchronized void reset() {
        accounts.clear();
        smsCodes.clear();
        nextTokens.clear();
        orders.clear();
        redPacketLevels.clear();
        commands.clear();
        tasks.clear();
        coupons.clear();
        whiteList.clear();
        bannedDevices.clear();
        failures.clear();
        reportJudge.clear();
        requests.clear();
        cpsDown = false;
        appInfo = obj("appid", "10086", "appname", "游戏", "kf_url", baseUrl + "h5/kf", "policy_url", baseUrl + "h5/policy",
                "public_accounts", "示例公众号", "public_accounts2", "示例公众号", "lelire", "5,10,20",
                "game_lead_img", baseUrl + "img/guide.png", "game_login_loading_img", baseUrl + "img/red_packet.png",
                "game_levitated_sphere_icon", baseUrl + "img/float.png", "pay_discount", "0",
                "ios_gdt_ds_id", "", "ios_gdt_ds_secret_key", "");
        switches = obj("privacy_alert_switch", true, "welfare_red_alert", false, "login_fcm", false, "regster_fcm", false,
                "certification_red_alert", false, "float_ball", true, "wechat_switch", true, "alipay_switch", true,
                "coin_status", true, "guide_page_switch", false, "phone_one_click_login_switch", false,
                "emulator_disable", true, "raffle_act_guide_page_switch", false, "user_ticked_switch", false);
        homeInfo = new JsonObject();
        JsonArray bottom = new JsonArray();
        bottom.add(obj("zone_name", "首页", "h5_url", baseUrl + "h5/center", "icon", baseUrl + "img/tab_home.png",
                "chosen_icon", baseUrl + "img/tab_home_on.png"));
        bottom.add(obj("zone_name", "钱包", "h5_url", baseUrl + "h5/wallet", "icon", baseUrl + "img/tab_wallet.png",
                "chosen_icon", baseUrl + "img/tab_wallet_on.png"));
        homeInfo.add("bottom", bottom);
        homeInfo.add("nav", new JsonArray());
        homeInfo.add("top", new JsonArray());
        coins = new JsonArray();
        for (int money : new int[]{6, 30, 68, 128, 328, 648}) {
            coins.add(obj("money", money, "name", money + "手游币", "product_id", "coin" + money));
        }
        needCheckEvent = new JsonArray();
        noticeType = "0";
        notices = new JsonArray();
        seq = 0;
    }

    // ---- what tests read and set ----

    public static synchronized JsonObject appInfo() {
        return appInfo;
    }

    public static synchronized JsonObject switches() {
        return switches;
    }

    public static synchronized JsonObject homeInfo() {
        return homeInfo;
    }

    /**
     * The game notice served at init: type 1 landing page, 2 rich text, 3 image.
     */
    public static synchronized void setGameNotice(String type, JsonArray list) {
        noticeType = type;
        notices = list;
    }

    public static synchronized Account addAccount(String username, String password) {
        return createAccount(username, password);
    }

    public static synchronized Account account(String username) {
        return accounts.get(username);
    }

    public static synchronized void banAccount(String username) {
        accounts.get(username).banned = true;
    }

    public static synchronized void credit(String username, double amount) {
        accounts.get(username).coins += amount;
    }

    /**
     * Gives a player a coupon worth money yuan off an order of at least minPay; returns its id.
     */
    public static synchronized String grantCoupon(String username, int money, int minPay, String name, String expireTitle) {
        Coupon coupon = new Coupon();
        coupon.id = "T" + (++seq);
        coupon.username = username;
        coupon.money = money;
        coupon.minPay = minPay;
        coupon.name = name;
        coupon.expireTitle = expireTitle;
        coupons.put(coupon.id, coupon);
        return coupon.id;
    }

    public static synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    public static synchronized void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    public static synchronized void banDevice(String device) {
        bannedDevices.add(device);
    }

    public static synchronized void addToWhiteList(String username) {
        whiteList.add(username);
    }

    /**
     * Report-check answer for an event (active, register, pay): "0" keeps it in-house.
     */
    public static synchronized void judge(String event, String report) {
        reportJudge.put(event, report);
    }

    public static synchronized void judgePayMoney(String payMoney) {
        reportJudge.put("pay_money", payMoney);
    }

    public static synchronized JsonArray needCheckEvent() {
        return needCheckEvent;
    }

    public static synchronized void addTask(String username, String desc, String coin, String rewardType) {
        Task task = new Task();
        task.taskId = "T" + (++seq);
        task.username = username;
        task.desc = desc;
        task.coin = coin;
        task.rewardType = rewardType;
        tasks.add(task);
    }

    /**
     * A red-packet command: the raffle it opens and the role level its gift needs.
     */
    public static synchronized void addCommand(String command, String raffleId, String roleLevelLimit) {
        JsonObject raffle = obj("id", raffleId, "roleLevelLimit", roleLevelLimit);
        raffle.add("activityGuideItem", obj("itemNameImgUrl", baseUrl + "img/gift_title.png", "itemImgUrl", baseUrl + "img/gift.png"));
        commands.put(command, raffle);
    }

    /**
     * Makes an endpoint (its path after the base URL) answer with a failure code and message.
     */
    public static synchronized void fail(String path, String msg) {
        failures.put(path, msg);
    }

    /**
     * While down, the CPS endpoints answer HTTP 503, which the analytics agent takes as a transport
     * failure.
     */
    public static synchronized void setCpsDown(boolean down) {
        cpsDown = down;
    }

    /**
     * The parameters of every request to a path, oldest first.
     */
    public static synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> request : requests) {
            if (path.equals(request.get("@path"))) {
                list.add(request);
            }
        }
        return list;
    }

    // ---- the server ----

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            if (path.startsWith("img/")) {
                // Image and h5 paths are answered by this server itself, as a generated
                // solid-colour PNG or a page that shows only the path, where the SDK's backend
                // serves real artwork and web pages at its URLs.
                send(exchange, 200, "image/png", solidPng(path.contains("_on") ? 0xFF7D1F : 0x999999));
                return;
            }
            if (path.startsWith("h5/")) {
                send(exchange, 200, "text/html; charset=utf-8",
                        ("<html><body><h3>" + path + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object reply;
            synchronized (BackendServer.class) {
                params.put("@path", path);
                requests.add(params);
                if (path.startsWith("cps/")) {
                    if (cpsDown) {
                        send(exchange, 503, "text/plain", "unavailable".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    reply = obj("code", 200, "message", "ok");
                } else if (failures.containsKey(path)) {
                    reply = fail(0, failures.get(path));
                } else {
                    reply = answer(path, params);
                }
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject answer(String path, Map<String, String> p) {
        Account me = byToken(p.get("token"));
        switch (path) {
            case "sdk/app_info":
                return ok(appInfo);
            case "sdk/switch":
                return ok(switches);
            case "sdk/home_info":
                return ok(homeInfo);
            case "sdk/white_list":
                return ok(obj("whiteList", whiteList.contains(p.get("username")), "device", p.get("device")));
            case "sdk/device_banned":
                return ok(obj("normalDevice", !bannedDevices.contains(p.get("device")), "device_id", p.get("device")));
            case "user/account_state":
                return me == null ? fail(0, "请先登录") : ok(obj("normalDevice", !me.banned, "device_id", p.get("device")));
            case "notice/game":
            case "notice/user": {
                JsonObject reply = ok(notices);
                reply.addProperty("type", noticeType);
                return reply;
            }
            case "reward/unclaimed":
                return ok(new JsonArray());
            case "user/check":
                return checkAccount(p);
            case "user/register":
            case "user/register_real_name": {
                if (accounts.containsKey(p.get("username"))) {
                    return fail(2, "账号已存在");
                }
                Account account = createAccount(p.get("username"), p.get("password"));
                account.realName = value(p, "realname");
                account.idCard = value(p, "idcard");
                return ok(login(account));
            }
            case "user/login": {
                Account account = accounts.get(p.get("username"));
                if (account == null) {
                    return fail(0, "账号不存在");
                }
                if (account.banned) {
                    return fail(3, "账号已被封禁");
                }
                if (!account.password.equals(p.get("password"))) {
                    return fail(0, "密码错误");
                }
                return ok(login(account));
            }
            case "user/auto_login": {
                Account account = accounts.get(p.get("username"));
                if (account == null || account.banned || !account.token.equals(p.get("token"))) {
                    return fail(0, "登录已失效，请重新登录");
                }
                return ok(login(account));
            }
            case "sms/send": {
                if ("5".equals(p.get("type")) && byPhone(p.get("phone")) != null) {
                    return fail(0, "该手机号已绑定其他账号");
                }
                return sendSms(p.get("phone"));
            }
            case "pwd/send_sms":
                return sendSms(p.get("phone"));
            case "sms/check": {
                if (!checkSms(p)) {
                    return fail(0, "验证码错误");
                }
                return ok(obj("checkNext", nextToken(p.get("phone"))));
            }
            case "user/phone_login": {
                if (!checkSms(p)) {
                    return fail(0, "验证码错误");
                }
                Account account = byPhone(p.get("phone"));
                if (account == null) {
                    account = createAccount("m" + p.get("phone"), randomDigits(8));
                    account.phone = p.get("phone");
                }
                return account.banned ? fail(3, "账号已被封禁") : ok(login(account));
            }
            case "user/phone_register": {
                if (byPhone(p.get("phone")) != null) {
                    return fail(2, "手机号已注册");
                }
                if (!p.get("phone").equals(nextTokens.remove(value(p, "next")))) {
                    return fail(0, "验证已过期，请重新获取验证码");
                }
                Account account = createAccount("m" + p.get("phone"), randomDigits(8));
                account.phone = p.get("phone");
                account.realName = value(p, "realname");
                account.idCard = value(p, "idcard");
                return ok(login(account));
            }
            case "user/oneclick_login": {
                String phone = phoneOfVerifyToken(p.get("token"));
                if (phone == null) {
                    return fail(0, "一键登录验证失败");
                }
                Account account = byPhone(phone);
                if (account == null) {
                    JsonObject reply = fail(114, "手机号未注册");
                    reply.addProperty("phone", phone);
                    return reply;
                }
                return ok(login(account));
            }
            case "user/oneclick_register": {
                String phone = phoneOfVerifyToken(p.get("um_token"));
                if (phone == null || !phone.equals(p.get("phone"))) {
                    return fail(0, "一键登录验证失败");
                }
                if (byPhone(phone) != null) {
                    return fail(2, "手机号已注册");
                }
                Account account = createAccount("m" + phone, randomDigits(8));
                account.phone = phone;
                account.realName = value(p, "realname");
                account.idCard = value(p, "idcard");
                return ok(login(account));
            }
            case "user/info": {
                if (me == null) {
                    return fail(0, "请先登录");
                }
                return ok(obj("uid", me.uid, "username", me.username, "header_img", baseUrl + "img/head.png",
                        "hand_coin_val", me.coins, "phone", me.phone, "phone_status", me.phone.isEmpty() ? "0" : "1",
                        "pay_pwd_status", me.payPwd.isEmpty() ? 0 : 1, "id_card", me.idCard, "real_name", me.realName,
                        "real_name_status", me.idCard.isEmpty() ? "0" : "1"));
            }
            case "user/real_name": {
                if (me == null) {
                    return fail(0, "请先登录");
                }
                me.realName = value(p, "real_name");
                me.idCard = value(p, "id_card");
                return ok(new JsonObject());
            }
            case "user/bind_phone": {
                if (me == null) {
                    return fail(0, "请先登录");
                }
                if (!checkSms(p)) {
                    return fail(0, "验证码错误");
                }
                me.phone = p.get("phone");
                return ok(new JsonObject());
            }
            case "task/min":
                return ok(obj("coin", "6.00"));
            case "role/report": {
                redPacketLevels.put(p.get("sid") + "/" + p.get("role"), p.get("report_level"));
                return ok(new JsonObject());
            }
            case "role/red_packet_level":
                return ok(obj("level", redPacketLevels.getOrDefault(p.get("sid") + "/" + p.get("role"), "0")));
            case "game/event":
                return ok(new JsonObject());
            case "report/setting":
                return ok(obj("needCheckEvent", needCheckEvent));
            case "report/check": {
                JsonObject data = obj("report", reportJudge.getOrDefault(p.get("event"), "1"));
                data.add("reportData", obj("pay_money", reportJudge.getOrDefault("pay_money", value(p, "pay_money"))));
                return ok(data);
            }
            case "pay/create_order":
                return createOrder(byToken(p.get("auth")), p);
            case "pay/query_order": {
                Order order = orders.get(p.get("order_id"));
                if (order == null) {
                    return fail(0, "订单不存在");
                }
                return order.paid ? obj("code", 1, "msg", "支付成功") : fail(0, "订单未支付");
            }
            case "pay/create_vip_order":
                return createVipOrder(me, p);
            case "pay/coin_list":
                return ok(coins);
            case "pay/coupon_list": {
                if (me == null) {
                    return fail(0, "请先登录");
                }
                JsonArray list = new JsonArray();
                for (Coupon coupon : coupons.values()) {
                    if (!coupon.used && coupon.username.equals(me.username)) {
                        list.add(obj("userticketid", coupon.id, "money", String.valueOf(coupon.money),
                                "minpaymoney", String.valueOf(coupon.minPay), "name", coupon.name, "expireTitle", coupon.expireTitle));
                    }
                }
                return ok(list);
            }
            case "pay/coin_pay":
                return coinPay(byUid(p.get("auth")), p);
            case "pay/set_pay_pwd": {
                if (me == null) {
                    return fail(0, "请先登录");
                }
                if (!value(p, "new_password").equals(p.get("again_password"))) {
                    return fail(0, "两次密码不一致");
                }
                me.payPwd = p.get("new_password");
                return ok(new JsonObject());
            }
            case "pay/check_pay_pwd": {
                if (me == null) {
                    return fail(0, "请先登录");
                }
                return me.payPwd.equals(p.get("sec_pwd")) ? ok(new JsonObject()) : fail(0, "支付密码错误");
            }
            case "pay/check_user": {
                if (me == null) {
                    return fail(0, "请先登录");
                }
                if (!me.phone.equals(p.get("phone")) || !checkSms(p)) {
                    return fail(0, "手机号或验证码错误");
                }
                return ok(obj("uid", me.uid, "checkNext", nextToken(me.uid)));
            }
            case "pay/update_pay_pwd": {
                if (me == null || !me.uid.equals(nextTokens.remove(value(p, "checkNext")))) {
                    return fail(0, "验证已过期，请重新验证");
                }
                if (!value(p, "new_password").equals(p.get("again_password"))) {
                    return fail(0, "两次密码不一致");
                }
                me.payPwd = p.get("new_password");
                return ok(new JsonObject());
            }
            case "pwd/check_username": {
                Account account = accounts.get(p.get("username"));
                if (account == null) {
                    return fail(0, "账号不存在");
                }
                return ok(obj("uid", account.uid, "phone", account.phone, "question", account.question, "prefix", "86",
                        "checkNext", nextToken(account.uid)));
            }
            case "pwd/check_safe":
                return checkSafe(p);
            case "pwd/change": {
                Account account = byUid(p.get("uid"));
                if (account == null || !account.uid.equals(nextTokens.remove(value(p, "next")))) {
                    return fail(0, "验证已过期，请重新找回");
                }
                if (!value(p, "password").equals(p.get("repassword"))) {
                    return fail(0, "两次密码不一致");
                }
                account.password = p.get("password");
                return ok(new JsonObject());
            }
            case "red/receive_command":
                return receiveCommand(me, p);
            case "task/sync_notice":
                return syncNotice(me);
            case "task/reward":
            case "task/direct_drawal":
                return claimTask(me, p.get("task_id"));
            default:
                return fail(404, "接口不存在：" + path);
        }
    }

    private static JsonObject checkAccount(Map<String, String> p) {
        String username = value(p, "username");
        Account account = username.isEmpty() ? byPhone(p.get("phone")) : accounts.get(username);
        if (account == null) {
            return obj("code", 1, "msg", username.isEmpty() ? "手机号未注册" : "账号可以注册");
        }
        return account.banned ? fail(3, "账号已被封禁") : fail(2, username.isEmpty() ? "手机号已注册" : "账号已注册");
    }

    private static JsonObject sendSms(String phone) {
        if (phone == null || phone.length() != 11) {
            return fail(0, "手机号格式错误");
        }
        // The six random digits are only stored for smsCode to hand to tests and reach no phone,
        // whereas the SDK's backend delivers the code by SMS.
        smsCodes.put(phone, randomDigits(6));
        return obj("code", 1, "msg", "发送成功");
    }

    private static boolean checkSms(Map<String, String> p) {
        String code = p.containsKey("phoneCode") ? p.get("phoneCode") : p.get("code");
        return code != null && code.equals(smsCodes.get(p.get("phone")));
    }

    private static JsonObject checkSafe(Map<String, String> p) {
        Account account = byUid(p.get("uid"));
        if (account == null || !account.uid.equals(nextTokens.remove(value(p, "next")))) {
            return fail(0, "验证已过期，请重新找回");
        }
        boolean passed = "0".equals(p.get("verify"))
                ? account.phone.equals(p.get("phone")) && checkSms(p)
                : !account.answer.isEmpty() && account.answer.equals(p.get("answer"));
        if (!passed) {
            nextTokens.put(p.get("next"), account.uid);
            return fail(0, "0".equals(p.get("verify")) ? "验证码错误" : "答案错误");
        }
        return ok(obj("uid", account.uid, "checkNext", nextToken(account.uid)));
    }

    private static JsonObject createOrder(Account me, Map<String, String> p) {
        if (me == null) {
            return fail(0, "请先登录");
        }
        double amount = Double.parseDouble(p.get("pay_money"));
        if (!value(p, "ticket_id").isEmpty()) {
            Coupon coupon = coupons.get(p.get("ticket_id"));
            if (coupon == null || coupon.used || !coupon.username.equals(me.username) || amount < coupon.minPay) {
                return fail(0, "代金券不可用");
            }
            coupon.used = true;
            amount -= coupon.money;
        }
        Order order = newOrder(me, amount, p.get("pay_type"));
        // The alipay string holds only the trade number, amount and subject, with no app id or
        // signature, unlike the signed order string Alipay's app payment expects from a backend.
        // Other pay types get a pay_url on this server's own h5 pages rather than a payment
        // provider's page.
        String orderInfo = "alipay".equals(order.payType)
                ? alipayOrderInfo(order, value(p, "goods_name"))
                : GSON.toJson(obj("pay_url", baseUrl + "h5/pay?order_id=" + order.orderId, "pay_referer", baseUrl));
        return ok(obj("order_id", order.orderId, "orderid", order.orderId, "pay_money", order.amount, "orderinfo", orderInfo));
    }

    private static JsonObject createVipOrder(Account me, Map<String, String> p) {
        if (me == null) {
            return fail(0, "请先登录");
        }
        double price = "2".equals(p.get("goods")) ? 298 : 30;
        Order order = newOrder(me, price, "1".equals(p.get("pay_way")) ? "weixinh5" : "alipay");
        return ok(obj("order_id", order.orderId, "orderid", order.orderId, "pay_money", price,
                "pay_url", baseUrl + "h5/pay?order_id=" + order.orderId, "pay_referer", baseUrl,
                "orderinfo", alipayOrderInfo(order, "card" + p.get("goods"))));
    }

    private static String alipayOrderInfo(Order order, String subject) {
        return "out_trade_no=" + order.orderId + "&total_amount=" + order.amount + "&subject=" + subject;
    }

    private static JsonObject coinPay(Account account, Map<String, String> p) {
        if (account == null) {
            return fail(0, "请先登录");
        }
        if (account.payPwd.isEmpty() || !account.payPwd.equals(p.get("sec_pwd"))) {
            return fail(0, "支付密码错误");
        }
        double amount = Double.parseDouble(p.get("pay_money"));
        if (account.coins < amount) {
            return fail(0, "手游币余额不足");
        }
        account.coins -= amount;
        Order order = newOrder(account, amount, "coin");
        order.paid = true;
        return ok(obj("order_id", order.orderId));
    }

    private static JsonObject receiveCommand(Account me, Map<String, String> p) {
        if (me == null) {
            return fail(0, "请先登录");
        }
        JsonObject raffle = commands.get(p.get("command"));
        JsonObject data = new JsonObject();
        if (raffle == null) {
            data.addProperty("receiveCode", 0);
            data.add("raffleActivityData", new JsonObject());
            data.getAsJsonObject("raffleActivityData").add("raffleMemberResult", obj("code", 0, "msg", "口令不正确"));
            return ok(data);
        }
        JsonObject raffleData = raffle.deepCopy();
        raffleData.add("raffleMemberResult", obj("code", 1, "msg", "领取成功"));
        data.addProperty("receiveCode", 1);
        data.add("appRewardData", obj("id", raffle.get("id").getAsString()));
        data.add("raffleActivityData", raffleData);
        return ok(data);
    }

    private static JsonObject syncNotice(Account me) {
        if (me == null) {
            return fail(0, "请先登录");
        }
        JsonArray list = new JsonArray();
        int count = 0;
        for (Task task : tasks) {
            if (!task.username.equals(me.username) || task.claimed) {
                continue;
            }
            count++;
            if (!task.notified) {
                task.notified = true;
                JsonObject item = new JsonObject();
                item.add("noticeDetail", obj("taskId", task.taskId, "taskRewardType", task.rewardType,
                        "taskDesc", task.desc, "taskCoin", task.coin));
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        data.add("list", list);
        return ok(data);
    }

    private static JsonObject claimTask(Account me, String taskId) {
        for (Task task : tasks) {
            if (me != null && task.taskId.equals(taskId) && task.username.equals(me.username)) {
                if (task.claimed) {
                    return fail(0, "奖励已领取");
                }
                task.claimed = true;
                me.coins += Double.parseDouble(task.coin);
                return ok(GSON.toJsonTree("领取成功"));
            }
        }
        return fail(0, "任务不存在");
    }

    // ---- state helpers ----

    private static Account createAccount(String username, String password) {
        Account account = new Account();
        account.uid = String.valueOf(100000 + accounts.size() + 1);
        account.username = username;
        account.password = password;
        account.token = "";
        accounts.put(username, account);
        return account;
    }

    private static JsonObject login(Account account) {
        account.token = "tk" + randomDigits(16);
        return obj("token", account.token, "uid", account.uid, "username", account.username, "cp_uid", "cp" + account.uid);
    }

    private static Order newOrder(Account account, double amount, String payType) {
        Order order = new Order();
        order.orderId = "SP" + System.currentTimeMillis() + (++seq);
        order.uid = account.uid;
        order.amount = amount;
        order.payType = payType;
        orders.put(order.orderId, order);
        return order;
    }

    private static String nextToken(String owner) {
        String token = "nx" + randomDigits(12);
        nextTokens.put(token, owner);
        return token;
    }

    private static Account find(Predicate<Account> test) {
        return accounts.values().stream().filter(test).findFirst().orElse(null);
    }

    private static Account byToken(String token) {
        return find(account -> !account.token.isEmpty() && account.token.equals(token));
    }

    private static Account byUid(String uid) {
        return find(account -> account.uid.equals(uid));
    }

    private static Account byPhone(String phone) {
        return find(account -> !account.phone.isEmpty() && account.phone.equals(phone));
    }

    /**
     * The one-click verify stand-in's token is Base64 of "umverify:" and the phone number.
     */
    private static String phoneOfVerifyToken(String token) {
        try {
            // The phone number comes from decoding the token here, whereas the SDK's backend has
            // to ask Umeng's verification service to turn a one-click token into a number.
            String text = new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8);
            return text.startsWith("umverify:") ? text.substring("umverify:".length()) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String randomDigits(int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM.nextInt(10));
        }
        return builder.toString();
    }

    private static String value(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value;
    }

    // ---- replies ----

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = obj("code", 1, "msg", "success");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject fail(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof JsonElement) {
                object.add((String) pairs[i], (JsonElement) value);
            } else if (value instanceof Number) {
                object.addProperty((String) pairs[i], (Number) value);
            } else if (value instanceof Boolean) {
                object.addProperty((String) pairs[i], (Boolean) value);
            } else {
                object.addProperty((String) pairs[i], value == null ? "" : value.toString());
            }
        }
        return object;
    }

    // ---- HTTP helpers ----

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            params.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A 16x16 PNG of one colour.
     */
    private static byte[] solidPng(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
