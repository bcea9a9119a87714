/*
 * Answers the app's HTTP calls from memory. handle reads the whole body and, under the server's
 * own monitor, sends /v1/ paths and the pictoken path to api, other POSTs to the Qiniu-style
 * upload handler, and other GETs to the stored files. api turns the path into a route key,
 * replacing numeric segments with * and collecting them as arguments. It finds the user by the
 * Authorization token and wraps route's result in a code/message/data reply; a Fail becomes an
 * error reply. start must run first, because it sets the base URL that seed writes into the seeded
 * video links.
 */
package backend;

/*
 * Stands in for the quiz app's backend, which cannot be had: the API host that ApiService talks to
 * (base URL https://qa.quizapp.example), the pictoken host (https://new.quizapp.example) and the
 * Qiniu upload host that UploadManager.put posts to (form upload to "/", resumable upload through
 * /mkblk, /bput, /mkfile). It keeps everything in memory and listens on loopback. Point the app at
 * it with the system properties quizapp.api.url, quizapp.pictoken.url, quizapp.upload.url and
 * quizapp.download.url, all set to getBaseUrl(). Uploaded files are served back by GET /<key>. It
 * cannot decode video: a frame asked of an uploaded video (GET /<key>?vframe/...) is a plain solid
 * frame; a picture key answers its own bytes.
 *
 * Replies are BaseResponse JSON {code, message, data} with HTTP 200; code is
 * BaseResponse.CODE_SUCCESS on success, BaseResponse.CODE_TOKEN_EXPIRED when a call that needs a
 * login comes with an unknown Authorization token, FAIL with a message otherwise.
 * No SMS gateway: the code it would send is printed to stdout and readable by lastSmsCode(phone).
 * Seeded at start: five categories (the last one without issues) and three users (phones
 * 13800000001..3) with released issues.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.torlavan.questions.api.response.BaseResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

public class QuizServer {

    /** Any refused request; the message says why. */
    public static final int FAIL = 400;
    /** Inside AuthVercodeData.code: a parameter is missing / the picture code is wrong. */
    public static final int CODE_MISSING_PARAM = 10025;
    public static final int CODE_WRONG_CAPTCHA = 10026;
    static final int DRAFT = 0;
    static final int RELEASED = 10;
    /** Entry price of a released issue, in tickets. */
    static final int ISSUE_TICKET = 10;
    /** Tickets a user gets when someone signs up with their invite code. */
    static final int INVITE_REWARD = 10;
    /** Tickets every new account starts with, so that a ticket entry can be played without billing. */
    static final int NEW_USER_TICKETS = 50;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom rnd = new SecureRandom();

    static class U {
        int id, kind, sex, age, credits, badge;
        Integer invitedBy;
        String phone, nickname, avatar, sign, openId, unionid, inviteCode;
        double cash, ticket, qufee;
    }

    static class Iss {
        int id, owner, category, status, ticket, shares;
        String name;
        long released;
        final List<Integer> qids = new ArrayList<>();
        final Set<Integer> likes = new HashSet<>();
        final LinkedHashSet<Integer> joined = new LinkedHashSet<>();
    }

    static class Q { int id, iid, answer; String title, qvideo; String[] options; }

    /** One user's go at one issue: entry kind, answers by question id, credits earned. */
    static class Entry {
        int user, iid, credits;
        boolean free;
        final Map<Integer, Integer> answers = new HashMap<>();
    }

    static class Rec { int user; String kind, remark; double amount; long at; }

    static class Msg { int id, user, mtype, status; long at; Map<String, Object> body; }

    static class Report { int reporter, reported; String text; }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<Integer, U> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private String lastCaptchaId;
    private final Map<Integer, String> categories = new LinkedHashMap<>();
    private final Map<Integer, Iss> issues = new LinkedHashMap<>();
    private final Map<Integer, Q> questions = new HashMap<>();
    private final List<Entry> entries = new ArrayList<>();
    private final List<Rec> records = new ArrayList<>();
    private final List<Msg> messages = new ArrayList<>();
    private final List<Report> reports = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();
    private int seq = 1000;

    private String base;

    public QuizServer() {
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. */
    public synchronized QuizServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "quiz-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        seed();
        return this;
    }

    /** http://127.0.0.1:port - the value for all four quizapp.*.url settings. */
    public String getBaseUrl() {
        return base;
    }

    /** The last SMS code sent to phone (null if none). */
    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    /** The text of the last picture captcha handed out (null if none). */
    public synchronized String lastCaptchaText() {
        return captchas.get(lastCaptchaId);
    }

    /** How often issue iid was reported shared through /v1/issue/share/external. */
    public synchronized int shares(int iid) {
        return issues.containsKey(iid) ? issues.get(iid).shares : 0;
    }

    /** The reports kept about user uid, each as "reporterId:text". */
    public synchronized List<String> reports(int uid) {
        List<String> l = new ArrayList<>();
        for (Report r : reports) if (r.reported == uid) l.add(r.reporter + ":" + r.text);
        return l;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] raw = readAll(ex.getRequestBody());
            String m = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Object reply;
            synchronized (this) {
                if (path.startsWith("/v1/") || path.equals("/api/v1/pictoken")) {
                    reply = api(m, path, query(ex.getRequestURI().getRawQuery()), raw, ex.getRequestHeaders().getFirst("Authorization"));
                } else if (m.equals("POST")) {
                    reply = upload(path, ex.getRequestHeaders().getFirst("Content-Type"), raw);
                    ex.getResponseHeaders().set("X-Reqid", "quiz" + (++seq));
                } else {
                    byte[] f = files.get(path.substring(1));
                    String rq = ex.getRequestURI().getRawQuery();
                    if (f != null && rq != null && rq.startsWith("vframe") && Media.size(f) == null) {
                        f = Media.framePng("", 0x607D8B);
                    }
                    if (f == null) {
                        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(ex, 200, "application/octet-stream", f);
                    }
                    return;
                }
            }
            if (reply == null) {
                send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object api(String m, String path, Map<String, String> q, byte[] raw, String token) {
        // Path parameters (all digits, or empty) become "*" in the route and are collected in order.
        List<String> a = new ArrayList<>();
        StringBuilder r = new StringBuilder(m).append(' ');
        String[] segs = path.split("/", -1);
        for (int i = 1; i < segs.length; i++) {
            boolean param = segs[i].matches("-?\\d*");
            if (param) a.add(segs[i]);
            r.append('/').append(param ? "*" : segs[i]);
        }
        JsonObject b = null;
        if (raw.length > 0) {
            JsonElement e = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
            b = e.isJsonObject() ? e.getAsJsonObject() : null;
        }
        Integer uid = token == null ? null : tokens.get(token);
        U me = uid == null ? null : users.get(uid);
        if (me == null && !blank(token) && !SIGN_IN.contains(r.toString())) {
            return reply(BaseResponse.CODE_TOKEN_EXPIRED, EXPIRED, null);
        }
        try {
            Object data = route(r.toString(), a, q, b, me);
            // pictoken answers a bare QiNiuTokenResponse, everything else a BaseResponse.
            return data == NONE ? null : path.equals("/api/v1/pictoken") ? data : ok(data);
        } catch (Fail f) {
            return reply(f.code, f.getMessage(), null);
        }
    }

    private static final Object NONE = new Object();
    private static final String EXPIRED = "登录已过期，请重新登录";
    /** Routes that answer whatever token comes with them: the ways to sign in. */
    private static final Set<String> SIGN_IN = new HashSet<>(java.util.Arrays.asList("GET /v1/auth/verify/captcha",
            "POST /v1/auth/vercde", "POST /v1/auth/login", "POST /v1/auth/oauth/login"));


    private Object route(String route, List<String> a, Map<String, String> q, JsonObject b, U me) {
        switch (route) {
            // -------------------------------------------------------------- accounts
            case "GET /v1/auth/verify/captcha": {
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < 4; i++) text.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(rnd.nextInt(32)));
                lastCaptchaId = UUID.randomUUID().toString();
                captchas.put(lastCaptchaId, text.toString());
                return map("captchaId", lastCaptchaId,
                        "data", "data:image/png;base64," + Base64.getEncoder().encodeToString(Media.captchaPng(text.toString(), rnd)));
            }
            case "POST /v1/auth/vercde": {
                String phone = s(b, "phone"), id = s(b, "captchaId"), value = s(b, "captchaValue");
                if (blank(phone)) return map("code", CODE_MISSING_PARAM);
                if (id == null && value == null) return map("captcha", 1);
                if (blank(id) || blank(value)) return map("code", CODE_MISSING_PARAM);
                if (captchas.get(id) == null) return map("captcha", 1);
                if (!captchas.get(id).equalsIgnoreCase(value.trim())) {
                    captchas.remove(id);
                    return map("code", CODE_WRONG_CAPTCHA);
                }
                String code = String.format("%06d", rnd.nextInt(1000000));
                sms.put(phone, code);
                lastSms.put(phone, code);
                System.out.println("[QuizServer] SMS to " + phone + ": verification code " + code);
                return null;
            }
            case "POST /v1/auth/login": {
                String phone = s(b, "phone");
                checkSms(phone, s(b, "verifycode"));
                U u = null;
                for (U o : users.values()) if (phone.equals(o.phone)) u = o;
                if (u == null) {
                    u = newUser("用户" + phone.substring(Math.max(0, phone.length() - 4)));
                    u.phone = phone;
                    String code = s(b, "inviteCode");
                    for (U o : users.values()) {
                        if (!blank(code) && code.trim().equalsIgnoreCase(o.inviteCode) && o != u) {
                            u.invitedBy = o.id;
                            o.ticket += INVITE_REWARD;
                            rec(o, "ticket", INVITE_REWARD, "邀请好友" + u.nickname);
                            msg(o.id, 16, "inviteInfo", map("name", u.nickname, "reward", INVITE_REWARD));
                        }
                    }
                }
                return login(u);
            }
            case "POST /v1/auth/oauth/login": {
                U u = byOauth(b);
                if (u == null) {
                    u = newUser(blank(s(b, "nickname")) ? "微信用户" : s(b, "nickname"));
                    u.avatar = s(b, "avatar");
                    u.sex = i(b, "sex");
                    u.age = i(b, "age");
                    bind(u, b);
                }
                return login(u);
            }
            case "POST /v1/auth/oauth/bind": {
                U u = need(me), other = byOauth(b);
                if (other != null && other != u) throw fail("该微信已绑定其他账号");
                bind(u, b);
                return user(u, true);
            }
            case "POST /v1/auth/user/renewal": {
                U u = need(me);
                if (s(b, "nickname") != null) u.nickname = s(b, "nickname");
                if (s(b, "avatar") != null) u.avatar = s(b, "avatar");
                if (s(b, "sign") != null) u.sign = s(b, "sign");
                return null;
            }
            case "GET /v1/auth/user/*": {
                U u = users.get(num(a.get(0)));
                if (u == null) throw fail("用户不存在");
                return user(u, true);
            }
            case "POST /v1/auth/verify/check":
                checkSms(s(b, "phone"), s(b, "verifycode"));
                return null;
            case "PUT /v1/auth/user/phone": {
                U u = need(me);
                String phone = s(b, "phone");
                checkSms(phone, s(b, "verifycode"));
                for (U o : users.values()) if (o != u && phone.equals(o.phone)) throw fail("该手机号已绑定其他账号");
                u.phone = phone;
                return null;
            }
            case "GET /v1/user/invited/list": {
                U u = need(me);
                List<Object> l = new ArrayList<>();
                for (U o : users.values()) if (Integer.valueOf(u.id).equals(o.invitedBy)) l.add(user(o, false));
                return l;
            }
            case "GET /v1/user/recommend": {
                List<U> l = new ArrayList<>();
                for (U o : users.values()) {
                    boolean author = false;
                    for (Iss i : issues.values()) author |= i.owner == o.id && i.status == RELEASED;
                    if (author && o != me) l.add(o);
                }
                l.sort((x, y) -> x.credits != y.credits ? y.credits - x.credits : x.id - y.id);
                List<Object> out = new ArrayList<>();
                for (U o : page(l, q)) out.add(user(o, false));
                return out;
            }
            case "GET /api/v1/pictoken": {
                String policy = "{\"scope\":\"quizapp\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
                // Qiniu upload tokens join with colons the access key, the URL-safe Base64
                // HMAC-SHA1 signature of the encoded policy, and the encoded policy. Here the
                // middle part is random hex, so Qiniu would refuse this token, and upload never
                // reads it.
                String t = "quizserver:" + UUID.randomUUID().toString().replace("-", "") + ":"
                        + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
                return map("token", t);
            }
            // -------------------------------------------------------------- issues
            case "GET /v1/issue/category": {
                List<Object> l = new ArrayList<>();
                for (Map.Entry<Integer, String> c : categories.entrySet()) l.add(map("id", c.getKey(), "name", c.getValue()));
                return l;
            }
            case "POST /v1/issue/save": {
                U u = need(me);
                JsonObject qj = b.getAsJsonObject("question");
                Iss is = i(qj, "iid") > 0 ? own(u, i(qj, "iid")) : null;
                if (is == null) {
                    is = new Iss();
                    is.id = ++seq;
                    is.owner = u.id;
                    is.status = DRAFT;
                    is.ticket = ISSUE_TICKET;
                    issues.put(is.id, is);
                }
                Q qu = new Q();
                qu.id = ++seq;
                qu.iid = is.id;
                is.qids.add(qu.id);
                questions.put(qu.id, qu);
                fill(qu, qj);
                String[] options = strings(b.get("options"));
                if (options != null) qu.options = options;
                return map("iid", is.id);
            }
            case "GET /v1/issue/*/draft": {
                Iss is = own(need(me), num(a.get(0)));
                List<Object> l = new ArrayList<>();
                for (int id : is.qids) l.add(question(questions.get(id), true, me));
                return l;
            }
            case "GET /v1/issue/qa/*": {
                Q qu = questions.get(num(a.get(0)));
                if (qu == null || issues.get(qu.iid).owner != need(me).id) throw fail("题目不存在");
                return question(qu, true, me);
            }
            case "POST /v1/issue/qa/*/save": {
                Q qu = questions.get(num(a.get(0)));
                if (qu == null || issues.get(qu.iid).owner != need(me).id) throw fail("题目不存在");
                fill(qu, b);
                return null;
            }
            case "PUT /v1/issue/qa/*/delete": {
                Q qu = questions.get(num(a.get(0)));
                if (qu == null || issues.get(qu.iid).owner != need(me).id) throw fail("题目不存在");
                issues.get(qu.iid).qids.remove(Integer.valueOf(qu.id));
                questions.remove(qu.id);
                return null;
            }
            case "POST /v1/issue/*/release": {
                Iss is = own(need(me), num(a.get(0)));
                if (blank(s(b, "name")) || !categories.containsKey(i(b, "category"))) throw fail("缺少参数");
                is.name = s(b, "name");
                is.category = i(b, "category");
                is.status = RELEASED;
                is.released = System.currentTimeMillis();
                return null;
            }
            case "GET /v1/issue/home": {
                int category = num(q.get("category"));
                String owner = q.get("user_id");
                List<Iss> l = new ArrayList<>();
                for (Iss i : issues.values()) {
                    if (i.status == RELEASED && (category <= 0 || i.category == category)
                            && (owner == null || String.valueOf(i.owner).equals(owner))) {
                        l.add(i);
                    }
                }
                l.sort((x, y) -> Long.compare(y.released, x.released) != 0 ? Long.compare(y.released, x.released) : y.id - x.id);
                return issues(page(l, q), me);
            }
            case "GET /v1/issue/*/issues": {
                int owner = num(a.get(0)), status = q.containsKey("status") ? num(q.get("status")) : -1;
                List<Iss> l = new ArrayList<>();
                for (Iss i : issues.values()) if (i.owner == owner && (status == -1 || i.status == status)) l.add(0, i);
                return issues(page(l, q), me);
            }
            case "DELETE /v1/issue/*/issues": {
                Iss is = own(need(me), i(b, "id"));
                issues.remove(is.id);
                for (int id : is.qids) questions.remove(id);
                return null;
            }
            case "POST /v1/issue/like":
            case "POST /v1/issue/unlike": {
                Iss is = released(i(b, "iid"));
                if (route.endsWith("/like")) {
                    is.likes.add(need(me).id);
                } else {
                    is.likes.remove(need(me).id);
                }
                return map("likeCount", is.likes.size());
            }
            case "POST /v1/issue/share/external":
                released(i(b, "iid")).shares++;
                return null;
            case "GET /v1/issue/recommend/next": {
                U u = need(me);
                Iss cur = issues.get(num(q.get("iid")));
                List<Iss> l = new ArrayList<>();
                for (Iss i : issues.values()) if (i.status == RELEASED && i != cur && !i.joined.contains(u.id)) l.add(i);
                int cat = cur == null ? 0 : cur.category;
                l.sort((x, y) -> (x.category == cat) != (y.category == cat) ? (x.category == cat ? -1 : 1) : Long.compare(y.released, x.released));
                return issues(l.subList(0, Math.min(6, l.size())), u);
            }
            // -------------------------------------------------------------- answering
            case "GET /v1/issue/challage": {
                U u = need(me);
                Iss is = released(num(q.get("iid")));
                Q qu = questions.get(num(q.get("qid")));
                if (qu == null || qu.iid != is.id) throw fail("题目不存在");
                if (entry(u, is) == null) join(u, is, !"false".equals(q.get("isFree")));
                return question(qu, false, u);
            }
            case "POST /v1/issue/challage": {
                U u = need(me);
                Iss is = released(i(b, "iid"));
                Q qu = questions.get(i(b, "qid"));
                Entry e = entry(u, is);
                if (qu == null || qu.iid != is.id || e == null) throw fail("题目不存在");
                boolean right = i(b, "answer") == qu.answer;
                if (!e.answers.containsKey(qu.id)) {
                    e.answers.put(qu.id, i(b, "answer"));
                    int credits = e.free ? (right ? 2 : 0) : (right ? 20 : 5);
                    if (credits > 0) {
                        e.credits += credits;
                        u.credits += credits;
                        u.qufee += credits;
                        rec(u, "qubi", credits, "答题《" + is.name + "》");
                    }
                }
                return map("result", right ? "正确" : "错误", "correct", qu.answer);
            }
            case "GET /v1/issue/challage/result": {
                Entry e = entry(need(me), issues.get(num(q.get("iid"))));
                int correct = 0;
                if (e != null) {
                    for (Map.Entry<Integer, Integer> x : e.answers.entrySet()) {
                        Q qu = questions.get(x.getKey());
                        correct += qu != null && qu.answer == x.getValue() ? 1 : 0;
                    }
                }
                return map("correctCount", correct, "credits", e == null ? 0 : e.credits);
            }
            case "GET /v1/issue/challage/trace": {
                U u = need(me);
                List<Object> l = new ArrayList<>();
                for (int id : released(num(q.get("iid"))).qids) l.add(question(questions.get(id), true, u));
                return l;
            }
            case "GET /v1/issue/behavior/*": {
                U u = need(me);
                Iss is = released(num(a.get(0)));
                Entry mine = entry(u, is);
                List<Object> l = new ArrayList<>();
                for (int id : is.qids) {
                    Q qu = questions.get(id);
                    int all = 0, right = 0;
                    for (Entry e : entries) {
                        Integer ans = e.iid == is.id ? e.answers.get(id) : null;
                        all += ans == null ? 0 : 1;
                        right += ans != null && ans == qu.answer ? 1 : 0;
                    }
                    Integer my = mine == null ? null : mine.answers.get(id);
                    l.add(map("myAnswer", my == null ? "" : option(qu, my), "correct", option(qu, qu.answer),
                            "percent", all == 0 ? 0 : Math.round(right * 1000f / all) / 10f));
                }
                return map("statistics", l);
            }
            case "GET /v1/user/qa/list": {
                U u = need(me);
                List<Iss> l = new ArrayList<>();
                for (Entry e : entries) if (e.user == u.id && issues.containsKey(e.iid)) l.add(0, issues.get(e.iid));
                return issues(page(l, q), u);
            }
            // -------------------------------------------------------------- wallet
            case "GET /v1/user/wallet": {
                U u = need(me);
                return map("qufee", u.qufee, "ticket", u.ticket, "cash", money(u.cash));
            }
            case "POST /v1/user/wallet/exchange": {
                U u = need(me);
                int tickets = i(b, "ticketTotal");
                double cost = tickets / 10.0;
                if (tickets <= 0) throw fail("请先输入兑换金额");
                if (cost > u.cash + 1e-9) throw fail("余额不足");
                u.cash -= cost;
                u.ticket += tickets;
                rec(u, "cash", -cost, "兑换" + tickets + "张门票");
                rec(u, "ticket", tickets, "现金兑换");
                return map();
            }
            case "POST /v1/user/wallet/cashdraw": {
                U u = need(me);
                double cash = money(d(b, "cash"));
                if (cash <= 0) throw fail("提现金额不能为0");
                if (cash > u.cash + 1e-9) throw fail("余额不足");
                u.cash -= cash;
                rec(u, "cash", -cash, "微信提现");
                msg(u.id, 13, "cashInfo", map("total", cash));
                return map();
            }
            case "GET /v1/user/wallet/records": {
                U u = need(me);
                List<Object> l = new ArrayList<>();
                for (Rec x : records) {
                    if (x.user == u.id && x.kind.equals(q.get("ast"))) {
                        l.add(0, map("title", x.remark, "total", money(x.amount), "created_at", time(x.at)));
                    }
                }
                return page(l, q);
            }
            case "GET /v1/user/total/summary": {
                U u = need(me);
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                long today = c.getTimeInMillis(), yesterday = today - 24L * 3600 * 1000;
                double cash = 0, total = 0;
                for (Rec x : records) {
                    if (x.user == u.id && x.amount > 0 && x.kind.equals("cash")) {
                        total += x.amount;
                        cash += x.at >= yesterday && x.at < today ? x.amount : 0;
                    }
                }
                return map("cash", money(cash), "totalCash", money(total));
            }
            case "GET /v1/issue/cash/total": {
                double total = 0;
                for (Rec x : records) total += x.kind.equals("cash") && x.amount > 0 ? x.amount : 0;
                return map("cashTotal", money(total));
            }
            case "GET /v1/payment/order": {
                U u = need(me);
                String by = q.get("by");
                double amount = d(q.get("amount"));
                if (amount <= 0 || !("wechat".equals(by) || "alipay".equals(by))) throw fail("缺少参数");
                String id = String.valueOf(++seq), nonce = UUID.randomUUID().toString().replace("-", "");
                String ts = String.valueOf(System.currentTimeMillis() / 1000);
                // Not kept: no payment service reports back to this stand-in, so no order is ever paid.
                if ("alipay".equals(by)) {
                    // Alipay's orderInfo also carries app_id and a sign field; this string has
                    // neither, so Alipay would not accept it.
                    return map("orderInfo", "out_trade_no=" + id + "&total_amount=" + money(amount) + "&subject="
                            + Math.round(amount * 10) + "张门票&timestamp=" + ts);
                }
                // WeChat Pay's paySign is an MD5 or HMAC-SHA256 over the sorted fields with the
                // merchant key. Here it is a SHA-1 of id, nonce and time only, so WeChat Pay would
                // not accept it.
                return map("appid", "quizserver", "partnerid", "quizserver", "prepayid", id, "p_package", "Sign=WXPay",
                        "noncestr", nonce, "timestamp", ts, "paySign", sha1(id + nonce + ts));
            }
            // -------------------------------------------------------------- messages
            case "GET /v1/user/message": {
                U u = need(me);
                List<Object> l = new ArrayList<>();
                for (Msg x : messages) {
                    if (x.user == u.id) {
                        l.add(0, map("id", x.id, "mtype", x.mtype, "status", x.status, "created_at", time(x.at), "body", x.body));
                    }
                }
                return page(l, q);
            }
            case "GET /v1/user/message/unread": {
                U u = need(me);
                int n = 0;
                for (Msg x : messages) n += x.user == u.id && x.status == 0 ? 1 : 0;
                return map("count", n);
            }
            case "PUT /v1/user/message": {
                U u = need(me);
                for (Msg x : messages) if (x.user == u.id && x.id == i(b, "id")) x.status = 1;
                return null;
            }
            case "POST /v1/user/report": {
                Report r = new Report();
                r.reporter = need(me).id;
                r.reported = i(b, "user_id");
                if (!users.containsKey(r.reported)) throw fail("用户不存在");
                r.text = s(b, "content");
                reports.add(r);
                return null;
            }
            default:
                return NONE;
        }
    }

    // ------------------------------------------------------------------ uploads (Qiniu)

    private Object upload(String path, String contentType, byte[] raw) {
        String[] segs = path.split("/");
        if (path.equals("/")) {
            // Qiniu's form upload refuses a request whose token field is missing or invalid, and
            // by default answers the file's hash and key. This reads only the key and file parts
            // and answers what store builds.
            Map<String, byte[]> parts = Media.multipart(contentType, raw);
            return store(new String(parts.get("key"), StandardCharsets.UTF_8), parts.get("file"));
        }
        if (segs[1].equals("mkblk") || segs[1].equals("bput")) {
            // On Qiniu, /mkblk/<blockSize> and /bput/<ctx>/<offset> each answer a fresh ctx, along
            // with checksum, offset and host, and the next chunk and mkfile must use that ctx.
            // Here the block size and offset are ignored, every chunk is appended to the buffer of
            // the ctx in the path, and the same ctx comes back with only its CRC32.
            String ctx = segs[1].equals("mkblk") ? "ctx" + (++seq) : segs[2];
            if (segs[1].equals("mkblk")) blocks.put(ctx, new ByteArrayOutputStream());
            blocks.get(ctx).write(raw, 0, raw.length);
            CRC32 crc = new CRC32();
            crc.update(raw);
            return map("ctx", ctx, "crc32", crc.getValue());
        }
        if (segs[1].equals("mkfile")) {
            String key = null;
            for (int i = 3; i + 1 < segs.length; i += 2) {
                if (segs[i].equals("key")) key = new String(Base64.getUrlDecoder().decode(segs[i + 1]), StandardCharsets.UTF_8);
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (String ctx : new String(raw, StandardCharsets.UTF_8).split(",")) {
                ByteArrayOutputStream blk = blocks.remove(ctx.trim());
                all.write(blk.toByteArray(), 0, blk.size());
            }
            return store(key, all.toByteArray());
        }
        return null;
    }

    /** Keeps the file under key and answers what the app reads of Qiniu's reply: w/h for a picture. */
    private Map<String, Object> store(String key, byte[] data) {
        files.put(key, data);
        Map<String, Object> m = map();
        int[] wh = Media.size(data);
        if (wh != null) {
            m.put("w", wh[0]);
            m.put("h", wh[1]);
        }
        return m;
    }

    // ------------------------------------------------------------------ state helpers

    private U need(U me) {
        if (me == null) throw new Fail(BaseResponse.CODE_TOKEN_EXPIRED, EXPIRED);
        return me;
    }

    private static Fail fail(String message) {
        return new Fail(FAIL, message);
    }

    private U newUser(String nickname) {
        U u = new U();
        u.id = ++seq;
        u.nickname = nickname;
        u.inviteCode = "U" + u.id;
        users.put(u.id, u);
        u.ticket = NEW_USER_TICKETS;
        rec(u, "ticket", NEW_USER_TICKETS, "新人礼包");
        return u;
    }

    private Map<String, Object> login(U u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        Map<String, Object> m = user(u, true);
        m.put("token", token);
        return m;
    }

    /** The user an OAuth body names: by unionid when it has one, else by open_id. */
    private U byOauth(JsonObject b) {
        String unionid = s(b, "unionid"), openId = s(b, "open_id");
        if (blank(unionid) && blank(openId)) throw fail("缺少参数");
        for (U o : users.values()) if (blank(unionid) ? openId.equals(o.openId) : unionid.equals(o.unionid)) return o;
        return null;
    }

    private void bind(U u, JsonObject b) {
        u.openId = s(b, "open_id");
        u.unionid = s(b, "unionid");
        u.kind = i(b, "kind");
    }

    private void checkSms(String phone, String code) {
        if (blank(phone) || blank(code)) throw fail("缺少参数");
        if (!code.trim().equals(sms.get(phone))) throw fail("短信验证码错误");
        sms.remove(phone);
    }

    private Iss own(U u, int iid) {
        Iss is = issues.get(iid);
        if (is == null || is.owner != u.id) throw fail("问卷不存在");
        return is;
    }

    private Iss released(int iid) {
        Iss is = issues.get(iid);
        if (is == null || is.status != RELEASED) throw fail("问卷不存在");
        return is;
    }

    private Entry entry(U u, Iss is) {
        for (Entry e : entries) if (is != null && e.user == u.id && e.iid == is.id) return e;
        return null;
    }

    /** First entry of u into is: a paid entry spends the issue's tickets, which reach the owner as cash. */
    private void join(U u, Iss is, boolean free) {
        U owner = users.get(is.owner);
        double earned = 0;
        if (!free) {
            if (u.ticket < is.ticket) throw fail("门票不足");
            u.ticket -= is.ticket;
            rec(u, "ticket", -is.ticket, "参与《" + is.name + "》");
            earned = is.ticket / 10.0;
            owner.cash += earned;
            rec(owner, "cash", earned, "《" + is.name + "》门票收入");
        }
        Entry e = new Entry();
        e.user = u.id;
        e.iid = is.id;
        e.free = free;
        entries.add(e);
        is.joined.add(u.id);
        msg(owner.id, 20, "ownerReward", map("name", is.name, "join_count", is.joined.size(), "cash", money(earned)));
    }

    private void fill(Q qu, JsonObject j) {
        if (s(j, "title") != null) qu.title = s(j, "title");
        if (s(j, "qvideo") != null) qu.qvideo = s(j, "qvideo");
        if (strings(j.get("options")) != null) qu.options = strings(j.get("options"));
        if (i(j, "answer") > 0) qu.answer = i(j, "answer");
    }

    private void rec(U u, String kind, double amount, String remark) {
        Rec r = new Rec();
        r.user = u.id;
        r.kind = kind;
        r.amount = amount;
        r.remark = remark;
        r.at = System.currentTimeMillis();
        records.add(r);
    }

    private void msg(int user, int mtype, String part, Map<String, Object> body) {
        Msg m = new Msg();
        m.id = ++seq;
        m.user = user;
        m.mtype = mtype;
        m.at = System.currentTimeMillis();
        m.body = map(part, body);
        messages.add(m);
    }

    // ------------------------------------------------------------------ JSON views

    /** JSON of a User; phone and bindings only when full. */
    private Map<String, Object> user(U u, boolean full) {
        int rank = 1, likes = 0;
        for (U o : users.values()) rank += o.credits > u.credits ? 1 : 0;
        for (Iss i : issues.values()) likes += i.owner == u.id ? i.likes.size() : 0;
        Map<String, Object> m = map("id", String.valueOf(u.id), "nickname", u.nickname, "avatar", u.avatar, "sign", u.sign,
                "kind", u.kind, "sex", u.sex, "age", u.age, "credits", u.credits, "rank", rank, "like_num", likes,
                "inviteCode", u.inviteCode, "badge", u.badge);
        if (full) {
            m.put("phone", u.phone);
            m.put("open_id", u.openId);
            m.put("unionid", u.unionid);
        }
        return m;
    }

    private List<Object> issues(List<Iss> l, U me) {
        List<Object> out = new ArrayList<>();
        for (Iss i : l) {
            int[] qids = new int[i.qids.size()];
            for (int k = 0; k < qids.length; k++) qids[k] = i.qids.get(k);
            List<Object> joins = new ArrayList<>();
            for (int uid : i.joined) joins.add(0, user(users.get(uid), false));
            Map<String, Object> m = map("id", i.id, "name", i.name, "category", i.category > 0 ? String.valueOf(i.category) : null,
                    "cover", qids.length > 0 ? questions.get(qids[0]).qvideo : null, "status", i.status,
                    "isJoined", me != null && i.joined.contains(me.id) ? 1 : 0, "joinedCount", i.joined.size(),
                    "likeCount", i.likes.size(), "isLiked", me != null && i.likes.contains(me.id) ? 1 : 0,
                    "qids", qids, "ticket", i.ticket, "userJoins", joins.subList(0, Math.min(10, joins.size())),
                    "authorInfo", user(users.get(i.owner), false));
            out.add(m);
        }
        return out;
    }

    private Map<String, Object> question(Q qu, boolean withAnswer, U me) {
        Iss is = issues.get(qu.iid);
        Entry e = me == null ? null : entry(me, is);
        return map("id", qu.id, "iid", qu.iid, "title", qu.title, "qvideo", qu.qvideo, "options", qu.options,
                "answer", withAnswer ? qu.answer : null, "my_answer", e == null ? null : e.answers.get(qu.id),
                "joinedCount", is.joined.size(), "authorInfo", user(users.get(is.owner), false));
    }

    private static String option(Q qu, int pos) {
        return qu.options != null && pos >= 1 && pos <= qu.options.length ? qu.options[pos - 1] : "";
    }

    // ------------------------------------------------------------------ seed

    private void seed() {
        String[] cats = {"搞笑", "知识", "生活", "影视", "旅行"};
        for (int k = 0; k < cats.length; k++) categories.put(k + 1, cats[k]);
        String[][] people = {{"13800000001", "小明", "爱出题的小明"}, {"13800000002", "阿花", "每天一个冷知识"}, {"13800000003", "老王", "电影迷"}};
        List<U> us = new ArrayList<>();
        long yesterday = System.currentTimeMillis() - 24L * 3600 * 1000;
        for (String[] p : people) {
            U u = newUser(p[1]);
            u.phone = p[0];
            u.sign = p[2];
            us.add(u);
        }
        us.get(0).badge = 10;
        us.get(0).cash = 12.5;
        us.get(0).credits = 40;
        us.get(0).qufee = 40;
        rec(us.get(0), "cash", 12.5, "问卷门票收入");
        rec(us.get(0), "qubi", 40, "答题奖励");
        for (Rec r : records) r.at = yesterday;
        Object[][] sets = {
                {0, 3, "猜猜这是哪里", new String[][]{{"中国的首都是哪座城市？", "北京", "上海", "广州", "1"}, {"西湖在哪座城市？", "苏州", "杭州", "2"}}},
                {1, 2, "动物冷知识", new String[][]{{"企鹅生活在哪个半球？", "北半球", "南半球", "2"}, {"哪种动物睡觉时站着？", "马", "猫", "狗", "1"}, {"章鱼有几颗心脏？", "一颗", "三颗", "2"}}},
                {2, 4, "经典电影台词", new String[][]{{"“生活就像一盒巧克力”出自哪部电影？", "阿甘正传", "泰坦尼克号", "1"}, {"《大话西游》的主角是谁？", "至尊宝", "唐僧", "八戒", "1"}}},
                {0, 1, "脑筋急转弯", new String[][]{{"什么东西越洗越脏？", "水", "衣服", "1"}, {"什么门永远关不上？", "球门", "房门", "铁门", "1"}}},
        };
        int[] colours = {0x3F51B5, 0xE91E63, 0x009688, 0xFF9800, 0x795548};
        for (Object[] set : sets) {
            Iss is = new Iss();
            is.id = ++seq;
            is.owner = us.get((Integer) set[0]).id;
            is.category = (Integer) set[1];
            is.name = (String) set[2];
            is.status = RELEASED;
            is.ticket = ISSUE_TICKET;
            is.released = System.currentTimeMillis() - 60000L * (issues.size() + 1);
            issues.put(is.id, is);
            for (String[] row : (String[][]) set[3]) {
                Q qu = new Q();
                qu.id = ++seq;
                qu.iid = is.id;
                qu.title = row[0];
                qu.options = java.util.Arrays.copyOfRange(row, 1, row.length - 1);
                qu.answer = Integer.parseInt(row[row.length - 1]);
                String key = "qube/seed-" + qu.id;
                files.put(key, Media.framePng("Q" + qu.id, colours[qu.id % colours.length]));
                qu.qvideo = base + "/" + key;
                is.qids.add(qu.id);
                questions.put(qu.id, qu);
            }
        }
    }

    // ------------------------------------------------------------------ plumbing

    private static Map<String, Object> reply(int code, String message, Object data) {
        return map("code", code, "message", message, "data", data);
    }

    private static Map<String, Object> ok(Object data) {
        return reply(BaseResponse.CODE_SUCCESS, "success", data);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    private static <T> List<T> page(List<T> l, Map<String, String> q) {
        int limit = q.containsKey("limit") ? num(q.get("limit")) : 10, page = q.containsKey("page") ? num(q.get("page")) : 1;
        limit = limit <= 0 ? 10 : limit;
        int from = Math.max(0, (page - 1) * limit);
        return from >= l.size() ? new ArrayList<T>() : l.subList(from, Math.min(l.size(), from + limit));
    }

    private static String s(JsonObject b, String k) {
        JsonElement e = b == null ? null : b.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double d(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double d(JsonObject b, String k) {
        return d(s(b, k));
    }

    private static int i(JsonObject b, String k) {
        return (int) d(b, k);
    }

    private static int num(String v) {
        return (int) d(v);
    }

    private static String[] strings(JsonElement e) {
        if (e == null || !e.isJsonArray()) return null;
        JsonArray arr = e.getAsJsonArray();
        String[] out = new String[arr.size()];
        for (int k = 0; k < out.length; k++) out[k] = arr.get(k).isJsonNull() ? "" : arr.get(k).getAsString();
        return out;
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String time(long at) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(at));
    }

    private static String sha1(String v) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(v.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String p : raw.split("&")) {
                int eq = p.indexOf('=');
                try {
                    q.put(URLDecoder.decode(eq < 0 ? p : p.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
