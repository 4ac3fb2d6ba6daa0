/*
 * Part of the server stand-in (stubs/server): the backend the app talks to cannot be had, so this
 * small HTTP server on localhost does its work for the paths the app calls.
 */
package server;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * One path of the server stand-in: the request's parameters (query and form fields) in, the JSON
 * answer out.
 */
public interface Endpoint {
    JsonObject handle(Map<String, String> params);
}
