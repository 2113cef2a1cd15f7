package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.middleware.session.HangqingConfigManager;

/**
 * The qsid 73 module's server address. Made once at start by QsidStartupHelper; ADViewPapers puts
 * it before each ad image path. It is the "baseurl" entry of config.properties, empty when absent.
 */
public class UrlConfig {

    public static String baseUrl = "";

    public UrlConfig(Context context) {
        String url = new HangqingConfigManager(context).getConfig("baseurl");
        if (!TextUtils.isEmpty(url)) {
            baseUrl = url;
        }
    }
}
