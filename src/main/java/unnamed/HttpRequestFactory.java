package unnamed;

import com.evtanix.plat.android.net.http.HttpRequest;

/**
 * Makes the requests that are sent with HttpRequest's execute methods.
 */
public final class HttpRequestFactory {

    private HttpRequestFactory() {
    }

    /** A GET request of url; addParam turns it into a form POST. */
    public static HttpRequest create(String url) {
        return new HttpRequest(url);
    }
}
