package unnamed;

import com.evtanix.plat.android.net.http.HttpRequest;

/**
 * 生成http请求.
 */
public final class HttpRequestFactory {

    private HttpRequestFactory() {}

    public static HttpRequest create(String url) {
        return new HttpRequest(url);
    }
}
