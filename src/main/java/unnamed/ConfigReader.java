package unnamed;

import com.evtanix.plat.android.net.http.HttpRequest;

/**
 * Starts the fetch of a picture by its address (ADViewPapers): load(url).resize(w, h).into(target).
 */
public class ConfigReader {

    public static HttpRequest load(String url) {
        return new HttpRequest(url);
    }
}
