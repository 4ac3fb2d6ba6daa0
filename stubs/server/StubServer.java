/*
 * Part of the server stand-in (stubs/server): the backend the app talks to cannot be had, so this
 * small HTTP server on localhost does its work for the paths the app calls.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * The server stand-in: serves /api/&lt;path&gt; on localhost from the state in {@link ServerData},
 * seeded from seed.json beside this file. Every endpoint is registered once, by path, in
 * {@link #registerEndpoints}. GET parameters come from the query; a POST's url-encoded or
 * multipart text fields are added to them, and each file part is stored ({@link ServerData#storeFile}),
 * its field holding the stored file's key, which /files/&lt;key&gt; serves. Start it alone with {@link #main}.
 */
public final class StubServer {
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    private final HttpServer http;
    private final ServerData data;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, Integer> answered = new ConcurrentHashMap<>();
    private final List<Runnable> stopHooks = new CopyOnWriteArrayList<>();
    private final Path files;
    private CoreDataEndpoints coreData;
    /** The headers of the request an endpoint is handling, on its thread. */
    private static final ThreadLocal<Headers> REQUEST_HEADERS = new ThreadLocal<>();

    private StubServer(HttpServer http, ServerData data, Path files) {
        this.http = http;
        this.data = data;
        this.files = files;
    }

    /** Starts on localhost at the port given, or on a free one for 0. */
    public static StubServer start(int port, Path seed) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http, ServerData.load(seed), seed.toAbsolutePath().normalize().getParent().resolve("files"));
        registerEndpoints(server);
        http.createContext("/api/", server::serve);
        http.createContext("/files/", server::serveFile);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return server;
    }

    public static StubServer start(int port) throws IOException {
        return start(port, Paths.get(DEFAULT_SEED));
    }

    /** The one table of paths. */
    private static void registerEndpoints(StubServer server) {
        ChatEndpoints.register(server);
        MeetingRoomEndpoints.register(server);
        EventEndpoints.register(server);
        PeopleEndpoints.register(server);
        LoginEndpoints.register(server);
        RegisterEndpoints.register(server);
        server.coreData = CoreDataEndpoints.register(server);
        PinEndpoints.register(server);
        AccountEndpoints.register(server);
        SsoEndpoints.register(server);
        TicketEndpoints.register(server);
        TicketDetailEndpoints.register(server);
        EvaluationEndpoints.register(server);
        WallMediaEndpoints.register(server);
        MainEndpoints.register(server);
        UploadEndpoints.register(server);
        SettingsEndpoints.register(server);
        CreateUserEndpoints.register(server);
        ProfileEndpoints.register(server);
        HoursEndpoints.register(server);
        WallEndpoints.register(server);
        WallPostEndpoints.register(server);
    }

    public void on(String path, Endpoint endpoint) {
        if (endpoints.putIfAbsent(path, endpoint) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
    }

    /** A path answered by its own handler (not a JSON answer, e.g. a redirect). */
    public void onExchange(String path, HttpHandler handler) {
        http.createContext("/api/" + path, handler);
    }

    /** Runs when the server stops (e.g. to stop a server an endpoint group started). */
    public void onStop(Runnable hook) {
        stopHooks.add(hook);
    }

    public ServerData data() {
        return data;
    }

    public CoreDataEndpoints coreData() {
        return coreData;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** host:port, the value of the app's host setting. */
    public String host() {
        return http.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    /** A path starting with / as a URL of this server; anything else as it is. */
    public String fileUrl(String path) {
        return path.startsWith("/") ? "http://" + host() + path : path;
    }

    public void stop() {
        http.stop(0);
        stopHooks.forEach(Runnable::run);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Endpoint endpoint = endpoints.get(path);
        int code = 200;
        JsonObject answer;
        if (endpoint == null) {
            code = 404;
            answer = ServerData.failure("no such path: " + path);
        } else {
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(parseBody(exchange, data));
            }
            REQUEST_HEADERS.set(exchange.getRequestHeaders());
            try {
                answer = endpoint.handle(params);
            } catch (RuntimeException e) {
                code = 500;
                answer = ServerData.failure(String.valueOf(e));
            }
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        answered.merge(path, 1, Integer::sum);
    }

    /** How many requests to the path have been answered. */
    public int answered(String path) {
        return answered.getOrDefault(path, 0);
    }

    /** A header of the request the calling endpoint is handling. */
    static String requestHeader(String name) {
        return REQUEST_HEADERS.get().getFirst(name);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** A stored upload, by the key after /files/, or else a file of the files folder beside the seed. */
    private void serveFile(HttpExchange exchange) throws IOException {
        byte[] file = file(exchange.getRequestURI().getPath().substring("/files/".length()));
        exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (file != null) {
                out.write(file);
            }
        }
    }

    /** What /files/&lt;name&gt; serves: a stored upload, or a file of the files folder; null for none. */
    byte[] file(String name) throws IOException {
        byte[] file = data.file(name);
        Path seeded = files.resolve(name).normalize();
        if (file == null && seeded.startsWith(files) && Files.isRegularFile(seeded)) {
            file = Files.readAllBytes(seeded);
        }
        return file;
    }

    /** Url-encoded fields, or the text parts of a multipart body (a file part is stored, and kept as its key). */
    private static Map<String, String> parseBody(HttpExchange exchange, ServerData data) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            in.transferTo(buffer);
            body = buffer.toString(StandardCharsets.ISO_8859_1);
        }
        if (type != null && type.startsWith("application/json")) {
            return parseJson(new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        if (type == null || !type.startsWith("multipart/form-data")) {
            return parseQuery(body);
        }
        Map<String, String> fields = new HashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        for (String part : body.split(boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            int fileAt = part.indexOf("filename=\"");
            String value;
            if (fileAt >= 0 && fileAt < headerEnd) {
                value = data.storeFile(part.substring(fileAt + 10, part.indexOf('"', fileAt + 10)),
                        part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1));
            } else {
                value = new String(part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2))
                        .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
            fields.put(name, value);
        }
        return fields;
    }

    /** The members of a JSON object body: text as it is, anything else as its JSON. */
    private static Map<String, String> parseJson(String body) {
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, JsonElement> member : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
            JsonElement value = member.getValue();
            fields.put(member.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return fields;
    }

    /** Arguments: [port (0 for a free one)] [seed file]. Prints the host to set in the app. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path seed = Paths.get(args.length > 1 ? args[1] : DEFAULT_SEED);
        StubServer server = start(port, seed);
        System.out.println("server stand-in on " + server.host());
    }
}
