// Stand-in for the app's search API server, which can't be had; for local runs and tests.
// Run from the project root: java stubs/SearchServer.java [port]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class SearchServer {
    static final String JSON = "application/json; charset=utf-8";
    static final List<String[]> items = new ArrayList<>();
    static final Map<String, Integer> hot = new ConcurrentHashMap<>();
    static byte[] img;

    public static HttpServer start(int port) throws IOException {
        items.clear();
        hot.clear();
        for (String l : Files.readAllLines(Path.of("stubs/news.tsv"), UTF_8))
            if (!l.isBlank()) items.add(l.split("\t", 8));
        for (String l : Files.readAllLines(Path.of("stubs/hot.tsv"), UTF_8))
            if (!l.isBlank()) hot.put(l.split("\t")[0], Integer.parseInt(l.split("\t")[1].trim()));
        img = Files.readAllBytes(Path.of("stubs/img.png"));
        HttpServer s = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        s.setExecutor(Executors.newFixedThreadPool(8));
        s.createContext("/", SearchServer::handle);
        s.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8899);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String p : raw.split("&")) {
                String[] kv = p.split("=", 2);
                q.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
            switch (ex.getRequestURI().getPath()) {
                case "/search_type": send(ex, 200, JSON, types()); break;
                case "/search_list": send(ex, 200, JSON, list(q, ex.getRequestHeaders().getFirst("Host"))); break;
                case "/search_hot": send(ex, 200, JSON, hotList()); break;
                case "/img.png": send(ex, 200, "image/png", img); break;
                default: send(ex, 404, JSON, "{}".getBytes(UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    static byte[] types() {
        Map<String, String> bundles = new LinkedHashMap<>();
        for (String[] it : items) bundles.putIfAbsent(it[2], it[3]);
        StringBuilder b = new StringBuilder("{\"type\":[{\"title\":\"全部\",\"bundle_id\":\"\"}");
        bundles.forEach((id, name) -> b.append(",{\"title\":" + str(name) + ",\"bundle_id\":" + str(id) + "}"));
        b.append("],\"time\":[{\"title\":\"全部\",\"day\":\"\"},{\"title\":\"一天内\",\"day\":\"1\"},"
                + "{\"title\":\"一周内\",\"day\":\"7\"},{\"title\":\"一月内\",\"day\":\"30\"}]}");
        return b.toString().getBytes(UTF_8);
    }

    static byte[] list(Map<String, String> q, String host) {
        String kw = q.getOrDefault("search_text", "").trim();
        if (kw.isEmpty()) return "{\"ErrorCode\":\"1\",\"ErrorText\":\"请输入搜索关键词\"}".getBytes(UTF_8);
        String bundle = q.getOrDefault("bundle_id", "");
        int days = num(q.get("time"), Integer.MAX_VALUE);
        int skip = Math.max(0, num(q.get("offset"), 0));
        if (skip == 0) hot.merge(kw, 1, Integer::sum);
        StringJoiner out = new StringJoiner(",", "[", "]");
        int n = 0;
        for (String[] it : items) {
            if (n == 20) break;
            if (!bundle.isEmpty() && !bundle.equals(it[2]) || Integer.parseInt(it[4]) > days) continue;
            String title = mark(it[7], kw);
            if (title == null || skip-- > 0) continue;
            n++;
            boolean pic = it[5].equals("1");
            out.add("{\"id\":" + str(it[0]) + ",\"content_fromid\":" + str(it[1])
                    + ",\"module_id\":" + str(it[2]) + ",\"column_name\":" + str(it[3])
                    + ",\"title\":" + str(title) + ",\"ishaveimg\":\"" + (pic ? "1" : "0")
                    + "\",\"img_url\":" + str(pic ? "http://" + host + "/img.png" : "")
                    + ",\"outlink\":" + str(it[6].equals("-") ? "" : it[6]) + "}");
        }
        return out.toString().getBytes(UTF_8);
    }

    // Title with each match of kw (any Latin case) wrapped in <em>, or null if none.
    static String mark(String t, String kw) {
        Matcher m = Pattern.compile(Pattern.quote(kw), Pattern.CASE_INSENSITIVE).matcher(t);
        return m.find() ? m.replaceAll("<em>$0</em>") : null;
    }

    static byte[] hotList() {
        List<Map.Entry<String, Integer>> es = new ArrayList<>(hot.entrySet());
        es.sort(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        StringJoiner out = new StringJoiner(",", "[", "]");
        for (int i = 0; i < Math.min(10, es.size()); i++)
            out.add("{\"name\":" + str(es.get(i).getKey()) + ",\"index\":" + (i + 1) + "}");
        return out.toString().getBytes(UTF_8);
    }

    static int num(String s, int def) {
        try {
            return s == null || s.isBlank() ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
