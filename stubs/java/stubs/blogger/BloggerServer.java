// Stand-in for the Blogger API v3 server: serves the posts of /blogger/posts.json over loopback HTTP.
package stubs.blogger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves each request on loopback from the posts resource, which is read once at start. Only the
 * posts list and search paths answer; any other path gets a 404 in the API's error shape.
 */
public class BloggerServer {
    public static final String BLOG_ID = "1234567890";
    /**
     * Pages always hold three posts, and the request's maxResults is ignored, unlike the real API.
     */
    private static final int PAGE_SIZE = 3;
    private static final String PREFIX = "/blogger/v3/blogs/" + BLOG_ID + "/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        List<JsonObject> posts = load("http://127.0.0.1:" + server.getAddress().getPort() + PREFIX);
        server.createContext("/", exchange -> handle(exchange, posts));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + PREFIX);
    }

    /** Reads the posts, newest updated first, and adds the fields every post has. */
    private static List<JsonObject> load(String base) throws IOException {
        List<JsonObject> posts = new ArrayList<>();
        try (Reader in = new InputStreamReader(
                BloggerServer.class.getResourceAsStream("/blogger/posts.json"), StandardCharsets.UTF_8)) {
            for (JsonElement element : new JsonParser().parse(in).getAsJsonArray()) {
                JsonObject post = element.getAsJsonObject();
                post.addProperty("kind", "blogger#post");
                post.add("blog", GSON.toJsonTree(Collections.singletonMap("id", BLOG_ID)));
                post.addProperty("selfLink", base + "posts/" + post.get("id").getAsString());
                posts.add(post);
            }
        }
        posts.sort(Comparator.comparing((JsonObject post) -> post.get("updated").getAsString()).reversed());
        return posts;
    }

    private static void handle(HttpExchange exchange, List<JsonObject> posts) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean search = path.equals(PREFIX + "posts/search");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (!search && !path.equals(PREFIX + "posts")) {
            send(exchange, 404, error(404, "Not Found", "global", "notFound"));
        } else if (query.getOrDefault("key", "").isEmpty()) {
            String message = "API key not valid. Please pass a valid API key.";
            send(exchange, 400, error(400, message, "usageLimits", "keyInvalid"));
        } else {
            send(exchange, 200, page(posts, search, query));
        }
    }

    /** One page of the posts (only those with the label of q when searching), from the page token's post on. */
    private static JsonObject page(List<JsonObject> posts, boolean search, Map<String, String> query) {
        // A q without the label: prefix is still taken whole as one label name, not searched as
        // text as the real search does.
        String label = search ? query.getOrDefault("q", "").replaceFirst("^label:", "") : null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : posts) {
            if (label == null || post.getAsJsonArray("labels").contains(new JsonPrimitive(label))) found.add(post);
        }
        int from = 0;
        for (int i = 0; i < found.size(); i++) {
            if (token(found.get(i)).equals(query.get("pageToken"))) from = i;
        }
        int to = Math.min(from + PAGE_SIZE, found.size());
        JsonObject list = new JsonObject();
        list.addProperty("kind", "blogger#postList");
        if (to < found.size()) list.addProperty("nextPageToken", token(found.get(to)));
        list.add("items", GSON.toJsonTree(found.subList(from, to)));
        return list;
    }

    /** The page token naming the page that starts at this post. */
    private static String token(JsonObject post) {
        // Unlike the real API's opaque tokens, this token is just the post id in URL-safe Base64.
        return Base64.getUrlEncoder().encodeToString(post.get("id").getAsString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            String[] nameValue = pair.split("=", 2);
            params.put(URLDecoder.decode(nameValue[0], "UTF-8"),
                    nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], "UTF-8"));
        }
        return params;
    }

    private static JsonObject error(int code, String message, String domain, String reason) {
        JsonObject detail = new JsonObject();
        detail.addProperty("domain", domain);
        detail.addProperty("reason", reason);
        detail.addProperty("message", message);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("errors", GSON.toJsonTree(Collections.singletonList(detail)));
        return GSON.toJsonTree(Collections.singletonMap("error", error)).getAsJsonObject();
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
