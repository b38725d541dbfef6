/*
 * Stand-in for the app's server, on the JDK alone. Under /Tv it serves the channel list built from
 * stubs/server/channels.tsv (a channel name, a tab, its playlist names), /is_ad_show as the start
 * option says, /get_streaming_url (JSON with json=1, else a page with a <video> named player), and
 * stubs/server/stream.m3u8 under each playlist name the data gives.
 * Run from the project's root: java stubs/server/tvserver/TvServer.java PORT [true|false]
 */
package tvserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TvServer {
    private static final Path DATA = Paths.get("stubs", "server");

    /** Each request's method and path with its query, in the order they came. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;
    private final boolean adShow;
    private final List<String> names = new ArrayList<>();
    private final List<List<String>> playlists = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        TvServer tv = new TvServer(Integer.parseInt(args[0]), args.length > 1 && Boolean.parseBoolean(args[1]));
        System.out.println("serving " + tv.base());
    }

    public TvServer(int port, boolean adShow) throws IOException {
        this.adShow = adShow;
        for (String line : Files.readAllLines(DATA.resolve("channels.tsv"), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            names.add(fields[0]);
            playlists.add(Arrays.asList(fields[1].split(" ")));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Tv", this::handle);
        server.start();
    }

    /** The address the app takes as its server, http://127.0.0.1:PORT/Tv. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/Tv";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String request = exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query);
        requests.add(request);
        System.out.println(request);
        try {
            if (path.equals("/Tv") || path.equals("/Tv/")) {
                reply(exchange, 200, "application/json", channelList());
            } else if (path.equals("/Tv/is_ad_show")) {
                reply(exchange, 200, "application/json", "{\"show\": " + adShow + "}");
            } else if (path.equals("/Tv/get_streaming_url")) {
                String url = playlistUrl(Integer.parseInt(param(query, "idx")), Integer.parseInt(param(query, "seq")));
                if ("1".equals(param(query, "json"))) {
                    reply(exchange, 200, "application/json", "{\"M3U8\": " + quote(url) + "}");
                } else {
                    reply(exchange, 200, "text/html", "<!DOCTYPE html><html><body style=\"margin:0\">"
                            + "<video id=\"player\" src=\"" + url + "\" autoplay controls style=\"width:100%\"></video>"
                            + "<script>var player = document.getElementById('player');</script></body></html>");
                }
            } else if (path.startsWith("/Tv/hls/") && isPlaylist(path.substring("/Tv/hls/".length()))) {
                reply(exchange, 200, "application/vnd.apple.mpegurl", new String(Files.readAllBytes(DATA.resolve("stream.m3u8")), StandardCharsets.UTF_8));
            } else {
                reply(exchange, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, "text/plain", "bad request: " + e);
        }
    }

    private String channelList() {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < names.size(); i++) {
            StringBuilder urls = new StringBuilder("[");
            for (int j = 0; j < playlists.get(i).size(); j++) {
                urls.append(j > 0 ? "," : "").append(quote(playlistUrl(i, j)));
            }
            json.append(i > 0 ? "," : "").append("{\"CHANNEL\":").append(quote(names.get(i)))
                    .append(",\"THUMB\":\"\",\"URL\":").append(quote(urls.append("]").toString())).append("}");
        }
        return json.append("]").toString();
    }

    private String playlistUrl(int idx, int seq) {
        return base() + "/hls/" + playlists.get(idx).get(seq);
    }

    private boolean isPlaylist(String name) {
        for (List<String> list : playlists) {
            if (list.contains(name)) return true;
        }
        return false;
    }

    private static String param(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return null;
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
