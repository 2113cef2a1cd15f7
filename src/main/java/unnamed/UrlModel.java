package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The model of an http/https image: its url text. Two models of the same url are equal, so the
 * model caches keep one instance per url.
 */
public class UrlModel {
    private final String url;

    public UrlModel(String url) {
        this.url = url;
    }

    public UrlModel(URL url) {
        this.url = url.toString();
    }

    public URL toURL() throws MalformedURLException {
        return new URL(url);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UrlModel && url.equals(((UrlModel) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return url;
    }
}
