/*
 * Part of the server stand-in (stubs/server): the backend the app talks to cannot be had, so this
 * small HTTP server on localhost does its work for the paths the app calls. Here it is also the
 * OpenID provider that a client of login type 8 names.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Single sign-on: an OpenID provider (discovery, the sign-in that answers with a code, the code
 * exchanged for tokens) and the Google id token exchanged for the server's access token. The
 * tokens it hands out open a login at the "login" path (ServerData.tokenUser). Its clients and
 * users come from the seed's "sso" section; a client's "login_host" that starts with "/" is this
 * server's address.
 */
final class SsoEndpoints {
    private static final String GOOGLE_ISSUER = "https://accounts.google.com";

    private final ServerData data;
    private final String issuer;
    /** Codes not yet exchanged: code → what the sign-in asked for and who signed in. */
    private final Map<String, JsonObject> codes = new ConcurrentHashMap<>();

    private SsoEndpoints(ServerData data, String issuer) {
        this.data = data;
        this.issuer = issuer;
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        String base = "http://" + server.host();
        JsonObject seed = data.section("sso");
        for (JsonElement e : seed.getAsJsonArray("clients")) {
            JsonObject client = e.getAsJsonObject().deepCopy();
            JsonObject fields = client.getAsJsonObject("client");
            if (fields.has("login_host") && fields.get("login_host").getAsString().startsWith("/")) {
                fields.addProperty("login_host", base + fields.get("login_host").getAsString());
            }
            data.list("clients").add(client);
        }
        data.list("users").addAll(seed.getAsJsonArray("users"));

        SsoEndpoints sso = new SsoEndpoints(data, base + "/api/openid");
        server.on("openid/.well-known/openid-configuration", params -> sso.discovery());
        server.on("openid/authorize", sso::authorize);
        server.on("openid/token", sso::token);
        server.on("login_google", sso::googleLogin);
    }

    private JsonObject discovery() {
        JsonObject doc = new JsonObject();
        doc.addProperty("issuer", issuer);
        doc.addProperty("authorization_endpoint", issuer + "/authorize");
        doc.addProperty("token_endpoint", issuer + "/token");
        doc.addProperty("jwks_uri", issuer + "/jwks");
        doc.add("response_types_supported", array("code"));
        doc.add("subject_types_supported", array("public"));
        doc.add("id_token_signing_alg_values_supported", array("none"));
        doc.add("code_challenge_methods_supported", array("S256"));
        return doc;
    }

    /**
     * The provider's sign-in page as submitted: the authorization request's parameters and the
     * user's "login" and "password". Its answer is where the page sends the browser: the redirect
     * with a code, or with error=access_denied when the password is wrong.
     */
    private JsonObject authorize(Map<String, String> params) {
        JsonObject client = openIdClient(params.get("client_id"));
        String redirect = params.get("redirect_uri");
        if (client == null || redirect == null || !redirect.equals(client.get("login_redirect").getAsString())
                || !"code".equals(params.get("response_type"))) {
            return ServerData.failure("invalid_request");
        }
        JsonObject user = data.userByMail(params.get("login"));
        String state = params.get("state") == null ? "" : "&state=" + params.get("state");
        if (user == null || !user.get("password").getAsString().equals(params.get("password"))) {
            // A real authorization endpoint answers with an HTTP redirect (302 and a Location
            // header). This stub instead returns the target URL in the JSON envelope's redirect
            // field with HTTP 200, so whatever drives the sign-in must follow it itself. The
            // wrong-password case and the code case below both work this way.
            return redirect(redirect + "?error=access_denied" + state);
        }
        String code = UUID.randomUUID().toString();
        JsonObject grant = new JsonObject();
        grant.addProperty("client_id", params.get("client_id"));
        grant.addProperty("redirect_uri", redirect);
        grant.addProperty("user", user.get("id").getAsString());
        grant.addProperty("nonce", params.get("nonce"));
        grant.addProperty("code_challenge", params.get("code_challenge"));
        codes.put(code, grant);
        return redirect(redirect + "?code=" + code + state);
    }

    /** The code, once, for the client and redirect it was given to, with its PKCE verifier. */
    private JsonObject token(Map<String, String> params) {
        JsonObject grant = params.get("code") == null ? null : codes.remove(params.get("code"));
        if (grant == null || !"authorization_code".equals(params.get("grant_type"))
                || !grant.get("client_id").getAsString().equals(params.get("client_id"))
                || !grant.get("redirect_uri").getAsString().equals(params.get("redirect_uri"))
                || (grant.has("code_challenge") && !grant.get("code_challenge").getAsString().equals(s256(params.get("code_verifier"))))) {
            // OAuth 2.0 answers a bad grant with HTTP 400 and a body holding only the error
            // member. Here serve sends HTTP 200, and the body is the app's failure envelope
            // (status 0, msg invalid_grant) with error added beside them.
            JsonObject error = ServerData.failure("invalid_grant");
            error.addProperty("error", "invalid_grant");
            return error;
        }
        JsonObject user = data.userById(grant.get("user").getAsString());
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", issuer);
        claims.addProperty("sub", user.get("id").getAsString());
        claims.addProperty("aud", grant.get("client_id").getAsString());
        claims.addProperty("email", user.get("email").getAsString());
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + 3600);
        if (grant.has("nonce")) {
            claims.add("nonce", grant.get("nonce"));
        }
        // Unlike an OpenID provider such as Google, which signs its id tokens, this stub makes an
        // unsigned id token: the header names alg none and the part after the last dot is empty. A
        // client that checks signatures against the discovery document's keys gets none from this
        // token.
        String idToken = encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(claims.toString()) + ".";
        JsonObject answer = ServerData.success();
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("expires_in", 3600);
        answer.addProperty("id_token", idToken);
        answer.addProperty("access_token", data.issueToken(user.get("id").getAsString(), idToken));
        return answer;
    }

    /**
     * google_id is the client; token a Google id token issued to the client's server client id
     * (auth_config), not expired, for the e-mail of one of the client's users.
     */
    private JsonObject googleLogin(Map<String, String> params) {
        // A real Google sign-in check verifies the token's signature against Google's published
        // keys. This stub only Base64url-decodes the middle part and reads the claims from it. Any
        // well-formed JWT passes if its iss, aud and email match and its exp lies in the future.
        JsonObject claims = claims(params.get("token"));
        JsonObject client = null;
        try {
            client = data.clientById(Integer.parseInt(String.valueOf(params.get("google_id"))));
        } catch (NumberFormatException ignored) {
        }
        boolean complete = claims != null && claims.has("email") && claims.has("iss") && claims.has("aud") && claims.has("exp");
        JsonObject user = complete ? data.userByMail(claims.get("email").getAsString()) : null;
        if (client == null || user == null || user.get("client_id").getAsInt() != client.getAsJsonObject("client").get("client_id").getAsInt()
                || !GOOGLE_ISSUER.endsWith(claims.get("iss").getAsString())
                || !claims.get("aud").getAsString().equals(client.getAsJsonObject("client").get("auth_config").getAsString())
                || claims.get("exp").getAsLong() <= System.currentTimeMillis() / 1000) {
            return ServerData.failure(data.text("LOGIN_ERROR"));
        }
        String mail = user.get("email").getAsString();
        JsonObject answer = ServerData.success();
        answer.addProperty("id", mail);
        answer.addProperty("access_token", data.issueToken(user.get("id").getAsString(), mail));
        return answer;
    }

    private JsonObject openIdClient(String openIdClientId) {
        for (JsonElement e : data.list("clients")) {
            JsonObject client = e.getAsJsonObject().getAsJsonObject("client");
            if (client.has("open_id_client_id") && client.get("open_id_client_id").getAsString().equals(openIdClientId)) {
                return client;
            }
        }
        return null;
    }

    private static JsonObject redirect(String location) {
        JsonObject answer = ServerData.success();
        answer.addProperty("redirect", location);
        return answer;
    }

    /** The claims of a JWT, or null when it is not one. */
    private static JsonObject claims(String jwt) {
        try {
            String[] parts = jwt.split("\\.");
            return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String encode(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private static String s256(String verifier) {
        if (verifier == null) {
            return "";
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonArray array(String value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }
}
