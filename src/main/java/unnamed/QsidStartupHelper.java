/*
 * At startup, reads the "qsid" config value and, only when it equals "73", creates the URL config
 * and initialises the app state singleton.
 */
package unnamed;

import com.evtanix.middleware.session.HangqingConfigManager;
import android.content.Context;

public class QsidStartupHelper {
    public static void init(Context context) {
        String qsId = new HangqingConfigManager(context).getConfig("qsid");

        // Comparing from the literal side keeps a missing (null) config value from throwing.
        if ("73".equals(qsId)) {
            new UrlConfig(context);
            AppStateManager.getInstance().init(context);
        }
    }
}
