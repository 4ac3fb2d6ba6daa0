/*
 * Both values are final and set only once, in the constructor.
 */
package http;

/**
 * What an HttpGetRequest got back: the status code and the body, read as UTF-8.
 */
public class HttpResponse {
    private final int statusCode;
    private final String body;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
