/*
 * Part of the server stand-in (stubs/server): the backend the app talks to cannot be had, so this
 * small HTTP server on localhost does its work for the paths the app calls.
 */
package server;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Uploads: a file of one of the app's media types, sent by a user with an open session, is kept
 * and its URL answered.
 */
final class UploadEndpoints {
    private static final List<String> TYPES = Arrays.asList("image", "video", "audio", "document");
    private static final int MAX_SIZE = 5 * 1024 * 1024;

    private UploadEndpoints() {
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        server.on("upload", params -> upload(server, data, params));
    }

    /** The file part "file" was stored as it arrived; its key gives its name and its URL. A file over MAX_SIZE is refused. */
    private static JsonObject upload(StubServer server, ServerData data, Map<String, String> params) {
        if (data.sessionUser(params.get("session_id")) == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        String key = params.get("file");
        if (!TYPES.contains(params.get("type")) || data.file(key) == null || data.file(key).length > MAX_SIZE) {
            return ServerData.failure(data.text("ERROR_SEND_MULTIMEDIA"));
        }
        JsonObject answer = ServerData.success();
        answer.addProperty("file_name", key.substring(key.indexOf('/') + 1));
        answer.addProperty("file_url", "http://" + server.host() + "/files/" + key);
        return answer;
    }
}
