// Stands in for the school backend behind ApiConsts.BASE_URL (AUTH, EDU_API, DETE_SERVICE), for the
// Qiniu-style storage (upload token, multipart upload) and for the file host the app links to, and
// for the SMS gateway (codes are printed to this server's log). Data comes from
// stubs/standin/backend-data.json (or the file named by the system property talvivia.backendData)
// and lives in memory: writes change what later reads return. Answers are the app's envelope
// {code (200 = success), msg, data}; lists are {content, last, ...}.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {

    /** Business error: answered as {code, msg} with HTTP 200. */
    static class Biz extends RuntimeException {
        final int code;

        Biz(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: path groups, query/form params, JSON body, and the logged-in account. */
    static class Req {
        String[] groups;
        Map<String, String> params = new HashMap<>();
        JsonObject body = new JsonObject();
        byte[] raw;
        String contentType;
        JsonObject me;
        String token;

        String p(String key) {
            if (params.containsKey(key)) return params.get(key);
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int pInt(String key, int def) {
            String v = p(key);
            try {
                return v == null ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path);
            this.auth = auth;
            this.handler = handler;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String ID = "([^/]+)";

    private final List<Route> mRoutes = new ArrayList<>();
    private final Map<String, String> mTokens = new ConcurrentHashMap<>();   // accessToken -> user id
    private final Map<String, String> mSmsCodes = new ConcurrentHashMap<>(); // mobile -> code
    private final Map<String, String> mUploadTokens = new ConcurrentHashMap<>();
    private final Random mRandom = new Random();
    private JsonObject mDb;
    private HttpServer mServer;
    private File mFileDir;
    private String mBase;

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        s.mDb = new JsonParser().parse(new String(Files.readAllBytes(new File(
                System.getProperty("talvivia.backendData", "stubs/standin/backend-data.json")).toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonObject st : s.list("study")) {
            // 学习日期按“几天前”给出，今天、连续学习天数才有意义
            if (st.has("daysAgo")) st.addProperty("day", day(System.currentTimeMillis() - st.get("daysAgo").getAsLong() * 86400000L));
        }
        s.mFileDir = Files.createTempDirectory("backend-files").toFile();
        s.makeFiles();
        s.routes();
        s.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.mServer.createContext("/", s::serve);
        s.mServer.start();
        s.mBase = "http://127.0.0.1:" + s.port();
        log("backend stand-in on " + s.mBase + " (files in " + s.mFileDir + ")");
        return s;
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        File[] files = mFileDir.listFiles();
        if (files != null) for (File f : files) f.delete();
        mFileDir.delete();
    }

    /** The last SMS code sent to the mobile (what its owner would read on the phone); null if none. */
    public String smsCode(String mobile) {
        return mSmsCodes.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    private static void log(String s) {
        System.out.println("[backend] " + s);
    }

    // ------------------------------------------------------------------ routing table

    private void on(String method, String path, boolean auth, Handler h) {
        mRoutes.add(new Route(method, path, auth, h));
    }

    private void routes() {
        // 账号
        on("POST", "/auth/login", false, r -> login(account(r.p("username")), r.p("password") != null
                && r.p("password").equals(str(account(r.p("username")), "password")), 1002, "密码错误"));
        on("GET", "/auth/sms-code", false, r -> {
            if (account(r.p("mobile")) == null) throw new Biz(1001, "该手机号未注册");
            String code = String.valueOf(100000 + mRandom.nextInt(900000));
            mSmsCodes.put(r.p("mobile"), code);
            log("SMS code for " + r.p("mobile") + ": " + code);
            return msg("验证码已发送");
        });
        on("POST", "/auth/login/sms", false, r -> {
            String code = mSmsCodes.get(String.valueOf(r.p("mobile")));
            boolean ok = code != null && code.equals(r.p("smsCode"));
            if (ok) mSmsCodes.remove(r.p("mobile"));
            return login(account(r.p("mobile")), ok, 1003, "验证码错误");
        });
        on("POST", "/auth/logout", true, r -> {
            mTokens.remove(r.token);
            return msg("已退出登录");
        });
        on("PUT", "/auth/user/password", true, r -> {
            if (isEmpty(r.p("password"))) throw new Biz(1004, "请输入新密码");
            r.me.addProperty("password", r.p("password"));
            r.me.addProperty("isPasswordSet", 1);
            return msg("密码修改成功");
        });
        on("GET", "/auth/user/detail", true, r -> user(r.me));
        on("POST", "/auth/user/info", true, r -> {
            r.me.addProperty("realName", r.p("realName"));
            r.me.addProperty("identity", r.p("identity"));
            return msg("保存成功");
        });
        on("POST", "/auth/user/avatar", true, r -> {
            r.me.addProperty("avatar", r.p("avatar"));
            return msg("头像修改成功");
        });

        // 首页、专业、课程
        on("GET", "/eduapi/version", false, r -> mDb.get("version"));
        on("GET", "/eduapi/banners", true, r -> page(filter("banners", b -> match(b, r)), r, "id", "title", "cover", "linkId", "type"));
        on("GET", "/eduapi/tenants", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : list("tenants")) {
                JsonObject v = t.deepCopy();
                v.addProperty("currentTenant", str(t, "id").equals(str(r.me, "tenantId")));
                out.add(v);
            }
            return page(out, r);
        });
        on("POST", "/eduapi/tenants/switch", true, r -> {
            need(find("tenants", "id", r.p("tenantId")), 1005, "分校不存在");
            r.me.addProperty("tenantId", r.p("tenantId"));
            return msg("切换成功");
        });
        on("GET", "/eduapi/professionals", true, r -> page(filter("professionals", p -> match(p, r)),
                r, "id", "name", "cover", "participantNumber"));
        on("GET", "/eduapi/professionals/" + ID, true, r -> {
            JsonObject p = need(find("professionals", "id", r.groups[0]), 1006, "专业不存在");
            JsonObject v = pick(p, "id", "name", "cover", "participantNumber", "introduction", "price");
            JsonArray courses = new JsonArray();
            for (JsonElement id : p.getAsJsonArray("courseIds")) {
                JsonObject c = find("courses", "id", id.getAsString());
                if (c != null) courses.add(pick(c, "id", "name", "cover"));
            }
            v.add("courseList", courses);
            return v;
        });
        on("GET", "/eduapi/courses", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : filter("courses", c -> match(c, r))) out.add(course(c));
            return page(out, r);
        });
        on("GET", "/eduapi/courses/" + ID, true, r -> {
            JsonObject c = need(find("courses", "id", r.groups[0]), 1007, "课程不存在");
            JsonObject v = pick(c, "id", "name", "cover", "introduction", "buyCount", "price", "courseItemList");
            double sum = 0;
            boolean commented = false;
            JsonArray comments = c.getAsJsonArray("comments");
            for (JsonObject cm : objs(comments)) {
                sum += cm.get("stars").getAsDouble();
                commented |= str(cm, "userId").equals(str(r.me, "id"));
            }
            v.addProperty("avgStars", comments.size() == 0 ? 0 : Math.round(sum * 10 / comments.size()) / 10.0);
            v.addProperty("commented", commented);
            v.addProperty("collect", collected(r.me, 0, str(c, "id")));
            return v;
        });
        on("GET", "/eduapi/courses/" + ID + "/validate-items(/practice|/coach-score)?", true, r -> {
            JsonObject c = need(find("courses", "id", r.groups[0]), 1007, "课程不存在");
            JsonArray out = new JsonArray();
            for (JsonObject n : leaves(c)) {
                int type = n.get("type").getAsInt();
                if (r.groups[1] != null && !practice(n)) continue;
                JsonObject v = pick(n, "id", "name", "nodeNumber", "typeLabel", "contentId");
                v.addProperty("type", type);
                out.add(v);
            }
            return page(out, r);
        });
        on("GET", "/eduapi/course-items/" + ID, true, r -> {
            JsonObject n = need(node(r.groups[0]), 1008, "内容不存在");
            JsonObject v = n.deepCopy();
            v.remove("children");
            v.remove("questionIds");
            v.addProperty("collect", collected(r.me, 2, str(n, "id")));
            if (n.has("questionIds")) v.add("questionList", questions(n.getAsJsonArray("questionIds"), r.me, null));
            JsonObject out = new JsonObject();
            out.add("content", v);
            return out;
        });
        on("GET", "/eduapi/course-items/" + ID + "/scores", true, r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (String table : new String[]{"paperScores", "records"}) {
                mine.addAll(filter(table, s -> str(s, "itemId").equals(r.groups[0]) && str(s, "userId").equals(str(r.me, "id"))));
            }
            mine.sort((a, b) -> Long.compare(b.has("flyStartTime") ? b.get("flyStartTime").getAsLong() : 0,
                    a.has("flyStartTime") ? a.get("flyStartTime").getAsLong() : 0));
            JsonArray rows = new JsonArray();
            double sum = 0, max = 0, min = mine.isEmpty() ? 0 : Double.MAX_VALUE;
            for (JsonObject s : mine) {
                double score = s.get("score").getAsDouble();
                sum += score;
                max = Math.max(max, score);
                min = Math.min(min, score);
                JsonObject v = pick(s, "id", "score", "pass", "flyStartTime", "flyDuration");
                v.add("coach", obj("name", s.get("coachName")));
                JsonObject field = find("fields", "id", str(s, "fieldId"));
                v.add("field", obj("name", field == null ? JsonNull.INSTANCE : field.get("name")));
                v.add("uav", obj("serialNumber", s.get("uavSerial")));
                rows.add(v);
            }
            JsonObject out = new JsonObject();
            out.addProperty("avgScore", mine.isEmpty() ? 0 : Math.round(sum * 10 / mine.size()) / 10.0);
            out.addProperty("maxScore", max);
            out.addProperty("minScore", min);
            out.add("scoreList", page(rows, r));
            return out;
        });
        on("POST", "/eduapi/course-items/" + ID + "/scores", true, r -> {
            JsonObject n = need(node(r.groups[0]), 1008, "内容不存在");
            JsonObject answers = new JsonObject();
            double score = grade(n.getAsJsonArray("questionIds"), r.body.getAsJsonArray("answerDTOList"), answers);
            for (Map.Entry<String, JsonElement> a : answers.entrySet()) {
                JsonObject q = find("questions", "id", a.getKey());
                if (!a.getValue().isJsonPrimitive()) continue;
                if (q != null && !sameAnswer(str(q, "answer"), a.getValue().getAsString())) {
                    JsonObject w = obj("userId", new JsonPrimitive(str(r.me, "id")));
                    w.addProperty("itemId", str(n, "id"));
                    w.addProperty("questionId", a.getKey());
                    for (JsonObject old : filter("wrong", x -> x.get("questionId").equals(w.get("questionId")) && x.get("itemId").equals(w.get("itemId")) && x.get("userId").equals(w.get("userId")))) arr("wrong").remove(old);
                    w.addProperty("answer", a.getValue().getAsString());
                    arr("wrong").add(w);
                }
            }
            JsonObject s = obj("id", new JsonPrimitive("ps" + UUID.randomUUID().toString().substring(0, 8)));
            s.addProperty("itemId", str(n, "id"));
            s.addProperty("userId", str(r.me, "id"));
            s.addProperty("score", score);
            s.addProperty("pass", score >= total(n.getAsJsonArray("questionIds")) * 0.6);
            s.addProperty("flyStartTime", System.currentTimeMillis());
            s.add("answers", answers);
            arr("paperScores").add(s);
            return msg("提交成功，得分 " + fmt(score));
        });
        on("GET", "/eduapi/comments", true, r -> {
            JsonObject c = need(find("courses", "id", r.p("topicId")), 1007, "课程不存在");
            JsonArray out = new JsonArray();
            for (int i = c.getAsJsonArray("comments").size() - 1; i >= 0; i--) out.add(c.getAsJsonArray("comments").get(i));
            return page(out, r);
        });
        on("POST", "/eduapi/comments", true, r -> {
            JsonObject c = need(find("courses", "id", r.p("topicId")), 1007, "课程不存在");
            if (isEmpty(r.p("content"))) throw new Biz(1009, "请输入评价内容");
            JsonObject cm = pick(r.me, "avatar");
            cm.addProperty("id", "cm" + UUID.randomUUID().toString().substring(0, 8));
            cm.addProperty("userId", str(r.me, "id"));
            cm.addProperty("userName", str(r.me, "realName"));
            cm.addProperty("content", r.p("content"));
            cm.addProperty("stars", r.body.has("stars") ? r.body.get("stars").getAsDouble() : 5);
            cm.addProperty("createTimeLabel", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            c.getAsJsonArray("comments").add(cm);
            return msg("评价成功");
        });
        on("POST", "/eduapi/collects", true, r -> {
            JsonObject key = obj("userId", new JsonPrimitive(str(r.me, "id")));
            key.addProperty("topicType", r.pInt("topicType", 0));
            key.addProperty("topicId", r.p("topicId"));
            String text = arr("collects").remove(key) ? "已取消收藏" : "收藏成功";
            if (text.equals("收藏成功")) arr("collects").add(key);
            JsonObject out = msg(text);
            out.addProperty("data", text);
            return out;
        });
        on("GET", "/eduapi/collects/mine", true, r -> {
            int type = r.pInt("topicType", 0);
            JsonArray out = new JsonArray();
            for (int i = arr("collects").size() - 1; i >= 0; i--) {
                JsonObject k = arr("collects").get(i).getAsJsonObject();
                if (!str(k, "userId").equals(str(r.me, "id")) || k.get("topicType").getAsInt() != type) continue;
                String id = str(k, "topicId");
                if (type == 0 && find("courses", "id", id) != null) out.add(course(find("courses", "id", id)));
                if (type == 1 && find("questions", "id", id) != null) out.addAll(questions(ids(id), r.me, null));
                if (type == 2 && node(id) != null) {
                    JsonObject v = pick(node(id), "id", "name", "cover", "srcUrl");
                    v.addProperty("collect", true);
                    out.add(v);
                }
            }
            return page(out, r);
        });

        // 学习
        on("GET", "/eduapi/study/time", true, r -> {
            String today = day(System.currentTimeMillis());
            long todaySec = 0;
            TreeSet<String> days = new TreeSet<>();
            for (JsonObject s : filter("study", s -> str(s, "userId").equals(str(r.me, "id")))) {
                days.add(str(s, "day"));
                if (today.equals(str(s, "day"))) todaySec += s.get("seconds").getAsLong();
            }
            int continuous = 0;
            long t = System.currentTimeMillis();
            if (!days.contains(today)) t -= 86400000L;
            while (days.contains(day(t))) {
                continuous++;
                t -= 86400000L;
            }
            JsonObject out = new JsonObject();
            out.addProperty("todayStudyDuration", todaySec);
            out.addProperty("continuousStudyDays", continuous);
            out.addProperty("totalStudyDays", days.size());
            return out;
        });
        on("GET", "/eduapi/study/records", true, r -> {
            LinkedHashMap<String, JsonObject> byCourse = new LinkedHashMap<>();
            List<JsonObject> mine = filter("study", s -> str(s, "userId").equals(str(r.me, "id")));
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject c = find("courses", "id", str(mine.get(i), "courseId"));
                if (c == null || byCourse.containsKey(str(c, "id"))) continue;
                JsonObject v = pick(c, "id", "cover");
                v.add("targetId", c.get("id"));
                v.add("title", c.get("name"));
                byCourse.put(str(c, "id"), v);
            }
            JsonArray out = new JsonArray();
            byCourse.values().forEach(out::add);
            return page(out, r);
        });
        on("POST", "/eduapi/study/video-progress", true, r -> {
            String item = r.p("courseItemId");
            // newStudyTime 是上次提交以来新看的秒数（应用每次提交后清零）
            long delta = (long) Double.parseDouble(r.p("newStudyTime") == null ? "0" : r.p("newStudyTime"));
            JsonObject s = obj("userId", new JsonPrimitive(str(r.me, "id")));
            s.addProperty("courseId", courseOf(item));
            s.addProperty("itemId", item);
            s.addProperty("day", day(System.currentTimeMillis()));
            s.addProperty("seconds", delta);
            s.addProperty("currentTime", r.pInt("currentTime", 0));
            s.addProperty("mediaLength", r.pInt("mediaLength", 0));
            arr("study").add(s);
            return msg("学习进度已保存");
        });

        // 班级、学员、评分
        on("GET", "/eduapi/classes/mine", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject k : filter("classes", k -> k.getAsJsonArray("studentIds").contains(r.me.get("id")))) {
                JsonObject v = new JsonObject();
                v.add("classInfo", classInfo(k));
                v.add("courseList", courseList(k, false));
                out.add(v);
            }
            return page(out, r);
        });
        on("GET", "/eduapi/classes", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject k : filter("classes", k -> str(k, "coachId").equals(str(r.me, "id")))) {
                JsonObject v = classInfo(k);
                v.add("tenantId", k.get("tenantId"));
                out.add(v);
            }
            return page(out, r);
        });
        on("GET", "/eduapi/classes/students", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : klass(r).getAsJsonArray("studentIds")) {
                JsonObject u = find("accounts", "id", id.getAsString());
                JsonObject v = pick(u, "id", "realName", "avatar", "licenseTypeId", "licenseTypeLabel", "mobilePhone");
                v.add("userId", u.get("id"));
                v.add("userName", u.get("realName"));
                out.add(v);
            }
            return page(out, r);
        });
        on("GET", "/eduapi/classes/courses(/practice)?", true, r -> courseList(klass(r), r.groups[0] != null));
        on("GET", "/eduapi/classes/progress", true, r -> {
            JsonObject c = need(find("courses", "id", r.p("courseId")), 1007, "课程不存在");
            List<JsonObject> items = leaves(c);
            JsonArray out = new JsonArray();
            for (JsonElement id : klass(r).getAsJsonArray("studentIds")) {
                JsonObject u = find("accounts", "id", id.getAsString());
                JsonObject v = pick(u, "id", "realName", "nickName", "avatar", "sex", "mobilePhone", "licenseTypeLabel");
                v.add("userId", u.get("id"));
                int done = 0;
                long fly = 0;
                for (JsonObject n : items) {
                    boolean finished = false;
                    for (String table : new String[]{"study", "paperScores", "records"}) {
                        for (JsonObject s : filter(table, s -> str(s, "userId").equals(str(u, "id")) && str(s, "itemId").equals(str(n, "id")))) {
                            finished = true;
                            if (s.has("flyDuration")) fly += s.get("flyDuration").getAsLong();
                        }
                    }
                    if (finished) done++;
                }
                v.addProperty("flyDuration", fly);
                v.addProperty("simulatorDuration", 0);
                v.addProperty("oneCourseFinishNum", done);
                v.addProperty("oneCourseValidateItemNum", items.size());
                v.addProperty("oneCourseFinishPercent", items.isEmpty() ? 0 : done * 100f / items.size());
                v.addProperty("allFinish", done == items.size());
                v.addProperty("finishCourseNum", done == items.size() ? 1 : 0);
                out.add(v);
            }
            return page(out, r);
        });
        on("POST", "/eduapi/grades", true, r -> {
            JsonObject n = need(node(r.p("courseItemId")), 1008, "请选择章节");
            need(find("accounts", "id", r.p("studentId")), 1010, "请选择学员");
            double score;
            try {
                score = Double.parseDouble(r.p("score"));
            } catch (RuntimeException e) {
                throw new Biz(1011, "请输入正确的分数");
            }
            JsonObject s = obj("id", new JsonPrimitive("r" + UUID.randomUUID().toString().substring(0, 8)));
            s.addProperty("itemId", str(n, "id"));
            s.addProperty("userId", r.p("studentId"));
            s.addProperty("score", score);
            s.addProperty("pass", score >= 60);
            s.addProperty("flyStartTime", System.currentTimeMillis());
            s.addProperty("coachName", str(r.me, "realName"));
            arr("records").add(s);
            return msg("评分成功");
        });

        // 错题
        on("GET", "/eduapi/wrong/courses", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : list("courses")) {
                if (!wrongItems(r.me, c).isEmpty()) out.add(pick(c, "id", "name"));
            }
            return out;
        });
        on("GET", "/eduapi/wrong/courses/" + ID + "/items", true, r -> {
            JsonArray out = new JsonArray();
            for (Map.Entry<JsonObject, Integer> e : wrongItems(r.me, find("courses", "id", r.groups[0])).entrySet()) {
                JsonObject v = pick(e.getKey(), "id", "name", "nodeNumber");
                v.addProperty("explanatory", "错题 " + e.getValue() + " 道");
                out.add(v);
            }
            return out;
        });
        on("GET", "/eduapi/wrong/items/" + ID + "/questions", true, r -> {
            JsonArray ids = new JsonArray();
            JsonObject answers = new JsonObject();
            for (JsonObject w : filter("wrong", w -> str(w, "userId").equals(str(r.me, "id")) && str(w, "itemId").equals(r.groups[0]))) {
                ids.add(w.get("questionId"));
                if (w.has("answer")) answers.add(str(w, "questionId"), w.get("answer"));
            }
            return questions(ids, r.me, answers);
        });

        // 考试
        on("GET", "/eduapi/exams", true, r -> page(exams(r.me, null), r));
        on("GET", "/eduapi/exams/course", true, r -> page(exams(r.me, r.p("courseId")), r));
        on("GET", "/eduapi/exams/courses", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : list("courses")) {
                if (!filter("exams", e -> str(e, "courseId").equals(str(c, "id"))).isEmpty()) out.add(pick(c, "id", "name"));
            }
            return page(out, r);
        });
        on("GET", "/eduapi/exams/paper", true, r -> {
            JsonObject e = need(find("exams", "examId", r.p("examId")), 1012, "考试不存在");
            JsonObject out = new JsonObject();
            out.add("paperName", e.get("examName"));
            out.add("countdown", e.get("countdown"));
            JsonArray qs = questions(e.getAsJsonArray("questionIds"), r.me, null);
            for (JsonObject q : objs(qs)) {
                q.remove("answer");
                q.remove("analysis");
            }
            out.add("questionList", qs);
            return out;
        });
        on("GET", "/eduapi/exams/paper/detail", true, r -> {
            JsonObject e = need(find("exams", "examId", r.p("examId")), 1012, "考试不存在");
            JsonObject res = need(result(r.me, str(e, "examId")), 1013, "尚未参加该考试");
            JsonObject out = new JsonObject();
            out.add("questionAnswerList", questions(e.getAsJsonArray("questionIds"), r.me, res.getAsJsonObject("answers")));
            return out;
        });
        on("POST", "/eduapi/exams/submit", true, r -> {
            JsonObject e = need(find("exams", "examId", r.p("examId")), 1012, "考试不存在");
            JsonObject answers = new JsonObject();
            double score = grade(e.getAsJsonArray("questionIds"), r.body.getAsJsonArray("answerDTOList"), answers);
            JsonObject res = obj("examId", e.get("examId"));
            res.addProperty("userId", str(r.me, "id"));
            res.addProperty("score", score);
            res.addProperty("pass", score >= e.get("passScore").getAsDouble());
            res.add("answers", answers);
            arr("examResults").remove(result(r.me, str(e, "examId")));
            arr("examResults").add(res);
            return msg("交卷成功，得分 " + fmt(score));
        });

        // 无人机
        on("GET", "/dete-service/uav/mine", true, r -> {
            JsonObject d = find("drones", "ownerId", str(r.me, "id"));
            if (d == null) return JsonNull.INSTANCE;
            JsonObject v = d.deepCopy();
            boolean replace = false;
            for (JsonObject p : objs(d.getAsJsonArray("parts"))) replace |= p.get("tip").getAsInt() == 1;
            v.addProperty("replacePart", replace);
            v.remove("parts");
            v.remove("ownerId");
            return v;
        });
        on("POST", "/dete-service/uav/bind", true, r -> {
            String sn = r.p("serialNumber");
            if (isEmpty(sn)) throw new Biz(1014, "无人机编号为空");
            JsonObject d = need(find("drones", "serialNumber", sn), 1020, "未找到该编号的无人机");
            String owner = str(d, "ownerId");
            if (!isEmpty(owner) && !owner.equals(str(r.me, "id")) && !"true".equals(r.p("confirm"))) {
                throw new Biz(27, "该无人机已绑定到" + str(d, "ownerName") + "，是否改为绑定到当前账号？");
            }
            for (JsonObject other : filter("drones", o -> str(o, "ownerId").equals(str(r.me, "id")))) {
                other.addProperty("ownerId", "");
                other.addProperty("ownerName", "");
            }
            d.addProperty("ownerId", str(r.me, "id"));
            d.addProperty("ownerName", str(r.me, "realName"));
            return msg("绑定成功");
        });
        on("POST", "/dete-service/uav/parts", true, r -> {
            JsonObject d = find("drones", "serialNumber", r.p("planeNum"));
            return page(d == null ? new JsonArray() : d.getAsJsonArray("parts"), r);
        });
        on("POST", "/dete-service/uav/parts/update", true, r -> {
            for (JsonObject d : list("drones")) {
                for (JsonObject p : objs(d.getAsJsonArray("parts"))) {
                    if (str(p, "id").equals(r.p("id"))) {
                        // 换上新部件：新寿命即总寿命与剩余寿命
                        int life = r.pInt("newLife", p.get("life").getAsInt());
                        p.addProperty("life", life);
                        p.addProperty("remainLife", life);
                        p.addProperty("newLife", life);
                        p.addProperty("tip", 0);
                        return msg("更新成功");
                    }
                }
            }
            throw new Biz(1015, "部件不存在");
        });

        // 场地
        on("GET", "/dete-service/fields/mine", true, r -> field(find("fields", "coachId", str(r.me, "id"))));
        on("POST", "/dete-service/fields", true, r -> {
            if (isEmpty(r.p("name"))) throw new Biz(1016, "请输入场地名称");
            if (!r.body.has("c1") || !r.body.has("c2") || r.body.get("c1").isJsonNull() || r.body.get("c2").isJsonNull()) {
                throw new Biz(1017, "请先打点 C1、C2");
            }
            JsonObject f = find("fields", "coachId", str(r.me, "id"));
            if (f == null) {
                f = obj("id", new JsonPrimitive("f" + UUID.randomUUID().toString().substring(0, 8)));
                f.addProperty("coachId", str(r.me, "id"));
                arr("fields").add(f);
            }
            f.addProperty("name", r.p("name"));
            f.add("c1", r.body.get("c1"));
            f.add("c2", r.body.get("c2"));
            JsonObject out = msg("保存成功");
            out.add("data", field(f));
            return out;
        });

        // 飞行记录与轨迹（测验成绩的 id 返回历史试卷）
        on("GET", "/dete-service/records/" + ID, true, r -> {
            JsonObject ps = find("paperScores", "id", r.groups[0]);
            if (ps != null) {
                JsonObject out = new JsonObject();
                out.add("questionAnswerList", questions(node(str(ps, "itemId")).getAsJsonArray("questionIds"), r.me, ps.getAsJsonObject("answers")));
                return out;
            }
            JsonObject rec = need(find("records", "id", r.groups[0]), 1018, "记录不存在");
            JsonObject v = pick(rec, "id", "pass", "score", "licenseType", "lostScoreDescription");
            v.add("field", field(find("fields", "id", str(rec, "fieldId"))));
            v.add("coach", obj("name", rec.get("coachName")));
            JsonObject track = obj("uavSerial", rec.get("uavSerial"));
            JsonArray points = new JsonArray();
            long t0 = rec.has("flyStartTime") ? rec.get("flyStartTime").getAsLong() : 0;
            JsonArray raw = rec.has("track") ? rec.getAsJsonArray("track") : new JsonArray();
            for (int i = 0; i < raw.size(); i++) {
                JsonArray p = raw.get(i).getAsJsonArray();
                JsonObject pt = obj("lat", p.get(0));
                pt.add("lon", p.get(1));
                pt.add("heading", p.get(2));
                pt.addProperty("utcTime", t0 + i * 1000L);
                points.add(pt);
            }
            track.addProperty("tracksStartTime", t0);
            track.addProperty("tracksEndTime", t0 + Math.max(0, raw.size() - 1) * 1000L);
            track.add("tracks", points);
            v.add("track", track);
            return v;
        });

        // 飞行检查
        on("POST", "/dete-service/fly-check/items/(before|after)", true, r ->
                page(mDb.getAsJsonObject("flyCheckItems").getAsJsonArray(r.groups[0]), r));
        on("POST", "/dete-service/fly-check/submit", true, r -> {
            arr("flyCheckRecords").add(r.body.deepCopy());
            JsonObject st = find("flyCheckStates", "userId", r.p("userId"));
            boolean before = r.pInt("type", 0) == 0;
            if (st != null) st.addProperty(before ? "beforeCheckState" : "afterCheckState", 0);
            JsonObject d = find("drones", "serialNumber", r.p("planeNum"));
            if (before && d != null) d.addProperty("checkState", 0);
            return msg("提交成功");
        });
        on("POST", "/dete-service/fly-check/notice", true, r -> {
            JsonObject st = find("flyCheckStates", "userId", r.p("userId"));
            if (st == null) {
                st = obj("id", new JsonPrimitive("ck" + UUID.randomUUID().toString().substring(0, 8)));
                arr("flyCheckStates").add(st);
            }
            for (String k : new String[]{"userId", "planeNum", "planeType", "student", "coach"}) st.addProperty(k, r.p(k));
            st.addProperty("beforeCheckState", r.pInt("beforeCheckState", 0));
            st.addProperty("afterCheckState", r.pInt("afterCheckState", 0));
            return msg("已通知学员进行飞行检查");
        });
        on("GET", "/dete-service/fly-check/state/" + ID, true, r -> {
            JsonObject st = find("flyCheckStates", "userId", r.groups[0]);
            return st != null ? st : obj("userId", new JsonPrimitive(r.groups[0]));
        });

        // 七牛式存储：上传凭证与上传（上传本身按七牛的回答：{key, hash}）
        on("GET", "/qiniu/upload", true, r -> {
            String name = r.p("fileName") != null ? r.p("fileName") : "file" + (r.p("mimeType") == null ? "" : r.p("mimeType"));
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
            JsonObject out = obj("fileName", new JsonPrimitive("u" + System.currentTimeMillis() + mRandom.nextInt(1000) + ext));
            String token = UUID.randomUUID().toString();
            mUploadTokens.put(token, token);
            out.addProperty("upToken", token);
            return out;
        });
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Req r = new Req();
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            r.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            r.raw = readAll(ex.getRequestBody());
            if (method.equals("GET") && path.startsWith("/files/")) {
                file(ex, path.substring(7));
                return;
            }
            if (method.equals("POST") && path.equals("/qiniu/upload")) {
                upload(ex, r);
                return;
            }
            if (r.contentType.contains("json") && r.raw.length > 0) {
                JsonElement b = new JsonParser().parse(new String(r.raw, StandardCharsets.UTF_8));
                if (b.isJsonObject()) r.body = b.getAsJsonObject();
            } else if (r.contentType.contains("form-urlencoded")) {
                parseQuery(new String(r.raw, StandardCharsets.UTF_8), r.params);
            }
            for (Route route : mRoutes) {
                Matcher m = route.pattern.matcher(path);
                if (!route.method.equals(method) || !m.matches()) continue;
                r.groups = new String[m.groupCount()];
                for (int i = 0; i < r.groups.length; i++) r.groups[i] = m.group(i + 1) == null ? null : m.group(i + 1).replace("/", "");
                send(ex, 200, call(route, r));
                return;
            }
            send(ex, 404, envelope(404, "接口不存在: " + method + " " + path, JsonNull.INSTANCE));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, envelope(500, "服务器错误: " + t, JsonNull.INSTANCE));
        }
    }

    private synchronized JsonObject call(Route route, Req r) throws Exception {
        try {
            if (route.auth) {
                String token = r.p("accessToken");
                String userId = token == null ? null : mTokens.get(token);
                if (userId == null) throw new Biz(401, "登录已失效，请重新登录");
                r.token = token;
                r.me = find("accounts", "id", userId);
            }
            Object data = route.handler.handle(r);
            if (data instanceof JsonObject && ((JsonObject) data).has("code")) return (JsonObject) data;
            return envelope(200, "成功", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        } catch (Biz b) {
            return envelope(b.code, b.getMessage(), JsonNull.INSTANCE);
        }
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static JsonObject msg(String msg) {
        return envelope(200, msg, JsonNull.INSTANCE);
    }

    private void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = GSON.toJson(body).replace("{BASE}", mBase).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void parseQuery(String q, Map<String, String> into) throws IOException {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ storage and files

    /** Multipart POST with fields file, token, key: stores the file under key, answers {key, hash}. */
    private void upload(HttpExchange ex, Req r) throws Exception {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.contentType);
        Map<String, byte[]> parts = new HashMap<>();
        if (bm.find()) {
            byte[] sep = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(r.raw, sep, 0);
            while (pos >= 0) {
                int headEnd = indexOf(r.raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
                int next = indexOf(r.raw, sep, pos + sep.length);
                if (headEnd < 0 || next < 0) break;
                String head = new String(r.raw, pos, headEnd - pos, StandardCharsets.UTF_8);
                Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (nm.find()) {
                    byte[] value = new byte[next - 2 - (headEnd + 4)];
                    System.arraycopy(r.raw, headEnd + 4, value, 0, value.length);
                    parts.put(nm.group(1), value);
                }
                pos = next;
            }
        }
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        // Any token handed out by GET /qiniu/upload is accepted here, with no signature, bucket
        // scope or deadline behind it, and it never expires. Qiniu itself accepts only an upload
        // token signed with the account's key, and only while the put policy inside it allows the
        // bucket and the deadline has not passed.
        if (!mUploadTokens.containsKey(token) || !parts.containsKey("file")) {
            byte[] err = "{\"error\":\"invalid token or no file\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(401, err.length);
            ex.getResponseBody().write(err);
            ex.close();
            return;
        }
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : UUID.randomUUID().toString();
        // Only the last path element of key is kept, so "a/b.png" is stored, answered and served
        // as "b.png". Qiniu keeps a key that contains slashes as given.
        key = new File(key).getName();
        Files.write(new File(mFileDir, key).toPath(), parts.get("file"));
        StringBuilder hash = new StringBuilder();
        // The hash answered is the lowercase hex SHA-1 of the whole file. Qiniu answers its own
        // etag instead, which is a URL-safe Base64 string built from SHA-1, so the two values
        // differ in form for the same file.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(parts.get("file"))) hash.append(String.format("%02x", b));
        log("stored upload " + key + " (" + parts.get("file").length + " bytes)");
        JsonObject out = obj("key", new JsonPrimitive(key));
        out.addProperty("hash", hash.toString());
        send(ex, 200, out);
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void file(HttpExchange ex, String name) throws IOException {
        File f = new File(mFileDir, new File(URLDecoder.decode(name, "UTF-8")).getName());
        if (!f.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf"
                : name.endsWith(".avi") ? "video/x-msvideo" : name.endsWith(".txt") ? "text/plain; charset=utf-8"
                : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, f.length());
        try (OutputStream os = ex.getResponseBody()) {
            Files.copy(f.toPath(), os);
        }
    }

    /** The files that the data links to, made at start: images, a PDF, texts and a short video. */
    private void makeFiles() throws IOException {
        System.setProperty("java.awt.headless", "true");
        String[] images = {"avatar", "logo", "banner1", "banner2", "course", "professional"};
        for (int i = 0; i < images.length; i++) {
            ImageIO.write(image(new Color(40 + 30 * i, 120, 220 - 25 * i), images[i]), "png", new File(mFileDir, images[i] + ".png"));
        }
        write("rules.txt", "无人机飞行法规（练习材料）\n1. 飞行前确认空域。\n2. 不在人群上方飞行。\n3. 保持视距内飞行。\n");
        write("app-release.txt", "新版本安装包（演示）\n");
        write("handout.pdf", pdf("Flight principles handout: lift, thrust, drag and weight."));
        Files.write(new File(mFileDir, "lesson.avi").toPath(), avi());
    }

    private void write(String name, String text) throws IOException {
        Files.write(new File(mFileDir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static BufferedImage image(Color color, String label) {
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 160, 90);
        g.setColor(Color.WHITE);
        g.drawString(label, 10, 50);
        g.dispose();
        return img;
    }

    /** A one-page PDF with one line of text (xref offsets counted as it is built). */
    private static String pdf(String text) {
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                null, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        String stream = "BT /F1 10 Tf 20 100 Td (" + text + ") Tj ET";
        objs[3] = "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream";
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString();
    }

    /** A two-second Motion-JPEG AVI (10 frames at 5 fps, 160x90). */
    private static byte[] avi() throws IOException {
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ByteArrayOutputStream jpg = new ByteArrayOutputStream();
            ImageIO.write(image(new Color(20 * i, 100, 200 - 15 * i), "frame " + (i + 1)), "jpg", jpg);
            byte[] b = jpg.toByteArray();
            frames.add(b.length % 2 == 0 ? b : java.util.Arrays.copyOf(b, b.length + 1));
        }
        ByteArrayOutputStream movi = new ByteArrayOutputStream();
        ByteArrayOutputStream idx = new ByteArrayOutputStream();
        int offset = 4;
        for (byte[] f : frames) {
            chunk(movi, "00dc", f);
            idx.write("00dc".getBytes(StandardCharsets.ISO_8859_1));
            le(idx, 0x10);
            le(idx, offset);
            le(idx, f.length);
            offset += 8 + f.length;
        }
        ByteArrayOutputStream avih = new ByteArrayOutputStream();
        for (int v : new int[]{200000, 0, 0, 0x10, frames.size(), 0, 1, 0, 160, 90, 0, 0, 0, 0}) le(avih, v);
        ByteArrayOutputStream strh = new ByteArrayOutputStream();
        strh.write("vidsMJPG".getBytes(StandardCharsets.ISO_8859_1));
        for (int v : new int[]{0, 0, 0, 1, 5, 0, frames.size(), 0, -1, 0, 0, (90 << 16) | 160}) le(strh, v);
        ByteArrayOutputStream strf = new ByteArrayOutputStream();
        for (int v : new int[]{40, 160, 90}) le(strf, v);
        le(strf, 1 | (24 << 16));
        strf.write("MJPG".getBytes(StandardCharsets.ISO_8859_1));
        for (int v : new int[]{160 * 90 * 3, 0, 0, 0, 0}) le(strf, v);
        ByteArrayOutputStream strl = new ByteArrayOutputStream();
        chunk(strl, "strh", strh.toByteArray());
        chunk(strl, "strf", strf.toByteArray());
        ByteArrayOutputStream hdrl = new ByteArrayOutputStream();
        chunk(hdrl, "avih", avih.toByteArray());
        chunk(hdrl, "LIST", cat("strl", strl.toByteArray()));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        chunk(body, "LIST", cat("hdrl", hdrl.toByteArray()));
        chunk(body, "LIST", cat("movi", movi.toByteArray()));
        chunk(body, "idx1", idx.toByteArray());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        chunk(out, "RIFF", cat("AVI ", body.toByteArray()));
        return out.toByteArray();
    }

    private static byte[] cat(String fourcc, byte[] data) {
        byte[] out = new byte[4 + data.length];
        System.arraycopy(fourcc.getBytes(StandardCharsets.ISO_8859_1), 0, out, 0, 4);
        System.arraycopy(data, 0, out, 4, data.length);
        return out;
    }

    private static void chunk(ByteArrayOutputStream out, String fourcc, byte[] data) throws IOException {
        out.write(fourcc.getBytes(StandardCharsets.ISO_8859_1));
        le(out, data.length);
        out.write(data);
    }

    private static void le(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
    }

    // ------------------------------------------------------------------ data helpers

    private JsonArray arr(String name) {
        return mDb.getAsJsonArray(name);
    }

    private List<JsonObject> list(String name) {
        return objs(arr(name));
    }

    private static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private List<JsonObject> filter(String name, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(name)) if (p.test(o)) out.add(o);
        return out;
    }

    private JsonObject find(String name, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : list(name)) if (value.equals(str(o, key))) return o;
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static <T> T need(T t, int code, String msg) {
        if (t == null) throw new Biz(code, msg);
        return t;
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value == null ? JsonNull.INSTANCE : value);
        return o;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k).deepCopy());
        return o;
    }

    private static JsonArray ids(String... ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) a.add(id);
        return a;
    }

    private static String fmt(double d) {
        return d == (long) d ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /** page (from 0) and size of the request; answers {content, last, first, number, size, totalElements, totalPages}. */
    private static JsonObject page(JsonArray all, Req r) {
        int page = Math.max(0, r.pInt("page", 0));
        int size = Math.max(1, r.pInt("size", 15));
        long from = (long) page * size;
        JsonArray content = new JsonArray();
        for (long i = from; i < all.size() && i < from + size; i++) content.add(all.get((int) i));
        JsonObject o = new JsonObject();
        o.add("content", content);
        o.addProperty("last", from + size >= all.size());
        o.addProperty("first", page == 0);
        o.addProperty("number", page);
        o.addProperty("size", size);
        o.addProperty("totalElements", all.size());
        o.addProperty("totalPages", (all.size() + size - 1) / size);
        return o;
    }

    private static JsonObject page(List<JsonObject> all, Req r, String... keys) {
        JsonArray a = new JsonArray();
        for (JsonObject o : all) a.add(pick(o, keys));
        return page(a, r);
    }

    private boolean match(JsonObject o, Req r) {
        // 横幅、专业、课程属于账号的当前分校；不标 tenantId 的属于总校（第一个分校）
        String tenant = o.has("tenantId") ? str(o, "tenantId") : str(list("tenants").get(0), "id");
        if (!tenant.equals(str(r.me, "tenantId"))) return false;
        if ("1".equals(r.p("top")) && !(o.has("top") && o.get("top").getAsBoolean())) return false;
        return isEmpty(r.p("keyword")) || str(o, "name").contains(r.p("keyword").trim());
    }

    private JsonObject account(String name) {
        for (JsonObject a : list("accounts")) {
            if (name != null && (name.equals(str(a, "username")) || name.equals(str(a, "mobilePhone")))) return a;
        }
        return null;
    }

    private Object login(JsonObject acc, boolean ok, int code, String msg) {
        if (acc == null) throw new Biz(1001, "账号不存在");
        if (!ok) throw new Biz(code, msg);
        String token = "at-" + UUID.randomUUID();
        mTokens.put(token, str(acc, "id"));
        JsonObject out = obj("accessToken", new JsonPrimitive(token));
        out.addProperty("refreshToken", "rt-" + UUID.randomUUID());
        out.add("userDetailEnity", user(acc));
        log("login " + str(acc, "username") + " -> " + token);
        return out;
    }

    private static JsonObject user(JsonObject acc) {
        JsonObject v = acc.deepCopy();
        v.remove("password");
        return v;
    }

    private boolean collected(JsonObject me, int type, String id) {
        JsonObject key = obj("userId", new JsonPrimitive(str(me, "id")));
        key.addProperty("topicType", type);
        key.addProperty("topicId", id);
        return arr("collects").contains(key);
    }

    private JsonObject course(JsonObject c) {
        JsonObject v = pick(c, "id", "name", "cover", "price");
        v.addProperty("validateItemNum", leaves(c).size());
        return v;
    }

    /** Leaf items of a course's directory tree, in order. */
    private static List<JsonObject> leaves(JsonObject course) {
        List<JsonObject> out = new ArrayList<>();
        collect(course.getAsJsonArray("courseItemList"), out);
        return out;
    }

    private static void collect(JsonArray nodes, List<JsonObject> out) {
        for (JsonObject n : objs(nodes)) {
            if (n.has("children") && n.getAsJsonArray("children").size() > 0) collect(n.getAsJsonArray("children"), out);
            else out.add(n);
        }
    }

    private JsonObject node(String id) {
        for (JsonObject c : list("courses")) for (JsonObject n : leaves(c)) if (str(n, "id").equals(id)) return n;
        return null;
    }

    private String courseOf(String itemId) {
        for (JsonObject c : list("courses")) for (JsonObject n : leaves(c)) if (str(n, "id").equals(itemId)) return str(c, "id");
        return "";
    }

    /** Questions by id, with the user's collect flag and, when given, the user's answers. */
    private JsonArray questions(JsonArray ids, JsonObject me, JsonObject answers) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject q = find("questions", "id", id.getAsString());
            if (q == null) continue;
            JsonObject v = q.deepCopy();
            v.addProperty("collect", collected(me, 1, str(q, "id")));
            if (answers != null && answers.has(str(q, "id"))) {
                String a = answers.get(str(q, "id")).getAsString();
                v.addProperty("userAnswer", a);
                v.addProperty("giveScore", sameAnswer(str(q, "answer"), a) ? q.get("score").getAsDouble() : 0);
                if (answers.has(str(q, "id") + "/attachments")) v.add("attachmentVOList", answers.get(str(q, "id") + "/attachments"));
            }
            out.add(v);
        }
        return out;
    }

    private double total(JsonArray questionIds) {
        double t = 0;
        for (JsonElement id : questionIds) {
            JsonObject q = find("questions", "id", id.getAsString());
            if (q != null) t += q.get("score").getAsDouble();
        }
        return t;
    }

    /** Sums the scores of the right answers; keeps each answer (and its attachments under "id/attachments") by question id. */
    private double grade(JsonArray questionIds, JsonArray dtos, JsonObject answers) {
        double score = 0;
        for (JsonObject d : objs(dtos)) {
            String qid = str(d, "questionId");
            if (!questionIds.contains(new JsonPrimitive(qid))) continue;
            answers.addProperty(qid, str(d, "answer"));
            if (d.has("quesAnsAttachmentDTOS") && d.get("quesAnsAttachmentDTOS").isJsonArray()) {
                answers.add(qid + "/attachments", d.get("quesAnsAttachmentDTOS"));
            }
            JsonObject q = find("questions", "id", qid);
            if (q != null && sameAnswer(str(q, "answer"), str(d, "answer"))) score += q.get("score").getAsDouble();
        }
        return score;
    }

    /** "A,B" equals "b, a,"; fill-in answers compare trimmed, ignoring case. */
    private static boolean sameAnswer(String right, String given) {
        TreeSet<String> a = new TreeSet<>(), b = new TreeSet<>();
        for (String s : right.toUpperCase().split("[,，\\s]+")) if (!s.isEmpty()) a.add(s);
        for (String s : given.toUpperCase().split("[,，\\s]+")) if (!s.isEmpty()) b.add(s);
        return !a.isEmpty() && a.equals(b);
    }

    private LinkedHashMap<JsonObject, Integer> wrongItems(JsonObject me, JsonObject course) {
        LinkedHashMap<JsonObject, Integer> out = new LinkedHashMap<>();
        if (course == null) return out;
        for (JsonObject n : leaves(course)) {
            int count = filter("wrong", w -> str(w, "userId").equals(str(me, "id")) && str(w, "itemId").equals(str(n, "id"))).size();
            if (count > 0) out.put(n, count);
        }
        return out;
    }

    private JsonObject klass(Req r) {
        return need(find("classes", "id", r.p("classId")), 1019, "班级不存在");
    }

    private static JsonObject classInfo(JsonObject k) {
        JsonObject v = pick(k, "id", "name");
        v.addProperty("enrolledNum", k.getAsJsonArray("studentIds").size());
        return v;
    }

    /** The class's courses; with practice, only those that have practice items. */
    private JsonArray courseList(JsonObject k, boolean practice) {
        JsonArray out = new JsonArray();
        for (JsonElement id : k.getAsJsonArray("courseIds")) {
            JsonObject c = find("courses", "id", id.getAsString());
            if (c != null && (!practice || leaves(c).stream().anyMatch(BackendServer::practice))) out.add(pick(c, "id", "name"));
        }
        return out;
    }

    /** 实操项：模拟 4、实操 9、地面站 10、自定义 11 */
    private static boolean practice(JsonObject n) {
        int type = n.get("type").getAsInt();
        return type == 4 || type == 9 || type == 10 || type == 11;
    }

    private JsonObject result(JsonObject me, String examId) {
        for (JsonObject res : list("examResults")) {
            if (str(res, "examId").equals(examId) && str(res, "userId").equals(str(me, "id"))) return res;
        }
        return null;
    }

    /** Exams as the paper list shows them: status 2 open, 4 done (with score and pass). */
    private JsonArray exams(JsonObject me, String courseId) {
        JsonArray out = new JsonArray();
        for (JsonObject e : list("exams")) {
            if (courseId != null && !courseId.equals(str(e, "courseId"))) continue;
            JsonObject v = pick(e, "examId", "examName", "startTimeLabel", "endTimeLabel", "countdown");
            JsonObject res = result(me, str(e, "examId"));
            v.addProperty("status", res == null ? 2 : 4);
            v.addProperty("statusLabel", res == null ? "进行中" : "已完成");
            v.addProperty("score", res == null ? 0 : res.get("score").getAsDouble());
            v.addProperty("pass", res != null && res.get("pass").getAsBoolean());
            out.add(v);
        }
        return out;
    }

    /** The field with its 9 points: a 3 x 3 grid spanned by C1 and C2 (corners and midpoints). */
    private static JsonElement field(JsonObject f) {
        if (f == null) return JsonNull.INSTANCE;
        JsonObject v = pick(f, "id", "name", "c1", "c2");
        JsonObject c1 = f.getAsJsonObject("c1"), c2 = f.getAsJsonObject("c2");
        JsonArray points = new JsonArray();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                JsonObject p = new JsonObject();
                double lat1 = c1.get("latitude").getAsDouble(), lat2 = c2.get("latitude").getAsDouble();
                double lon1 = c1.get("longitude").getAsDouble(), lon2 = c2.get("longitude").getAsDouble();
                p.addProperty("latitude", lat1 + (lat2 - lat1) * i / 2);
                p.addProperty("longitude", lon1 + (lon2 - lon1) * j / 2);
                points.add(p);
            }
        }
        v.add("points", points);
        return v;
    }
}
