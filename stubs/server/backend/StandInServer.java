package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST backend, which can't be had: an in-memory HTTP server on 127.0.0.1
 * that answers the app's endpoints in its conventions, for tests and for running the app.
 */
public class StandInServer {

    public static final Gson GSON = new Gson();
    private static final String FILES = "/uploads/";

    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;
    private final Path dir;

    public interface Handler {
        JsonObject handle(Call call) throws Exception;
    }

    /** An answer given in place of the handler's own (session check). */
    public static class Answer extends RuntimeException {
        public final JsonObject json;

        public Answer(JsonObject json) {
            super(null, null, false, false);
            this.json = json;
        }
    }

    /** An uploaded file part. */
    public static class Upload {
        public final String name, filename;
        public final byte[] bytes;

        Upload(String name, String filename, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** One request: the JSON body (or the multipart text parts) and the uploaded files. */
    public static class Call {
        public final JsonObject body;
        public final List<Upload> files;

        Call(JsonObject body, List<Upload> files) {
            this.body = body;
            this.files = files;
        }

        public String str(String key) {
            return StandInServer.str(body, key);
        }

        public JsonArray array(String key) {
            JsonElement e = body.get(key);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        public Upload file(String name) {
            for (Upload f : files) {
                if (f.name.equals(name)) return f;
            }
            return null;
        }
    }

    /** A page of a list with the app's TotalPages / TotalRecords. */
    public static class Page<T> {
        public final List<T> items;
        public final String TotalPages, TotalRecords;

        Page(List<T> items, int pages, int records) {
            this.items = items;
            this.TotalPages = String.valueOf(pages);
            this.TotalRecords = String.valueOf(records);
        }

        /** Puts TotalPages and TotalRecords into the given object and returns it. */
        public JsonObject addTo(JsonObject o) {
            o.addProperty("TotalPages", TotalPages);
            o.addProperty("TotalRecords", TotalRecords);
            return o;
        }
    }

    private StandInServer(int port) throws IOException {
        dir = Files.createTempDirectory("standin-files");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        AccountApi.register(this);
        HomeApi.register(this);
        AlbumApi.register(this);
        DetailApi.register(this);
        GalleryApi.register(this);
        CommentApi.register(this);
        SettingsApi.register(this);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The app's site_url: a stored path appended to it gives the file's URL. */
    public String siteUrl() {
        return baseUrl() + "/";
    }

    public void stop() {
        http.stop(0);
        File[] stored = dir.toFile().listFiles();
        if (stored != null) for (File f : stored) f.delete();
        dir.toFile().delete();
    }

    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Stores an uploaded file; returns its path relative to site_url ("uploads/..."). */
    public String save(Upload f) throws IOException {
        String name = store.nextId() + (f.filename.contains(".") ? f.filename.substring(f.filename.lastIndexOf('.')) : "");
        Files.write(dir.resolve(name), f.bytes);
        return FILES.substring(1) + name;
    }

    /** The signed-in user of a call; otherwise throws the 521 (or blocked 3000) answer. */
    public Store.User session(Call call) {
        Store.User u = store.userBySession(call.str("user_id"), call.str("auth_token"));
        if (u == null) throw new Answer(error("400", "521", "Your session has expired, please sign in again"));
        return unblocked(u);
    }

    /** The user, unless blocked; otherwise throws the 3000 answer. */
    public static Store.User unblocked(Store.User u) {
        if (u.blocked) throw new Answer(error("3000", "3000", "Your account has been blocked by the admin"));
        return u;
    }

    /** The object's value for key as text ("" when missing or null). */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** An image with the AlbumImagePojo keys that the gallery and the comments feed both read. */
    public JsonObject image(Store.Image i) {
        JsonObject o = new JsonObject();
        o.addProperty("image_id", i.image_id);
        o.addProperty("user_id", i.owner);
        o.addProperty("username", store.userById(i.owner).name);
        o.addProperty("image_url", i.path);
        o.addProperty("image_hashtags", i.hashtags);
        o.addProperty("date_and_time", i.date_and_time);
        return o;
    }

    /** One of the user's albums (AlbumPojo and AllAlbumPojo keys) or events (AllEventsPojo keys) in a list. */
    public static JsonObject listed(Store.Activity a, Store.User u) {
        boolean event = Store.EVENT.equals(a.mode_id);
        JsonObject o = new JsonObject();
        o.addProperty(event ? "event_id" : "activity_id", a.activity_id);
        if (!event) o.addProperty("album_id", a.activity_id);
        o.addProperty(event ? "event_name" : "album_name", a.title);
        o.addProperty(event ? "event_pic_url" : "album_pic_url", a.image);
        o.addProperty("owner", a.owner.equals(u.user_id) ? "1" : "0");
        return o;
    }

    public static JsonObject ok(String description, Object data) {
        JsonObject o = answer("200", description);
        if (data != null) o.add("data", GSON.toJsonTree(data));
        return o;
    }

    /** A refusal; like every "400" answer it carries an error object, which the app reads. */
    public static JsonObject failure(String description) {
        return error("400", "400", description);
    }

    public static JsonObject error(String status, String code, String msg) {
        JsonObject o = answer(status, msg);
        JsonObject e = new JsonObject();
        e.addProperty("error_code", code);
        e.addProperty("error_msg", msg);
        o.add("error", e);
        return o;
    }

    private static JsonObject answer(String status, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("description", description);
        return o;
    }

    /** Page page_no (1-based; "" is 1) of the list, size items a page. */
    public static <T> Page<T> page(List<T> all, String pageNo, int size) {
        int n = pageNo.isEmpty() ? 1 : Math.max(1, Integer.parseInt(pageNo));
        int from = Math.min(all.size(), (n - 1) * size);
        return new Page<>(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))),
                (all.size() + size - 1) / size, all.size());
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        byte[] out;
        String type = "application/json; charset=UTF-8";
        try {
            Handler h = routes.get(path);
            if (ex.getRequestMethod().equals("GET") && path.startsWith(FILES)
                    && Files.isRegularFile(dir.resolve(path.substring(FILES.length())))) {
                out = Files.readAllBytes(dir.resolve(path.substring(FILES.length())));
                type = URLConnection.guessContentTypeFromName(path);
                if (type == null) type = "application/octet-stream";
            } else if (h == null || !ex.getRequestMethod().equals("POST")) {
                code = 404;
                out = json(answer("404", "No such endpoint: " + ex.getRequestMethod() + " " + path));
            } else {
                Call call = read(ex);
                JsonObject a;
                try {
                    synchronized (store) {
                        a = h.handle(call);
                    }
                } catch (Answer answer) {
                    a = answer.json;
                }
                out = json(a);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = json(answer("500", "Server error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] json(JsonObject o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    /** Reads a JSON body, or a multipart/form-data body as text fields plus files. */
    private static Call read(HttpExchange ex) throws IOException {
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject body = new JsonObject();
        List<Upload> files = new ArrayList<>();
        if (type.startsWith("multipart/")) {
            String all = new String(raw, StandardCharsets.ISO_8859_1);
            String delim = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : all.split(Pattern.quote(delim))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                String name = param(headers, "name");
                String filename = param(headers, "filename");
                if (filename != null) files.add(new Upload(name, filename, content));
                else if (name != null) body.addProperty(name, new String(content, StandardCharsets.UTF_8));
            }
        } else if (raw.length > 0) {
            body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        return new Call(body, files);
    }

    private static String param(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }
}
