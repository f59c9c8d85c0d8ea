// Stand-in for the app's API server: answers shared/API.md from data.json, with users kept in memory.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

public class ApiServer {
    private static final int PAGE = 10;
    private final int port;
    private final JSONObject db;
    private final List<JSONObject> users = new ArrayList<>();
    private HttpServer server;

    public ApiServer() {
        this(18089);
    }

    public ApiServer(int port) {
        this.port = port;
        try {
            db = new JSONObject(new String(Files.readAllBytes(Paths.get(
                    System.getProperty("apiserver.data", "stubs/server/data.json"))), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read the data file", e);
        }
    }

    // The live app details flags ("gif_enabled", ...); tests may change them.
    public JSONObject details() {
        return db.optJSONObject("details");
    }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                byte[] out;
                String kind;
                if (path.equals("/api") && ex.getRequestMethod().equals("POST")) {
                    out = answer(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                            .getBytes(StandardCharsets.UTF_8);
                    kind = "application/json; charset=utf-8";
                } else if (path.startsWith("/images/") && ex.getRequestMethod().equals("GET")) {
                    out = png(path.substring(path.lastIndexOf('/') + 1));
                    kind = "image/png";
                } else {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                ex.getResponseHeaders().set("Content-Type", kind);
                ex.sendResponseHeaders(200, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) {
        ApiServer s = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
        s.start();
        System.out.println("API server stand-in on 127.0.0.1:" + s.port);
    }

    // A solid colour square; the colour follows the file name.
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    synchronized String answer(String body) {
        try {
            String data = null;
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals("data")) {
                    data = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
            if (data == null) {
                return fail("missing field data");
            }
            return call(new JSONObject(data)).toString();
        } catch (JSONException e) {
            return fail("bad JSON: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            // a missing field, an unknown method, a bad page
            return fail(e.getMessage());
        }
    }

    private static String fail(String msg) {
        return "{\"success\":\"0\",\"msg\":" + JSONObject.quote(msg) + "}";
    }

    // A field of the request; a missing one ends the call with success "0".
    private static String f(JSONObject q, String key) {
        if (!q.has(key)) {
            throw new IllegalArgumentException("missing field " + key);
        }
        return q.optString(key).trim();
    }

    private JSONObject call(JSONObject q) throws JSONException {
        String m = f(q, "method_name");
        JSONObject out = new JSONObject().put("success", "1").put("msg", "");
        JSONArray walls = db.getJSONArray("wallpapers");
        JSONArray gifs = db.getJSONArray("gifs");
        String sort = m.contains("latest") ? "id" : m.endsWith("viewed") ? "views" : "rate";
        switch (m) {
            case "get_app_details":
                JSONObject d = details();
                for (Iterator<String> it = d.keys(); it.hasNext(); ) {
                    String k = it.next();
                    out.put(k, d.getString(k));
                }
                return out;
            case "get_home": {
                String type = f(q, "type");
                List<JSONObject> featured = new ArrayList<>();
                for (JSONObject w : pick(walls, type, "", null, "id")) {
                    if (w.optInt("featured") == 1) {
                        featured.add(w);
                    }
                }
                return out.put("featured", page(featured, 1, featured.size(), true))
                        .put("latest", page(pick(walls, type, "", null, "id"), 1, PAGE, true))
                        .put("popular", page(pick(walls, type, "", null, "views"), 1, PAGE, true))
                        .put("categories", db.getJSONArray("categories"))
                        .put("colors", db.getJSONArray("colors"));
            }
            case "get_latest":
            case "get_wallpaper_most_viewed":
            case "get_wallpaper_most_rated":
                return out.put("data", page(pick(walls, f(q, "type"), f(q, "id"), null, sort), pg(q), PAGE, true));
            case "get_category":
                f(q, "type");
                return out.put("data", db.getJSONArray("categories"));
            case "get_latest_gif":
            case "get_gif_wallpaper_most_viewed":
            case "get_gif_wallpaper_most_rated":
                return out.put("data", page(pick(gifs, null, "", null, sort), pg(q), PAGE, false));
            case "get_search":
                return out.put("data", page(pick(walls, f(q, "type"), "", f(q, "search_text"), "id"), pg(q), PAGE, true));
            case "get_search_gif":
                return out.put("data", page(pick(gifs, null, "", f(q, "search_text"), "id"), pg(q), PAGE, false));
            case "user_login": {
                JSONObject u = user("email", f(q, "email"));
                if (u == null || !u.getString("password").equals(f(q, "password"))) {
                    return no(out, "Wrong email or password");
                }
                return out.put("status", "1").put("msg", "Login successful")
                        .put("user_id", u.getString("user_id")).put("name", u.getString("name"));
            }
            case "user_register": {
                String name = f(q, "name");
                String email = f(q, "email");
                String password = f(q, "password");
                String phone = f(q, "phone");
                if (name.isEmpty() || email.isEmpty() || password.isEmpty() || phone.isEmpty()) {
                    return no(out, "Please fill all fields");
                }
                if (user("email", email) != null) {
                    return no(out, "Email already registered");
                }
                users.add(new JSONObject().put("user_id", String.valueOf(users.size() + 1)).put("name", name)
                        .put("email", email).put("password", password).put("phone", phone));
                return out.put("status", "1").put("msg", "Registration successful");
            }
            case "user_forgot_pass":
                return user("email", f(q, "email")) == null ? no(out, "Email not found")
                        : out.put("status", "1").put("msg", "Password sent to your email");
            case "user_profile": {
                JSONObject u = user("user_id", f(q, "id"));
                return u == null ? no(out, "User not found") : profile(out, u);
            }
            case "user_profile_update": {
                JSONObject u = user("user_id", f(q, "id"));
                String name = f(q, "name");
                String email = f(q, "email");
                String password = f(q, "password");
                String phone = f(q, "phone");
                if (u == null) {
                    return no(out, "User not found");
                }
                if (name.isEmpty() || email.isEmpty()) {
                    return no(out, "Name and email are required");
                }
                JSONObject other = user("email", email);
                if (other != null && other != u) {
                    return no(out, "Email already registered");
                }
                u.put("name", name).put("email", email).put("phone", phone);
                // An empty password keeps the old one
                if (!password.isEmpty()) {
                    u.put("password", password);
                }
                return profile(out.put("msg", "Profile updated"), u);
            }
            default:
                throw new IllegalArgumentException("unknown method " + m);
        }
    }

    private static int pg(JSONObject q) {
        return Integer.parseInt(f(q, "page"));
    }

    private static JSONObject no(JSONObject out, String msg) throws JSONException {
        return out.put("status", "0").put("msg", msg);
    }

    private static JSONObject profile(JSONObject out, JSONObject u) throws JSONException {
        return out.put("status", "1").put("user_id", u.getString("user_id")).put("name", u.getString("name"))
                .put("email", u.getString("email")).put("phone", u.getString("phone"));
    }

    // The user whose key holds the value (emails ignore case), or null.
    private JSONObject user(String key, String value) {
        for (JSONObject u : users) {
            String v = u.optString(key);
            if (key.equals("email") ? v.equalsIgnoreCase(value) : v.equals(value)) {
                return u;
            }
        }
        return null;
    }

    private String catName(String catId) {
        JSONArray cats = db.optJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) {
            if (cats.optJSONObject(i).optString("cid").equals(catId)) {
                return cats.optJSONObject(i).optString("name");
            }
        }
        return "";
    }

    // Items of the type (null: any) with any of the colours (empty: all) whose category name or tags
    // hold the text (null: all), highest sort key first, then highest id.
    private List<JSONObject> pick(JSONArray src, String type, String colors, String text, final String sort) {
        List<JSONObject> list = new ArrayList<>();
        List<String> chosen = List.of(colors.replace(" ", "").split(","));
        for (int i = 0; i < src.length(); i++) {
            JSONObject o = src.optJSONObject(i);
            if (type != null && !o.optString("type").equalsIgnoreCase(type)) {
                continue;
            }
            if (!colors.isEmpty() && Collections.disjoint(chosen, List.of(o.optString("colors").split(",")))) {
                continue;
            }
            String words = (catName(o.optString("cat_id")) + "\n" + o.optString("tags")).toLowerCase();
            if (text == null || words.contains(text.toLowerCase())) {
                list.add(o);
            }
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = Double.compare(b.optDouble(sort), a.optDouble(sort));
                return c != 0 ? c : Integer.compare(b.optInt("id"), a.optInt("id"));
            }
        });
        return list;
    }

    // One page (1-based, size items) of the list as the app sees wallpapers or GIFs.
    private JSONArray page(List<JSONObject> list, int page, int size, boolean wall) throws JSONException {
        JSONArray arr = new JSONArray();
        int from = (Math.max(page, 1) - 1) * size;
        for (int i = from; i < list.size() && i < from + size; i++) {
            JSONObject o = list.get(i);
            JSONObject item = new JSONObject().put("id", o.optString("id")).put("image", o.optString("image"));
            if (wall) {
                item.put("cat_id", o.optString("cat_id")).put("cat_name", catName(o.optString("cat_id")))
                        .put("type", o.optString("type")).put("colors", o.optString("colors"));
            }
            arr.put(item.put("views", o.optString("views")).put("rate", o.optString("rate")));
        }
        return arr;
    }
}
