/*
 * Stand-in for Giphy's search API, which can't be reached here: it answers the one call that
 * Plughy makes, GET /v1/gifs/search?api_key=..&q=..&limit=.., from a small catalogue that it
 * holds. A gif matches when its title has every word of q; the answer is
 * {"data":[{"url":"..."}, ...]} with at most limit gifs. Any other path is 404.
 * Start it with: java stubs/giphy/GiphyServer.java PORT
 */
package giphy;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GiphyServer {

    /** Title and URL of each gif */
    private static final String[][] CATALOGUE = {
            {"funny cat falls off table", "https://giphy.com/gifs/funny-cat-falls-3o7abKhOpu0NwenH3O"},
            {"funny dog dances", "https://giphy.com/gifs/funny-dog-dances-l0HlvtIPzPdt2usKs"},
            {"sleepy cat yawns", "https://giphy.com/gifs/sleepy-cat-yawns-26BRuo6sLetdllPAQ"},
            {"happy birthday cake", "https://giphy.com/gifs/happy-birthday-cake-xT0xeJpnrWC4XWblEk"},
            {"thumbs up", "https://giphy.com/gifs/thumbs-up-111ebonMs90YLu"},
    };

    /** Starts the server on the loopback address; port 0 takes a free one */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", GiphyServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 404;
        String body = "{\"message\":\"Not found\"}";
        if (exchange.getRequestURI().getPath().equals("/v1/gifs/search")) {
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", StandardCharsets.UTF_8));
            }
            if (params.getOrDefault("api_key", "").isEmpty()) {
                status = 401;
                body = "{\"message\":\"No API key found in request\"}";
            } else {
                List<String> words = Arrays.asList(params.getOrDefault("q", "").toLowerCase().trim().split("\\s+"));
                int limit = Integer.parseInt(params.getOrDefault("limit", "25"));
                StringBuilder data = new StringBuilder();
                int found = 0;
                for (String[] gif : CATALOGUE) {
                    if (found < limit && Arrays.asList(gif[0].split(" ")).containsAll(words)) {
                        data.append(found++ == 0 ? "" : ",").append("{\"url\":\"").append(gif[1]).append("\"}");
                    }
                }
                status = 200;
                body = "{\"data\":[" + data + "]}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Giphy stand-in listening on http://127.0.0.1:" + args[0] + "/");
    }
}
