/*
 * Stand-in for Live TV's API server, the app's own backend, which is not to be had. It answers the
 * form requests that Methods.getAPIRequest builds, computing each answer from a JSON data file
 * (stubs/livetv.json). It has no purchase to verify, so every answer reports verifyStatus -1.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class LiveTvServer {
    static final int PAGE_SIZE = 10;

    /** Listens on loopback; port 0 takes a free port. */
    public static HttpServer start(int port, String dataFile) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> request = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] field = pair.split("=", 2);
                request.put(field[0], URLDecoder.decode(field.length > 1 ? field[1] : "", StandardCharsets.UTF_8));
            }
            try {
                byte[] answer = answer(data, request).toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
            } catch (JSONException e) {
                exchange.sendResponseHeaders(500, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    static JSONObject answer(JSONObject data, Map<String, String> request) throws JSONException {
        JSONObject answer = new JSONObject().put("success", "1").put("verifyStatus", "-1")
                .put("message", "This server has no purchase code to verify.");
        List<JSONObject> channels = objects(data.getJSONArray("channels"));
        Comparator<JSONObject> latest = Comparator.comparing((JSONObject c) -> c.optString("date")).reversed();
        Comparator<JSONObject> mostViewed = Comparator.comparingInt((JSONObject c) -> c.optInt("views")).reversed();
        JSONArray favourites = data.getJSONObject("favourites").optJSONArray(request.getOrDefault("user_id", ""));
        List<Object> favouriteIds = favourites == null ? new ArrayList<>() : objects(favourites);
        Stream<JSONObject> favourite = channels.stream().filter(c -> favouriteIds.contains(c.optString("id")));
        switch (request.getOrDefault("method", "")) {
            case "home":
                return answer.put("banners", data.getJSONArray("banners"))
                        .put("favourite", array(favourite.limit(PAGE_SIZE)))
                        .put("latest", array(channels.stream().sorted(latest).limit(PAGE_SIZE)))
                        .put("most_view", array(channels.stream().sorted(mostViewed).limit(PAGE_SIZE)));
            case "cat_list":
                int page = Integer.parseInt(request.getOrDefault("page", "1"));
                return answer.put("items", array(objects(data.getJSONArray("categories")).stream()
                        .skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE)));
            case "latest":
                return answer.put("items", array(channels.stream().sorted(latest)));
            case "most_view":
                return answer.put("items", array(channels.stream().sorted(mostViewed)));
            case "favourite":
                return answer.put("items", array(favourite));
            case "search":
                String text = request.getOrDefault("search_text", "").toLowerCase();
                return answer.put("items", array(channels.stream().filter(c -> c.optString("name").toLowerCase().contains(text))));
            case "cat_channels":
                return answer.put("items", array(channels.stream().filter(c -> c.optString("cid").equals(request.get("cat_id")))));
            default:
                return answer.put("success", "0");
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> objects(JSONArray array) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add((T) array.opt(i));
        }
        return list;
    }

    private static JSONArray array(Stream<?> items) {
        return new JSONArray(items.collect(Collectors.toList()));
    }
}
