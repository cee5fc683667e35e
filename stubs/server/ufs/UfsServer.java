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

    public static void main(String[] args) throws IOException {
        UfsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, "stubs/server");
        System.out.println("http://" + server.http.getAddress().getAddress().getHostAddress() + ":" + server.port());
    }

    private void load(JSONObject data) throws JSONException {
        courses = data.getJSONArray("Courses");
        JSONObject acc = data.getJSONObject("Accounts");
        for (Iterator<String> it = acc.keys(); it.hasNext(); ) {
            String sessionKey = it.next();
            names.put(sessionKey, acc.getString(sessionKey));
        }
        JSONArray bs = data.getJSONArray("Boards");
        for (int i = 0; i < bs.length(); i++) {
            JSONObject bj = bs.getJSONObject(i);
            JSONObject generated = bj.optJSONObject("Generated");
            Board board = new Board(bj.getString("CategoryId"), bj.getString("FormId"), bj.getString("ClassId"), new ArrayList<>());
            JSONArray ts = bj.getJSONArray("Topics");
            for (int j = 0; j < ts.length(); j++) {
                JSONObject tj = ts.getJSONObject(j);
                Topic topic = new Topic(tj.getString("Id"), tj.getString("Title"), tj.getString("Detail"), tj.getString("UserName"),
                        tj.getLong("CreatedTime"), tj.optBoolean("IsTop"), tj.optInt("Click"));
                JSONArray rs = tj.optJSONArray("Replies");
                for (int replyIndex = 0; rs != null && replyIndex < rs.length(); replyIndex++) {
                    JSONObject replyJson = rs.getJSONObject(replyIndex);
                    topic.replies.add(new Reply(replyJson.getString("UserName"), replyJson.getString("Content"), replyJson.getLong("Time")));
                }
                board.topics.add(topic);
            }
            for (int number = 1; generated != null && number <= generated.getInt("Count"); number++) {
                JSONArray users = generated.getJSONArray("Users");
                board.topics.add(new Topic(board.id + "-" + number, String.format(generated.getString("Title"), number),
                        String.format(generated.getString("Detail"), number), users.getString(number % users.length()),
                        generated.getLong("Start") + (number - 1) * generated.getLong("Step"), false, number * 37 % 90));
            }
            boards.add(board);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        String host = ex.getRequestHeaders().getFirst("Host");
        try {
            if (method.equals("GET") && path.startsWith("/Files/")) {
                file(ex, path.substring(7));
            } else if (method.equals("GET") && path.equals("/Forum/Topic")) {
                topicPage(ex);
            } else if (!method.equals("POST") || !POSTS.contains(path)) {
                fail(ex, 404, "Not found");
            } else {
                JSONObject request = new JSONObject(new String(ex.getRequestBody().readAllBytes(), UTF_8));
                String user = request.optString("SessionKey");
                if (!names.containsKey(user)) {
                    fail(ex, 403, "Not signed in");
                } else {
                    send(ex, 200, JSON, new JSONObject().put("Data", post(path, request, user, "http://" + host)).toString().getBytes(UTF_8));
                }
            }
        } catch (JSONException | IllegalArgumentException e) {
            fail(ex, 400, "Bad request: " + e.getMessage());
        } finally {
            ex.close();
        }
    }

    private Object post(String path, JSONObject request, String user, String base) throws JSONException {
        String name = names.get(user);
        String recordKey = user + "\n" + request.optString("CourseId");
        JSONObject course = null;
        for (int i = 0; i < courses.length(); i++) {
            if (courses.getJSONObject(i).getString("Code").equals(request.optString("CourseId"))) {
                course = courses.getJSONObject(i);
            }
        }
        switch (path) {
            case "/Study/GetCourseList": {
                JSONArray courseList = new JSONArray();
                for (int i = 0; i < courses.length(); i++) {
                    JSONObject listedCourse = courses.getJSONObject(i);
                    JSONObject notice = listedCourse.optJSONObject("Notice");
                    courseList.put(new JSONObject(listedCourse, new String[] {"Code", "ClassId", "Name"})
                            .put("ClassStartDate", date(listedCourse.getLong("ClassStartDate")))
                            .put("ExerciseCount", String.valueOf(notice == null ? 0 : notice.getJSONArray("ExerciseCommentList").length()))
                            .put("PostCount", String.valueOf(posts(listedCourse.getString("ClassId"), null)[0]))
                            .put("CoverImageUrl", base + listedCourse.getString("CoverImageUrl")));
                }
                return courseList;
            }
            case "/Course/GetCourseFunctionCatalogue": {
                if (course == null || !course.has("Catalogue")) {
                    return JSONObject.NULL;
                }
                JSONObject cat = new JSONObject(course.getJSONObject("Catalogue").toString());
                cat.put("CoverPicture", base + cat.getString("CoverPicture"));
                JSONArray units = cat.getJSONArray("UnitList");
                for (int i = 0; i < units.length(); i++) {
                    JSONArray fs = units.getJSONObject(i).getJSONArray("FunctionList");
                    for (int j = 0; j < fs.length(); j++) {
                        JSONObject urlInfo = fs.getJSONObject(j).optJSONObject("UrlInfo");
                        if (urlInfo != null && !urlInfo.getString("Url").isEmpty()) {
                            urlInfo.put("Url", base + urlInfo.getString("Url"));
                        }
                    }
                }
                return cat;
            }
            case "/Course/UsualScoreNotice": {
                if (course == null || !course.has("Notice")) {
                    return JSONObject.NULL;
                }
                JSONObject notice = new JSONObject(course.getJSONObject("Notice").toString());
                JSONArray list = notice.getJSONArray("ExerciseCommentList");
                for (int i = 0; i < list.length(); i++) {
                    list.getJSONObject(i).put("ExerciseTime", date(list.getJSONObject(i).getLong("ExerciseTime")));
                }
                long seconds = 0;
                for (long[] totals : records.getOrDefault(recordKey, Map.of()).values()) {
                    seconds += totals[0];
                }
                int[] counts = posts(course.getString("ClassId"), name);
                String len = (seconds >= 3600 ? seconds / 3600 + "小时" : "") + (seconds % 3600 >= 60 ? seconds % 3600 / 60 + "分" : "")
                        + (seconds % 60 > 0 ? seconds % 60 + "秒" : "");
                return notice.put("CourseName", course.getString("Name")).put("CourseStudyTimeLength", len.isEmpty() ? "0秒" : len)
                        .put("DocExerciseCounter", list.length()).put("CreatePostCounter", counts[1])
                        .put("ReplyPostCounter", counts[2]).put("ReplyPostWordsCounter", counts[3]);
            }
            case "/Study/UploadStudyRecords": {
                JSONArray rs = new JSONArray(request.getString("Records"));
                Map<String, long[]> sums = new LinkedHashMap<>();
                records.getOrDefault(recordKey, Map.of()).forEach((functionId, totals) -> sums.put(functionId, totals.clone()));
                for (int i = 0; i < rs.length(); i++) {
                    JSONObject studyRecord = rs.getJSONObject(i);
                    long[] totals = sums.computeIfAbsent(studyRecord.getString("FunctionId"), functionId -> new long[2]);
                    totals[0] += studyRecord.getLong("Duration");
                    totals[1] += studyRecord.getLong("StudyTimes");
                }
                records.put(recordKey, sums);
                return true;
            }
            case "/Study/DownloadStudyRecords": {
                JSONArray recordList = new JSONArray();
                for (Map.Entry<String, long[]> entry : records.getOrDefault(recordKey, Map.of()).entrySet()) {
                    recordList.put(new JSONObject().put("FunctionId", entry.getKey()).put("Duration", entry.getValue()[0])
                            .put("StudyTimes", entry.getValue()[1]));
                }
                return recordList;
            }
            case "/Forum/GetTopicList": {
                Board board = board(request.optString("CategoryId"), request.optString("FormId"));
                if (board == null) {
                    return JSONObject.NULL;
                }
                int size = Integer.parseInt(request.optString("PageSize", "20"));
                int from = size * Integer.parseInt(request.optString("PageIndex", "0"));
                List<Topic> ts = new ArrayList<>(board.topics);
                ts.sort(Comparator.comparing((Topic topic) -> !topic.top).thenComparing(topic -> -topic.lastTime()));
                JSONArray list = new JSONArray();
                for (int i = Math.max(0, from); i < Math.min(ts.size(), from + size); i++) {
                    Topic topic = ts.get(i);
                    list.put(new JSONObject().put("Id", topic.id).put("Title", topic.title).put("Detail", topic.detail)
                            .put("UserName", topic.user).put("CreatedTime", date(topic.time))
                            .put("LastPostUser", topic.last() == null ? JSONObject.NULL : topic.last().user).put("LastPostTime", date(topic.lastTime()))
                            .put("ReNum", topic.replies.size()).put("Click", topic.click[0]).put("IsTop", topic.top)
                            .put("IsNew", System.currentTimeMillis() - topic.time < 3 * 86400000L).put("TopicUrl", base + "/Forum/Topic?Id=" + topic.id));
                }
                return new JSONObject().put("Total", ts.size()).put("CategoryId", board.id).put("FormId", board.form).put("TopicList", list);
            }
            case "/Forum/CreateTopic": {
                Board board = board(request.optString("BBSId"), request.optString("FormId"));
                String title = request.optString("Title").trim();
                String content = request.optString("Content").trim();
                if (board == null || title.isEmpty() || content.isEmpty()) {
                    return false;
                }
                return board.topics.add(new Topic("n" + nextId++, title, content, name, System.currentTimeMillis(), false, 0));
            }
            default: {
                Topic topic = find(request.optString("TopicId"));
                String content = request.optString("Content").trim();
                return topic != null && !content.isEmpty() && topic.replies.add(new Reply(name, content, System.currentTimeMillis()));
            }
        }
    }

    private int[] posts(String classId, String name) {
        int[] counts = new int[4];
        for (Board board : boards) {
            if (!board.classId.equals(classId)) {
                continue;
            }
            for (Topic topic : board.topics) {
                counts[0] += 1 + topic.replies.size();
                if (topic.user.equals(name)) {
                    counts[1]++;
                }
                for (Reply reply : topic.replies) {
                    if (!reply.user.equals(name)) {
                        continue;
                    }
                    counts[2]++;
                    counts[3] += reply.content.codePointCount(0, reply.content.length());
                }
            }
        }
        return counts;
    }

    private Board board(String id, String form) {
        for (Board board : boards) {
            if (board.id.equals(id) && board.form.equals(form)) {
                return board;
            }
        }
        return null;
    }

    private Topic find(String id) {
        for (Board board : boards) {
            for (Topic topic : board.topics) {
                if (topic.id.equals(id)) {
                    return topic;
                }
            }
        }
        return null;
    }

    private static String date(long ms) {
        return "/Date(" + ms + ")/";
    }

    private void topicPage(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        Topic topic = null;
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            if (parameter.startsWith("Id=")) {
                topic = find(URLDecoder.decode(parameter.substring(3), UTF_8));
            }
        }
        if (topic == null) {
            fail(ex, 404, "No such topic");
            return;
        }
        topic.click[0]++;
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(topic.title)
                + "</title></head><body><h1>" + esc(topic.title) + "</h1>" + entry(topic.user, topic.time, topic.detail) + "<hr>");
        for (Reply reply : topic.replies) {
            html.append(entry(reply.user, reply.time, reply.content));
        }
        send(ex, 200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(UTF_8));
    }

    private static String entry(String user, long time, String text) {
        return "<div><p><b>" + esc(user) + "</b> " + TIME.format(Instant.ofEpochMilli(time)) + "</p><p>" + esc(text) + "</p></div>";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void file(HttpExchange ex, String name) throws IOException {
        Path path = Path.of(dir, "files", name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..") || !Files.isRegularFile(path)) {
            fail(ex, 404, "No such file");
            return;
        }
        byte[] bytes = Files.readAllBytes(path);
        String type = switch (name.substring(name.lastIndexOf('.') + 1)) {
            case "pdf" -> "application/pdf";
            case "html" -> "text/html; charset=utf-8";
            case "txt" -> "text/plain; charset=utf-8";
            case "png" -> "image/png";
            default -> "application/octet-stream";
        };
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.matches("bytes=\\d+-")) {
            send(ex, 200, type, bytes);
            return;
        }
        long from = Long.parseLong(range.substring(6, range.length() - 1));
        ex.getResponseHeaders().set("Content-Range",
                from >= bytes.length ? "bytes */" + bytes.length : "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        send(ex, from >= bytes.length ? 416 : 206, type, from >= bytes.length ? new byte[0] : Arrays.copyOfRange(bytes, (int) from, bytes.length));
    }

    private static void fail(HttpExchange ex, int code, String msg) throws IOException {
        send(ex, code, JSON, ("{\"Data\":null,\"Message\":" + JSONObject.quote(msg) + "}").getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }
}
