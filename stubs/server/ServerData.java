/*
 * Part of the server stand-in (stubs/server): the backend the app talks to cannot be had, so this
 * small HTTP server on localhost does its work for the paths the app calls.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The server's state, in memory: the seed's clients, users and translations, and the sessions
 * opened and mails sent since the start. Answers follow the app's envelope: status 1 and the payload, or status 0
 * and a message.
 */
public final class ServerData {
    private final JsonObject seed;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final List<JsonObject> sentMails = new CopyOnWriteArrayList<>();
    /** Tokens that single sign-on handed out: token → the user's id and the login name sent with it. */
    private final Map<String, String[]> tokens = new ConcurrentHashMap<>();
    /** Uploaded files: key (an id and the file's name) → content. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private ServerData(JsonObject seed) {
        this.seed = seed;
    }

    /** The seed file, with every seed-*.json beside it merged in (lists appended, sections merged). */
    public static ServerData load(Path seedFile) throws IOException {
        JsonObject seed = read(seedFile);
        Path folder = seedFile.toAbsolutePath().getParent();
        try (DirectoryStream<Path> parts = Files.newDirectoryStream(folder, "seed-*.json")) {
            List<Path> sorted = new ArrayList<>();
            parts.forEach(sorted::add);
            Collections.sort(sorted);
            for (Path part : sorted) {
                merge(seed, read(part));
            }
        }
        return new ServerData(seed);
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void merge(JsonObject into, JsonObject part) {
        for (Map.Entry<String, JsonElement> member : part.entrySet()) {
            JsonElement have = into.get(member.getKey());
            if (have != null && have.isJsonArray() && member.getValue().isJsonArray()) {
                have.getAsJsonArray().addAll(member.getValue().getAsJsonArray());
            } else if (have != null && have.isJsonObject() && member.getValue().isJsonObject()) {
                merge(have.getAsJsonObject(), member.getValue().getAsJsonObject());
            } else {
                into.add(member.getKey(), member.getValue());
            }
        }
    }

    /** A part of the seed, by its key. */
    public JsonObject section(String name) {
        return seed.getAsJsonObject(name);
    }

    /** A list of the seed, by its key. */
    public JsonArray list(String name) {
        return seed.getAsJsonArray(name);
    }

    /** A token for the user that opens a login sent under that login name (SsoEndpoints). */
    public String issueToken(String userId, String login) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, new String[]{userId, login});
        return token;
    }

    /** The user a token was handed out to for that login name, or null. */
    public JsonObject tokenUser(String login, String token) {
        String[] holder = token == null ? null : tokens.get(token);
        return holder == null || !holder[1].equals(login) ? null : userById(holder[0]);
    }

    public static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("msg", "");
        return answer;
    }

    public static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("msg", message);
        return answer;
    }

    public String defaultLanguage() {
        return seed.get("default_language").getAsString();
    }

    /** The default texts of a language (the default language's when it has none). */
    public JsonObject texts(String language) {
        JsonObject all = seed.getAsJsonObject("translations");
        if (language == null || !all.has(language)) {
            language = defaultLanguage();
        }
        return all.getAsJsonObject(language);
    }

    /** When the translation table last changed. */
    public String translationsUpdated() {
        return seed.get("translations_last_update").getAsString();
    }

    /** A text of the default language, or its key. */
    public String text(String key) {
        JsonElement text = texts(null).get(key);
        return text != null ? text.getAsString() : key;
    }

    public JsonObject clientByCode(String code) {
        for (JsonElement e : seed.getAsJsonArray("clients")) {
            JsonObject client = e.getAsJsonObject();
            if (client.get("code").getAsString().equalsIgnoreCase(code == null ? "" : code.trim())) {
                return client;
            }
        }
        return null;
    }

    public JsonObject clientById(int clientId) {
        for (JsonElement e : seed.getAsJsonArray("clients")) {
            JsonObject client = e.getAsJsonObject();
            if (client.getAsJsonObject("client").get("client_id").getAsInt() == clientId) {
                return client;
            }
        }
        return null;
    }

    /** The client whose domains list holds the mail's domain. */
    public JsonObject clientByDomain(String mail) {
        int at = mail == null ? -1 : mail.lastIndexOf('@');
        if (at < 0) {
            return null;
        }
        String domain = mail.substring(at + 1).toLowerCase(Locale.ROOT);
        for (JsonElement e : seed.getAsJsonArray("clients")) {
            JsonObject client = e.getAsJsonObject();
            JsonElement domains = client.getAsJsonObject("client").get("domains");
            if (domains != null) {
                for (String d : domains.getAsString().split(",")) {
                    if (d.trim().equalsIgnoreCase(domain)) {
                        return client;
                    }
                }
            }
        }
        return null;
    }

    public JsonObject userByMail(String mail) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("email").getAsString().equalsIgnoreCase(mail == null ? "" : mail.trim())) {
                return user;
            }
        }
        return null;
    }

    public JsonObject userById(String id) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("id").getAsString().equals(id)) {
                return user;
            }
        }
        return null;
    }

    /** Opens a session for the user and returns its id. */
    public String openSession(String userId) {
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, userId);
        return sessionId;
    }

    /** The user of an open session, or null. */
    public JsonObject sessionUser(String sessionId) {
        String userId = sessionId == null ? null : sessions.get(sessionId);
        return userId == null ? null : userById(userId);
    }

    /** Sends a mail: the stand-in keeps it instead of delivering it. */
    public void sendMail(String to, String subject, String text) {
        JsonObject mail = new JsonObject();
        mail.addProperty("to", to);
        mail.addProperty("subject", subject);
        mail.addProperty("text", text);
        sentMails.add(mail);
    }

    /** The mails sent to an address, oldest first. */
    public List<JsonObject> mailsTo(String address) {
        List<JsonObject> mails = new ArrayList<>();
        for (JsonObject mail : sentMails) {
            if (mail.get("to").getAsString().equalsIgnoreCase(address)) {
                mails.add(mail);
            }
        }
        return mails;
    }

    /** Keeps an uploaded file and returns its key, "id/name". */
    public String storeFile(String name, byte[] content) {
        String key = UUID.randomUUID() + "/" + name;
        files.put(key, content);
        return key;
    }

    /** An uploaded file's content, or null. */
    public byte[] file(String key) {
        return key == null ? null : files.get(key);
    }

    /** The key of an uploaded file of that name, or null. */
    public String fileKey(String name) {
        return files.keySet().stream().filter(key -> key.endsWith("/" + name)).findFirst().orElse(null);
    }

    /** Drops the uploaded files of that name. */
    public void removeFile(String name) {
        files.keySet().removeIf(key -> key.endsWith("/" + name));
    }

    static JsonArray keyValues(JsonObject texts) {
        JsonArray list = new JsonArray();
        if (texts != null) {
            for (Map.Entry<String, JsonElement> text : texts.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("key", text.getKey());
                item.addProperty("value", text.getValue().getAsString());
                list.add(item);
            }
        }
        return list;
    }
}
