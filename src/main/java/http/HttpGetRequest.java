/*
 * Performs a single HTTPS GET and returns its status code and body. The constructor keeps the base
 * URL and the given parameter map, and headers are added through addHeader. execute builds the
 * full URL from the parameters, opens the connection, sends the headers and reads the whole body
 * as UTF-8 text. Headers must be added before execute to be sent.
 */
package http;

import app.util.Logger2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetRequest {
    private final String baseUrl;
    /**
     * The map is stored as given, so changes made to it before execute show up in the URL; its
     * keys and values must be Strings.
     */
    private final Map params;
    private final Map headers;

    public HttpGetRequest(String baseUrl, Map params) {
        this.baseUrl = baseUrl;
        this.params = params;
        this.headers = new HashMap();
    }

    /**
     * Keys are written as they are, and values are URL-encoded as UTF-8, with a null value
     * becoming empty; {q: "a b", n: null} gives "q=a+b&n=", in the map's iteration order.
     */
    private String buildQuery(Map params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        Iterator iterator = params.entrySet().iterator();
        if (!iterator.hasNext()) {
            return "";
        }

        Map.Entry entry = (Map.Entry)iterator.next();
        result.append((String)entry.getKey());
        result.append("=");
        result.append((String)entry.getValue() == null ? "" : URLEncoder.encode((String)entry.getValue(), "UTF-8"));

        while(iterator.hasNext()) {
            entry = (Map.Entry)iterator.next();
            result.append("&");
            result.append((String)entry.getKey());
            result.append("=");
            result.append((String)entry.getValue() == null ? "" : URLEncoder.encode((String)entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    private String appendQuery(String baseUrl, Map params) throws UnsupportedEncodingException {
        String query = this.buildQuery(params);
        if (query.isEmpty()) {
            return baseUrl;
        } else if (baseUrl.contains("?")) {
            return baseUrl + (baseUrl.endsWith("&") ? query : "&" + query);
        } else {
            return baseUrl + "?" + query;
        }
    }

    /**
     * Reads to the end of the stream in chunks of 8192 chars; closing the stream is left to
     * execute.
     */
    private String readStream(InputStream stream) throws IOException {
        Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        char[] buffer = new char[8192];
        StringBuilder builder = new StringBuilder();

        int readCount;
        while((readCount = reader.read(buffer)) != -1) {
            builder.append(buffer, 0, readCount);
        }

        return builder.toString();
    }

    public HttpResponse execute() throws IOException {
        HttpsURLConnection connection = null;
        InputStream inputStream = null;
        String responseBody = null;

        HttpResponse result;
        try {
            String url = this.appendQuery(this.baseUrl, this.params);
            Logger2.log("HttpGetRequest", "GET Request URL: " + url);
            // The cast requires an https URL; an http URL yields a connection of another type, and
            // the cast throws.
            connection = (HttpsURLConnection)(new URL(url)).openConnection();
            // Allows ten seconds each for connecting and for waiting on data.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            Iterator headerIterator = this.headers.entrySet().iterator();

            while(headerIterator.hasNext()) {
                Map.Entry entry = (Map.Entry)headerIterator.next();
                connection.addRequestProperty((String)entry.getKey(), (String)entry.getValue());
            }

            connection.connect();
            int statusCode = connection.getResponseCode();
            // For error statuses HttpURLConnection throws IOException here, so such responses
            // reach the caller as exceptions rather than as an HttpResponse.
            inputStream = connection.getInputStream();
            if (inputStream != null) {
                responseBody = this.readStream(inputStream);
            }

            HttpResponse response = new HttpResponse(statusCode, responseBody);
            result = response;
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }

            if (connection != null) {
                connection.disconnect();
            }

        }

        return result;
    }

    /**
     * Returns this so calls can be chained; a repeated key replaces the earlier value.
     */
    public HttpGetRequest addHeader(String key, String value) {
        this.headers.put(key, value);
        return this;
    }
}
