// Stand-in for the course server (UFS), used by the app's tests and by a developer run; loads data.json beside it.
package ufs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UfsServer {
    private static final Set<String> POSTS = Set.of("/Study/GetCourseList", "/Course/GetCourseFunctionCatalogue",
            "/Course/UsualScoreNotice", "/Study/UploadStudyRecords", "/Study/DownloadStudyRecords",
            "/Forum/GetTopicList", "/Forum/CreateTopic", "/Forum/ReplyTopic");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneOffset.ofHours(8));
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer http;
    private final String dir;
    private JSONArray courses;
    private final Map<String, String> names = new HashMap<>();
    private final List<Board> boards = new ArrayList<>();
    private final Map<String, Map<String, long[]>> records = new HashMap<>();
    private int nextId = 1;

    private record Reply(String user, String content, long time) {}

    private record Board(String id, String form, String classId, List<Topic> topics) {}

    private record Topic(String id, String title, String detail, String user, long time, boolean top, int[] click, List<Reply> replies) {
        Topic(String id, String title, String detail, String user, long time, boolean top, int click) {
            this(id, title, detail, user, time, top, new int[] {click}, new ArrayList<>());
        }

        Reply last() {
            return replies.isEmpty() ? null : replies.get(replies.size() - 1);
        }

        long lastTime() {
            return replies.isEmpty() ? time : last().time;
        }
    }

    private UfsServer(int port, String dir) throws IOException {
        this.dir = dir;
        try {
            load(new JSONObject(Files.readString(Path.of(dir, "data.json"))));
        } catch (JSONException e) {
            throw new IOException("Bad data.json: " + e.getMessage(), e);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static UfsServer start(int port, String dir) throws IOException {
        return new UfsServer(port, dir);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] a) throws IOException {
        UfsServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080, "stubs/server");
        System.out.println("http://" + s.http.getAddress().getAddress().getHostAddress() + ":" + s.port());
    }

    private void load(JSONObject data) throws JSONException {
        courses = data.getJSONArray("Courses");
        JSONObject acc = data.getJSONObject("Accounts");
        for (Iterator<String> it = acc.keys(); it.hasNext(); ) {
            String k = it.next();
            names.put(k, acc.getString(k));
        }
        JSONArray bs = data.getJSONArray("Boards");
        for (int i = 0; i < bs.length(); i++) {
            JSONObject bj = bs.getJSONObject(i), g = bj.optJSONObject("Generated");
            Board b = new Board(bj.getString("CategoryId"), bj.getString("FormId"), bj.getString("ClassId"), new ArrayList<>());
            JSONArray ts = bj.getJSONArray("Topics");
            for (int j = 0; j < ts.length(); j++) {
                JSONObject tj = ts.getJSONObject(j);
                Topic t = new Topic(tj.getString("Id"), tj.getString("Title"), tj.getString("Detail"), tj.getString("UserName"),
                        tj.getLong("CreatedTime"), tj.optBoolean("IsTop"), tj.optInt("Click"));
                JSONArray rs = tj.optJSONArray("Replies");
                for (int k = 0; rs != null && k < rs.length(); k++) {
                    JSONObject r = rs.getJSONObject(k);
                    t.replies.add(new Reply(r.getString("UserName"), r.getString("Content"), r.getLong("Time")));
                }
                b.topics.add(t);
            }
            for (int n = 1; g != null && n <= g.getInt("Count"); n++) {
                JSONArray users = g.getJSONArray("Users");
                b.topics.add(new Topic(b.id + "-" + n, String.format(g.getString("Title"), n), String.format(g.getString("Detail"), n),
                        users.getString(n % users.length()), g.getLong("Start") + (n - 1) * g.getLong("Step"), false, n * 37 % 90));
            }
            boards.add(b);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod(), host = ex.getRequestHeaders().getFirst("Host");
        try {
            if (method.equals("GET") && path.startsWith("/Files/")) {
                file(ex, path.substring(7));
            } else if (method.equals("GET") && path.equals("/Forum/Topic")) {
                topicPage(ex);
            } else if (!method.equals("POST") || !POSTS.contains(path)) {
                fail(ex, 404, "Not found");
            } else {
                JSONObject q = new JSONObject(new String(ex.getRequestBody().readAllBytes(), UTF_8));
                String user = q.optString("SessionKey");
                if (!names.containsKey(user)) fail(ex, 403, "Not signed in");
                else send(ex, 200, JSON, new JSONObject().put("Data", post(path, q, user, "http://" + host)).toString().getBytes(UTF_8));
            }
        } catch (JSONException | IllegalArgumentException e) {
            fail(ex, 400, "Bad request: " + e.getMessage());
        } finally {
            ex.close();
        }
    }

    private Object post(String path, JSONObject q, String user, String base) throws JSONException {
        String name = names.get(user), recordKey = user + "\n" + q.optString("CourseId");
        JSONObject c = null;
        for (int i = 0; i < courses.length(); i++)
            if (courses.getJSONObject(i).getString("Code").equals(q.optString("CourseId"))) c = courses.getJSONObject(i);
        switch (path) {
            case "/Study/GetCourseList": {
                JSONArray a = new JSONArray();
                for (int i = 0; i < courses.length(); i++) {
                    JSONObject k = courses.getJSONObject(i), n = k.optJSONObject("Notice");
                    a.put(new JSONObject(k, new String[] {"Code", "ClassId", "Name"}).put("ClassStartDate", date(k.getLong("ClassStartDate")))
                            .put("ExerciseCount", String.valueOf(n == null ? 0 : n.getJSONArray("ExerciseCommentList").length()))
                            .put("PostCount", String.valueOf(posts(k.getString("ClassId"), null)[0]))
                            .put("CoverImageUrl", base + k.getString("CoverImageUrl")));
                }
                return a;
            }
            case "/Course/GetCourseFunctionCatalogue": {
                if (c == null || !c.has("Catalogue")) return JSONObject.NULL;
                JSONObject cat = new JSONObject(c.getJSONObject("Catalogue").toString());
                cat.put("CoverPicture", base + cat.getString("CoverPicture"));
                JSONArray units = cat.getJSONArray("UnitList");
                for (int i = 0; i < units.length(); i++) {
                    JSONArray fs = units.getJSONObject(i).getJSONArray("FunctionList");
                    for (int j = 0; j < fs.length(); j++) {
                        JSONObject u = fs.getJSONObject(j).optJSONObject("UrlInfo");
                        if (u != null && !u.getString("Url").isEmpty()) u.put("Url", base + u.getString("Url"));
                    }
                }
                return cat;
            }
            case "/Course/UsualScoreNotice": {
                if (c == null || !c.has("Notice")) return JSONObject.NULL;
                JSONObject o = new JSONObject(c.getJSONObject("Notice").toString());
                JSONArray list = o.getJSONArray("ExerciseCommentList");
                for (int i = 0; i < list.length(); i++)
                    list.getJSONObject(i).put("ExerciseTime", date(list.getJSONObject(i).getLong("ExerciseTime")));
                long s = 0;
                for (long[] v : records.getOrDefault(recordKey, Map.of()).values()) s += v[0];
                int[] p = posts(c.getString("ClassId"), name);
                String len = (s >= 3600 ? s / 3600 + "小时" : "") + (s % 3600 >= 60 ? s % 3600 / 60 + "分" : "") + (s % 60 > 0 ? s % 60 + "秒" : "");
                return o.put("CourseName", c.getString("Name")).put("CourseStudyTimeLength", len.isEmpty() ? "0秒" : len)
                        .put("DocExerciseCounter", list.length()).put("CreatePostCounter", p[1])
                        .put("ReplyPostCounter", p[2]).put("ReplyPostWordsCounter", p[3]);
            }
            case "/Study/UploadStudyRecords": {
                JSONArray rs = new JSONArray(q.getString("Records"));
                Map<String, long[]> sums = new LinkedHashMap<>();
                records.getOrDefault(recordKey, Map.of()).forEach((f, v) -> sums.put(f, v.clone()));
                for (int i = 0; i < rs.length(); i++) {
                    JSONObject r = rs.getJSONObject(i);
                    long[] v = sums.computeIfAbsent(r.getString("FunctionId"), k -> new long[2]);
                    v[0] += r.getLong("Duration");
                    v[1] += r.getLong("StudyTimes");
                }
                records.put(recordKey, sums);
                return true;
            }
            case "/Study/DownloadStudyRecords": {
                JSONArray a = new JSONArray();
                for (Map.Entry<String, long[]> e : records.getOrDefault(recordKey, Map.of()).entrySet())
                    a.put(new JSONObject().put("FunctionId", e.getKey()).put("Duration", e.getValue()[0]).put("StudyTimes", e.getValue()[1]));
                return a;
            }
            case "/Forum/GetTopicList": {
                Board b = board(q.optString("CategoryId"), q.optString("FormId"));
                if (b == null) return JSONObject.NULL;
                int size = Integer.parseInt(q.optString("PageSize", "20")), from = size * Integer.parseInt(q.optString("PageIndex", "0"));
                List<Topic> ts = new ArrayList<>(b.topics);
                ts.sort(Comparator.comparing((Topic t) -> !t.top).thenComparing(t -> -t.lastTime()));
                JSONArray list = new JSONArray();
                for (int i = Math.max(0, from); i < Math.min(ts.size(), from + size); i++) {
                    Topic t = ts.get(i);
                    list.put(new JSONObject().put("Id", t.id).put("Title", t.title).put("Detail", t.detail)
                            .put("UserName", t.user).put("CreatedTime", date(t.time))
                            .put("LastPostUser", t.last() == null ? JSONObject.NULL : t.last().user).put("LastPostTime", date(t.lastTime()))
                            .put("ReNum", t.replies.size()).put("Click", t.click[0]).put("IsTop", t.top)
                            .put("IsNew", System.currentTimeMillis() - t.time < 3 * 86400000L).put("TopicUrl", base + "/Forum/Topic?Id=" + t.id));
                }
                return new JSONObject().put("Total", ts.size()).put("CategoryId", b.id).put("FormId", b.form).put("TopicList", list);
            }
            case "/Forum/CreateTopic": {
                Board b = board(q.optString("BBSId"), q.optString("FormId"));
                String title = q.optString("Title").trim(), content = q.optString("Content").trim();
                if (b == null || title.isEmpty() || content.isEmpty()) return false;
                return b.topics.add(new Topic("n" + nextId++, title, content, name, System.currentTimeMillis(), false, 0));
            }
            default: {
                Topic t = find(q.optString("TopicId"));
                String content = q.optString("Content").trim();
                return t != null && !content.isEmpty() && t.replies.add(new Reply(name, content, System.currentTimeMillis()));
            }
        }
    }

    private int[] posts(String classId, String name) {
        int[] n = new int[4];
        for (Board b : boards) {
            if (!b.classId.equals(classId)) continue;
            for (Topic t : b.topics) {
                n[0] += 1 + t.replies.size();
                if (t.user.equals(name)) n[1]++;
                for (Reply r : t.replies) {
                    if (!r.user.equals(name)) continue;
                    n[2]++;
                    n[3] += r.content.codePointCount(0, r.content.length());
                }
            }
        }
        return n;
    }

    private Board board(String id, String form) {
        for (Board b : boards) if (b.id.equals(id) && b.form.equals(form)) return b;
        return null;
    }

    private Topic find(String id) {
        for (Board b : boards) for (Topic t : b.topics) if (t.id.equals(id)) return t;
        return null;
    }

    private static String date(long ms) {
        return "/Date(" + ms + ")/";
    }

    private void topicPage(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        Topic t = null;
        for (String p : query == null ? new String[0] : query.split("&"))
            if (p.startsWith("Id=")) t = find(URLDecoder.decode(p.substring(3), UTF_8));
        if (t == null) {
            fail(ex, 404, "No such topic");
            return;
        }
        t.click[0]++;
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(t.title)
                + "</title></head><body><h1>" + esc(t.title) + "</h1>" + entry(t.user, t.time, t.detail) + "<hr>");
        for (Reply r : t.replies) h.append(entry(r.user, r.time, r.content));
        send(ex, 200, "text/html; charset=utf-8", h.append("</body></html>").toString().getBytes(UTF_8));
    }

    private static String entry(String user, long time, String text) {
        return "<div><p><b>" + esc(user) + "</b> " + TIME.format(Instant.ofEpochMilli(time)) + "</p><p>" + esc(text) + "</p></div>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void file(HttpExchange ex, String name) throws IOException {
        Path p = Path.of(dir, "files", name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..") || !Files.isRegularFile(p)) {
            fail(ex, 404, "No such file");
            return;
        }
        byte[] b = Files.readAllBytes(p);
        String type = switch (name.substring(name.lastIndexOf('.') + 1)) {
            case "pdf" -> "application/pdf";
            case "html" -> "text/html; charset=utf-8";
            case "txt" -> "text/plain; charset=utf-8";
            case "png" -> "image/png";
            default -> "application/octet-stream";
        };
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.matches("bytes=\\d+-")) {
            send(ex, 200, type, b);
            return;
        }
        long from = Long.parseLong(range.substring(6, range.length() - 1));
        ex.getResponseHeaders().set("Content-Range", from >= b.length ? "bytes */" + b.length : "bytes " + from + "-" + (b.length - 1) + "/" + b.length);
        send(ex, from >= b.length ? 416 : 206, type, from >= b.length ? new byte[0] : Arrays.copyOfRange(b, (int) from, b.length));
    }

    private static void fail(HttpExchange ex, int code, String msg) throws IOException {
        send(ex, code, JSON, ("{\"Data\":null,\"Message\":" + JSONObject.quote(msg) + "}").getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
