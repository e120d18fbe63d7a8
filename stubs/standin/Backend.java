/*
 * Every request goes through handle, which counts the path in hits, reads the query and form
 * parameters, takes the session id from the JSESSIONID cookie and routes by path prefix. Calls
 * under /api/ go to answer; its data, or the code and message of a Refusal it throws, is wrapped
 * by envelope and always sent with HTTP status 200. Calls that need an account resolve it through
 * member, so a missing session, or one opened only by /code, is refused with 401. Fetching /code
 * opens such a session when needed and stores a four-digit code, which user/findPwd removes on its
 * first try, right or wrong. The accessors return the live maps and lists, so a test's changes
 * reach later answers.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Stand-in for the platform's game server, which is not rebuilt: a plain HTTP server on
 * 127.0.0.1 that answers the calls the app makes, in the server's response envelope
 * {"code":0,"msg":"","data":...} (code 401: not signed in). What a call changes is kept in memory
 * for the life of the server. A member is signed in only through {@link #signIn}, whose cookie a
 * test or the start command hands to the app.
 */
public class Backend {
    public static final int NOT_LOGIN = 401;
    public static final int REFUSED = 500;

    /* answers one request at a time, on the server's own thread */
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    /* session id -> signed-in account, "" while nobody is signed in */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /* session id -> the captcha last drawn for it */
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Map<String, Member> members = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private final List<String> lines = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> systemConfig = new ConcurrentHashMap<>();
    private final Map<String, Object> withdrawLimit = new ConcurrentHashMap<>();
    private final AtomicInteger nextBankId = new AtomicInteger(4);

    static class Member {
        String password;
        final Map<String, Object> userInfo = new LinkedHashMap<>();
        /* ids of the member's push messages */
        final Set<String> messages = ConcurrentHashMap.newKeySet();
        /* ids of the promotions the member applied for */
        final Set<String> applied = ConcurrentHashMap.newKeySet();
        /* live games the member may enter */
        final Set<String> liveCodes = ConcurrentHashMap.newKeySet();
        String drawPassword;
        /* bound cards and wallets, each with id, type ("B" or "V"), bankName, cardNo, subAddress, isDefault */
        final List<Map<String, Object>> banks = new ArrayList<>();
    }

    /**
     * A failure answered in the envelope.
     */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        Member member = new Member();
        member.password = "abc123";
        member.userInfo.put("fullName", "张三");
        member.userInfo.put("hyLevel", "2");
        member.messages.addAll(Arrays.asList("1", "2"));
        member.liveCodes.add("AG");
        member.drawPassword = "123456";
        member.banks.add(bank(1, "B", "中国工商银行", "6222020200112233445", " 直辖市 北京 朝阳区 朝阳支行", "Y"));
        member.banks.add(bank(2, "V", "USDT-TRC20", "TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE", "币安", "N"));
        member.banks.add(bank(3, "B", "支付宝", "demo@example.com", "支付宝", "N"));
        members.put("demo", member);
        lines.add(url());
        systemConfig.put("is_virtual_open", "1");
        systemConfig.put("is_user_bank_bind_count", "3");
        systemConfig.put("is_user_virtual_bind_count", "2");
        systemConfig.put("is_user_bank_add", "1");
        systemConfig.put("is_user_virtual_add", "1");
        systemConfig.put("is_user_bank_modifiable", "1");
        withdrawLimit.put("bankAddressLimit", 1);
    }

    private static Map<String, Object> bank(int id, String type, String bankName, String cardNo, String subAddress, String isDefault) {
        Map<String, Object> bank = new LinkedHashMap<>();
        bank.put("id", id);
        bank.put("type", type);
        bank.put("bankName", bankName);
        bank.put("cardNo", cardNo);
        bank.put("subAddress", subAddress);
        bank.put("isDefault", isDefault);
        return bank;
    }

    /**
     * Starts a server on a free port of 127.0.0.1 with one member, "demo".
     */
    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Opens a session for the account and returns its cookie.
     */
    public String signIn(String account) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, account);
        return "JSESSIONID=" + id;
    }

    /**
     * The captcha last drawn for the session of the cookie, or null.
     */
    public String captcha(String cookie) {
        String id = sessionId(cookie);
        return id == null ? null : captchas.get(id);
    }

    /**
     * How many requests reached the path.
     */
    public int hits(String path) {
        AtomicInteger count = hits.get(path);
        return count == null ? 0 : count.get();
    }

    /**
     * The system config the app reads (the is_* switches and limits); a test may change it.
     */
    public Map<String, String> systemConfig() {
        return systemConfig;
    }

    /**
     * The members' withdrawal limits (bankAddressLimit); a test may change them.
     */
    public Map<String, Object> withdrawLimit() {
        return withdrawLimit;
    }

    /**
     * The account's cards and wallets.
     */
    public List<Map<String, Object>> banks(String account) {
        return members.get(account).banks;
    }

    /**
     * The ids of the account's push messages.
     */
    public Set<String> messages(String account) {
        return members.get(account).messages;
    }

    /**
     * The lines that the cloud config lists, first this server's own.
     */
    public List<String> lines() {
        return lines;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
        try {
            Map<String, String> params = params(exchange);
            String session = sessionId(exchange.getRequestHeaders().getFirst("Cookie"));
            if (path.equals("/")) {
                send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/config/")) {
                Map<String, Object> config = new HashMap<>();
                config.put("lines", new ArrayList<>(lines));
                send(exchange, 200, "application/json", gson.toJson(config).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/code")) {
                captcha(exchange, session);
            } else if (path.startsWith("/sports/Rule/data/")) {
                String page = "<html><body><h3>" + path.substring(18) + "</h3></body></html>";
                send(exchange, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", image(path.substring(5).replace(".png", ""), 320, 120, new Color(0xf5515f)));
            } else if (path.startsWith("/api/")) {
                Object data;
                try {
                    data = answer(path.substring(5), params, session);
                    envelope(exchange, 0, "", data);
                } catch (Refusal refusal) {
                    envelope(exchange, refusal.code, refusal.getMessage(), null);
                }
            } else {
                send(exchange, 404, "text/html", "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The data of an API call; throws a Refusal for the envelope's errors.
     */
    private Object answer(String call, Map<String, String> params, String session) {
        switch (call) {
            case "system/config":
                return systemConfig;
            case "config": {
                List<Map<String, Object>> banks = new ArrayList<>();
                for (String bank : new String[]{"中国工商银行", "中国建设银行", "支付宝", "微信支付", "财付通"}) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("configKey", bank);
                    item.put("configValue", banks.size() + 1);
                    banks.add(item);
                }
                return Collections.singletonMap("rech_bank", banks);
            }
            case "user/withdrawLimit":
                member(session);
                return withdrawLimit;
            case "user/info":
                return Collections.singletonMap("userInfo", member(session).userInfo);
            case "user/findPwd": {
                // a captcha is good for one try
                String code = session == null ? null : captchas.remove(session);
                if (code == null || !code.equals(params.get("code"))) throw new Refusal(REFUSED, "验证码错误");
                Member target = members.get(params.get("account"));
                if (target == null) throw new Refusal(REFUSED, "账号不存在");
                target.password = params.get("password");
                return "密码已重置，请使用新密码登录";
            }
            case "user/banks": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> bank : member(session).banks) {
                    if (bank.get("type").equals(params.get("type"))) list.add(bank);
                }
                return list;
            }
            case "user/bank/bind":
                return bind(member(session), params);
            case "user/bank/unbind": {
                Member member = member(session);
                member.banks.remove(find(member, params.get("id")));
                return "删除成功";
            }
            case "user/bank/default": {
                Member member = member(session);
                Map<String, Object> chosen = find(member, params.get("id"));
                for (Map<String, Object> bank : member.banks) {
                    if (bank.get("type").equals(chosen.get("type"))) bank.put("isDefault", bank == chosen ? "Y" : "N");
                }
                return "已设为默认";
            }
            case "activity/list": {
                List<Map<String, Object>> list = new ArrayList<>();
                String[] titles = {"新会员首存送 100%", "每日签到领彩金", "周末流水返利"};
                for (int i = 0; i < titles.length; i++) {
                    Map<String, Object> bean = new LinkedHashMap<>();
                    bean.put("id", i + 1);
                    bean.put("title", titles[i]);
                    bean.put("banner", "/img/yh" + (i + 1) + ".png");
                    bean.put("content", "<p>" + titles[i] + "，活动期间每位会员限申请一次。</p>");
                    list.add(bean);
                }
                return list;
            }
            case "notice/marquee":
                return "<font color='#da0202'>系统公告：</font>平台将于本周日凌晨 2 点维护。";
            case "notice/popup": {
                Map<String, Object> notice = new LinkedHashMap<>();
                notice.put("id", 9);
                notice.put("noticeTitle", "春节活动");
                notice.put("noticeContent", "<p>春节期间充值即送红包。</p>");
                Map<String, Object> popup = new LinkedHashMap<>();
                popup.put("noticeList", Collections.singletonList(notice));
                popup.put("delay", 10);
                return popup;
            }
            case "activity/apply":
                if (!member(session).applied.add(params.get("id"))) throw new Refusal(REFUSED, "您已申请过该活动");
                return "申请成功，请等待审核";
            case "message/remove":
                if (!member(session).messages.remove(params.get("id"))) throw new Refusal(REFUSED, "消息不存在");
                return "删除成功";
            case "live/access": {
                String liveCode = params.get("liveCode");
                if (!member(session).liveCodes.contains(liveCode)) throw new Refusal(REFUSED, "您暂无权限进入该游戏");
                return url() + "/live/" + liveCode + "?gameType=" + params.get("gameType") + "&firstKind=" + params.get("firstKind");
            }
            default:
                throw new Refusal(404, "接口不存在: " + call);
        }
    }

    /**
     * Binds a new card or wallet, or changes the one with the given id, whose withdrawal password
     * must be sent.
     */
    private Object bind(Member member, Map<String, String> params) {
        String type = params.get("type");
        Map<String, Object> bank;
        if (params.containsKey("id")) {
            bank = find(member, params.get("id"));
            if (!member.drawPassword.equals(params.get("drawPW"))) throw new Refusal(REFUSED, "取款密码错误");
        } else {
            long count = member.banks.stream().filter(b -> b.get("type").equals(type)).count();
            String limit = systemConfig.get(type.equals("B") ? "is_user_bank_bind_count" : "is_user_virtual_bind_count");
            if (count >= Integer.parseInt(limit)) throw new Refusal(REFUSED, "绑定数量已达上限");
            bank = bank(nextBankId.getAndIncrement(), type, "", "", "", count == 0 ? "Y" : "N");
            member.banks.add(bank);
        }
        bank.put("bankName", params.get("bankName"));
        bank.put("cardNo", params.get("cardNo"));
        bank.put("subAddress", params.get("subAddress"));
        String fullName = params.get("fullName");
        if (fullName != null && !fullName.isEmpty()) member.userInfo.putIfAbsent("fullName", fullName);
        return params.containsKey("id") ? "修改成功" : "绑定成功";
    }

    private static Map<String, Object> find(Member member, String id) {
        for (Map<String, Object> bank : member.banks) {
            if (String.valueOf(bank.get("id")).equals(id)) return bank;
        }
        throw new Refusal(REFUSED, "银行卡不存在");
    }

    private Member member(String session) {
        String account = session == null ? null : sessions.get(session);
        if (account == null || account.isEmpty()) throw new Refusal(NOT_LOGIN, "请先登录");
        return members.get(account);
    }

    /**
     * Draws four digits for the caller's session, opening a session when it has none.
     */
    private void captcha(HttpExchange exchange, String session) throws IOException {
        if (session == null || !sessions.containsKey(session)) {
            session = UUID.randomUUID().toString();
            sessions.put(session, "");
        }
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(session, code);
        exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/; HttpOnly");
        send(exchange, 200, "image/png", image(code, 100, 40, Color.WHITE));
    }

    /**
     * A PNG of the text on a plain background.
     */
    private static byte[] image(String text, int width, int height, Color background) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, width, height);
        g.setColor(background.equals(Color.WHITE) ? new Color(0x1565c0) : Color.WHITE);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(text, 16, height / 2 + 10);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static String sessionId(String cookie) {
        if (cookie == null) return null;
        for (String pair : cookie.split(";")) {
            String[] parts = pair.trim().split("=", 2);
            if (parts.length == 2 && parts[0].equals("JSESSIONID")) return parts[1];
        }
        return null;
    }

    private void envelope(HttpExchange exchange, int code, String msg, Object data) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        send(exchange, 200, "application/json;charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The query's and the form body's parameters.
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        for (String part : new String[]{query, body.toString("UTF-8")}) {
            if (part == null || part.isEmpty()) continue;
            for (String pair : part.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }
}
