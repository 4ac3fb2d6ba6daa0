package app.links;

/**
 * Where a link of the customer's domain leads inside the app.
 */
public class LinkTarget {
    private final String url;

    public LinkTarget(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
