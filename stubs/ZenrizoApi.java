// Stand-in for the Zenrizo API, which can't be had here. Run from the project's root: java stubs/ZenrizoApi.java <port>
// Serves categories, gifs/search and stickers/search (q: keyword, empty for all; limit; offset) from catalogue.txt
// (kind, category, image in images/).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ZenrizoApi {

    static final Path DIR = Path.of("stubs");
    static List<String[]> items; // kind, category, image

    public static void main(String[] args) throws IOException {
        items = Files.readAllLines(DIR.resolve("catalogue.txt")).stream()
                .map(line -> line.split(" ")).collect(Collectors.toList());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", ZenrizoApi::handle);
        server.start();
        System.out.println("Zenrizo API stand-in on http://127.0.0.1:" + args[0] + "/v1/");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        Path image = DIR.resolve("images").resolve(path.replaceAll(".*/", ""));
        String json = null;
        if (path.endsWith("/categories")) {
            json = "{\"categories_gifs\":" + list(kind("gifs").map(item -> "\"" + item[1] + "\"").distinct())
                    + ",\"categories_stickers\":" + list(kind("stickers").map(item -> "\"" + item[1] + "\"").distinct()) + "}";
        } else if (path.matches(".*/(gifs|stickers)/search")) {
            String keyword = param(query, "q", "");
            String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
            json = "{\"data\":" + list(kind(path.replaceAll(".*/(\\w+)/search", "$1"))
                    .filter(item -> keyword.isEmpty() || item[1].equalsIgnoreCase(keyword))
                    .skip(Integer.parseInt(param(query, "offset", "0"))).limit(Integer.parseInt(param(query, "limit", "25")))
                    .map(item -> "{\"url\":\"" + images + item[2] + "\"}")) + "}";
        }
        boolean found = json != null || path.startsWith("/images/") && Files.isRegularFile(image);
        byte[] body = json != null ? json.getBytes(StandardCharsets.UTF_8) : found ? Files.readAllBytes(image) : new byte[0];
        exchange.sendResponseHeaders(found ? 200 : 404, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static Stream<String[]> kind(String kind) {
        return items.stream().filter(item -> item[0].equals(kind));
    }

    static String list(Stream<String> values) {
        return values.collect(Collectors.joining(",", "[", "]"));
    }

    static String param(String query, String name, String otherwise) {
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return otherwise;
    }
}
