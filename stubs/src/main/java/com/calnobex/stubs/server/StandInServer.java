// Stand-in for the outside services (web sites, search engines, PageRank service, social mention
// service, CSS validator, analytics service): a small local HTTP server for runs and tests.
package com.calnobex.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class StandInServer {
    private static final Pattern ANCHOR = Pattern.compile("<a\\s[^>]*?href\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern STYLE = Pattern.compile("<style[^>]*>(.*?)</style>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern LINK_TAG = Pattern.compile("<link\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern STYLESHEET = Pattern.compile("rel\\s*=\\s*\"stylesheet\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern HREF = Pattern.compile("href\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern ENGINE = Pattern.compile("/engines/(google|bing|yandex)/search");
    private static final Pattern PROPERTY = Pattern.compile("-?[a-zA-Z][a-zA-Z0-9-]*");

    private final Path dir;
    private final int port;

    private StandInServer(Path dir, int port) {
        this.dir = dir;
        this.port = port;
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer standIn = new StandInServer(Paths.get(System.getProperty("standin.dir", "stubs")),
                server.getAddress().getPort());
        server.createContext("/", standIn::handle);
        server.setExecutor(Executors.newFixedThreadPool(8, task -> {
            Thread thread = new Thread(task, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getAddress().getPort()
                + "/ (site hosts: localhost and 127.0.0.1)");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (ENGINE.matcher(path).matches()) {
                search(ex, query.getOrDefault("q", ""));
            } else if (path.startsWith("/engines/")) {
                send(ex, 404, "text/plain", "Unknown search engine\n");
            } else if (path.equals("/services/pagerank")) {
                send(ex, 200, "text/plain", pageRank(normalize(query.getOrDefault("url", ""))) + "\n");
            } else if (path.equals("/services/css-validator")) {
                validateCss(ex, query.getOrDefault("uri", ""));
            } else if (path.startsWith("/services/")) {
                mentions(ex, URLDecoder.decode(ex.getRequestURI().getRawPath().substring(10), StandardCharsets.UTF_8));
            } else if (path.equals("/analytics/sessions")) {
                sessions(ex, query);
            } else {
                siteFile(ex, path);
            }
        } catch (IllegalArgumentException | DateTimeException e) {
            send(ex, 400, "text/plain", "Bad request: " + e.getMessage() + "\n");
        } catch (Exception e) {
            send(ex, 500, "text/plain", "Stand-in error: " + e + "\n");
        } finally {
            ex.close();
        }
    }

    private void siteFile(HttpExchange ex, String path) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "localhost" : stripPort(host.trim().toLowerCase());
        Path root = dir.resolve("site").normalize();
        Path base = root.resolve(host).normalize();
        Path file = base.resolve(path.replaceFirst("^/+", "") + (path.endsWith("/") ? "index.html" : "")).normalize();
        if (path.contains("..") || !root.equals(base.getParent()) || !file.startsWith(base)) {
            send(ex, 404, "text/plain", "Not found\n");
            return;
        }
        Path redirect = file.resolveSibling(file.getFileName() + ".redirect");
        String name = file.getFileName().toString();
        if (Files.isRegularFile(file) && !name.endsWith(".redirect")) {
            send(ex, 200, name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".css") ? "text/css"
                    : name.endsWith(".xml") ? "application/xml" : name.endsWith(".txt") ? "text/plain"
                    : "application/octet-stream", Files.readAllBytes(file));
        } else if (Files.isRegularFile(redirect)) {
            ex.getResponseHeaders().set("Location", Files.readString(redirect).trim());
            ex.sendResponseHeaders(301, -1);
        } else {
            send(ex, 404, "text/plain", "Not found: " + path + "\n");
        }
    }

    private void search(HttpExchange ex, String q) throws IOException {
        int colon = q.indexOf(':');
        String op = colon < 0 ? "" : q.substring(0, colon).trim().toLowerCase();
        String arg = q.substring(colon + 1).trim();
        Map<String, Set<String>> graph = graph();
        long count;
        // Only site:, link:, cache: and url: queries are answered, each with a count taken from
        // the local html pages under site/ (0 or 1 for cache: and url:), and any other query gets
        // a 400, whereas a real search engine answers free-text queries from its own index.
        if (op.equals("site")) {
            String host = stripPort(arg.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("/.*$", "").toLowerCase());
            count = graph.keySet().stream().filter(page -> host.equals(URI.create(page).getHost())).count();
        } else if (op.equals("link")) {
            String url = normalize(arg);
            count = graph.values().stream().filter(links -> links.contains(url)).count();
        } else if (op.equals("cache") || op.equals("url")) {
            count = graph.containsKey(normalize(arg)) ? 1 : 0;
        } else {
            send(ex, 400, "text/plain", "Query must be site:, link:, cache: or url: followed by an argument\n");
            return;
        }
        // The answer page holds nothing but the result-stats count, with no list of results or
        // cached copy, unlike a real search engine's result page.
        send(ex, 200, "text/html", "<html><body><div id=\"result-stats\">" + count + " results</div></body></html>\n");
    }

    private long pageRank(String url) throws IOException {
        Map<String, Set<String>> graph = graph();
        List<String> pages = new ArrayList<>(graph.keySet());
        int n = pages.size();
        if (!graph.containsKey(url)) {
            return 0;
        }
        int[][] out = new int[n][];
        for (int i = 0; i < n; i++) {
            out[i] = graph.get(pages.get(i)).stream().filter(graph::containsKey).mapToInt(pages::indexOf).toArray();
        }
        double[] rank = new double[n];
        Arrays.fill(rank, 1.0 / n);
        for (int iteration = 0; iteration < 50; iteration++) {
            double[] next = new double[n];
            Arrays.fill(next, 0.15 / n);
            double dangling = 0;
            for (int i = 0; i < n; i++) {
                dangling += out[i].length == 0 ? rank[i] : 0;
                for (int j : out[i]) {
                    next[j] += 0.85 * rank[i] / out[i].length;
                }
            }
            for (int j = 0; j < n; j++) {
                next[j] += 0.85 * dangling / n;
            }
            rank = next;
        }
        // The ranks come only from the local html pages and are scaled so the best-ranked of them
        // gets 10 and a URL not among them gets 0, so the value says nothing about a page's rank
        // across the web.
        return Math.round(10 * rank[pages.indexOf(url)] / Arrays.stream(rank).max().orElse(1));
    }

    private void validateCss(HttpExchange ex, String uri) throws IOException {
        StringBuilder css = new StringBuilder();
        try {
            URL page = new URL(uri);
            String html = fetch(page);
            Matcher style = STYLE.matcher(html);
            while (style.find()) {
                css.append(style.group(1)).append('\n');
            }
            Matcher link = LINK_TAG.matcher(html);
            while (link.find()) {
                Matcher href = HREF.matcher(link.group());
                if (STYLESHEET.matcher(link.group()).find() && href.find()) {
                    try {
                        css.append(fetch(new URL(page, href.group(1)))).append('\n');
                    } catch (IOException e) {
                        // A stylesheet that cannot be fetched adds no CSS.
                    }
                }
            }
        } catch (IOException e) {
            send(ex, 502, "text/plain", "Cannot fetch " + uri + ": " + e + "\n");
            return;
        }
        int errors = countCssErrors(css.toString());
        // The warning count is always 0 here, whereas a real CSS validator also reports warnings.
        send(ex, 200, "application/json", "{\"cssvalidation\":{\"uri\":\"" + json(uri) + "\",\"validity\":" + (errors == 0)
                + ",\"result\":{\"errorcount\":" + errors + ",\"warningcount\":0}}}");
    }

    /** Counts empty selectors, stray and unclosed braces and malformed declarations; @-rule groups may hold rules. */
    static int countCssErrors(String css) {
        int errors = 0;
        int groups = 0;
        boolean inBlock = false;
        StringBuilder current = new StringBuilder();
        for (char c : css.replaceAll("(?s)/\\*.*?\\*/", "").toCharArray()) {
            String text = current.toString();
            if (c == '{' && !inBlock && text.trim().startsWith("@")) {
                groups++;
            } else if (c == '{' && !inBlock) {
                errors += text.isBlank() ? 1 : 0;
                inBlock = true;
            } else if (c == '}' && inBlock) {
                errors += declarationErrors(text);
                inBlock = false;
            } else if (c == '}') {
                errors += groups > 0 ? 0 : 1;
                groups = Math.max(0, groups - 1);
            } else if (c != ';' || inBlock) {
                current.append(c);
                continue;
            }
            current.setLength(0);
        }
        return errors + groups + (inBlock ? 1 + declarationErrors(current.toString()) : 0);
    }

    private static int declarationErrors(String block) {
        int errors = 0;
        for (String declaration : block.split(";")) {
            int colon = declaration.indexOf(':');
            // Any identifier is taken as a property name and any non-blank text as its value,
            // whereas a real CSS validator also reports unknown properties and values a property
            // does not allow.
            if (!declaration.isBlank() && (colon < 0 || declaration.substring(colon + 1).isBlank()
                    || !PROPERTY.matcher(declaration.substring(0, colon).trim()).matches())) {
                errors++;
            }
        }
        return errors;
    }

    private void mentions(HttpExchange ex, String target) throws IOException {
        String rest = target.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("[?&].*$", "");
        if (rest.isBlank()) {
            send(ex, 400, "text/plain", "Expected /services/<host>/<path>\n");
            return;
        }
        int slash = rest.indexOf('/');
        String host = stripPort(slash < 0 ? rest : rest.substring(0, slash));
        String path = slash < 0 ? "/" : rest.substring(slash);
        String wanted = path.endsWith("/") ? path + "index.html" : path;
        long count = graph().values().stream().filter(links -> links.stream().map(URI::create)
                .anyMatch(link -> host.equalsIgnoreCase(link.getHost()) && wanted.equals(link.getPath()))).count();
        send(ex, 200, "text/plain", count + " mentions\n");
    }

    private void sessions(HttpExchange ex, Map<String, String> query) throws IOException {
        String profile = query.getOrDefault("profile", "");
        String from = query.getOrDefault("start-date", "").trim();
        String to = query.getOrDefault("end-date", "").trim();
        LocalDate start = from.isEmpty() ? LocalDate.MIN : LocalDate.parse(from);
        LocalDate end = to.isEmpty() ? LocalDate.MAX : LocalDate.parse(to);
        List<String> lines = Files.readAllLines(dir.resolve("analytics").resolve("sessions.csv"));
        boolean known = false;
        Set<String> sessions = new HashSet<>();
        for (String line : lines.subList(Math.min(1, lines.size()), lines.size())) {
            String[] cells = line.split(",");
            if (cells.length >= 3 && cells[0].trim().equals(profile)) {
                known = true;
                LocalDate date = LocalDate.parse(cells[1].trim());
                if (!date.isBefore(start) && !date.isAfter(end)) {
                    sessions.add(cells[2].trim());
                }
            }
        }
        send(ex, 200, "application/json", !known ? "{\"rows\":[]}"
                : "{\"rows\":[{\"profile\":\"" + json(profile) + "\",\"sessions\":" + sessions.size() + "}]}");
    }

    /** Page URL to the normalized URLs it links to, for every html page of every host under site/. */
    private Map<String, Set<String>> graph() throws IOException {
        Map<String, Set<String>> graph = new TreeMap<>();
        Path root = dir.resolve("site");
        if (!Files.isDirectory(root)) {
            return graph;
        }
        try (DirectoryStream<Path> hosts = Files.newDirectoryStream(root, Files::isDirectory)) {
            for (Path hostDir : hosts) {
                List<Path> files;
                try (Stream<Path> walk = Files.walk(hostDir)) {
                    files = walk.filter(f -> f.toString().endsWith(".html") && Files.isRegularFile(f)).collect(Collectors.toList());
                }
                for (Path file : files) {
                    String relative = "/" + hostDir.relativize(file).toString().replace('\\', '/');
                    URI page = new URI("http", null, hostDir.getFileName().toString(), port, relative, null, null);
                    Set<String> links = new LinkedHashSet<>();
                    Matcher anchor = ANCHOR.matcher(Files.readString(file));
                    while (anchor.find()) {
                        try {
                            links.add(normalize(page.resolve(anchor.group(1).trim())));
                        } catch (IllegalArgumentException e) {
                            // An unparsable href is not a link.
                        }
                    }
                    graph.put(normalize(page), links);
                }
            }
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        return graph;
    }

    static String normalize(String url) {
        String trimmed = url.trim();
        try {
            return normalize(URI.create(trimmed.contains("://") ? trimmed : "http://" + trimmed));
        } catch (IllegalArgumentException e) {
            return trimmed;
        }
    }

    /** Drops the fragment and lets an empty path or one ending in / name index.html. */
    static String normalize(URI uri) {
        if (uri.isOpaque() || uri.getScheme() == null || uri.getRawAuthority() == null) {
            return uri.toString().replaceFirst("#.*$", "");
        }
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        return uri.getScheme().toLowerCase() + "://" + uri.getRawAuthority().toLowerCase()
                + (path.endsWith("/") ? path + "index.html" : path) + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    private static String fetch(URL url) throws IOException {
        // Only loopback hosts are fetched, so a page elsewhere gives a 502 and a stylesheet
        // elsewhere adds no CSS, whereas a real CSS validator fetches public pages.
        if (!url.getHost().toLowerCase().matches("localhost|127(\\.\\d{1,3}){3}|\\[::1\\]")) {
            throw new IOException("only local addresses are fetched");
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            params.putIfAbsent(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String stripPort(String host) {
        return host.startsWith("[") ? host.replaceFirst("\\].*$", "]") : host.replaceFirst(":.*$", "");
    }

    private static String json(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type.startsWith("text/") ? type + "; charset=utf-8" : type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
