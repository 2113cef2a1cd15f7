/*
 * Click listener for a yunying entry on a WeituoLoginMoni screen. A flag of "1" opens the yunying
 * page with the account and value. Any other flag, null included, opens the yunying link with the
 * account alone. Every click then saves a behaviour string built from the config entity's id.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.moni.WeituoLoginMoni;
import com.evtanix.middleware.MiddlewareProxy;

public class YunyingClickListener implements View.OnClickListener {
    final WeituoLoginMoni moni;
    final String flag;
    final String account;
    final String value;
    final ConfigManager.ConfigEntity info;

    public YunyingClickListener(WeituoLoginMoni weituoLoginMoni, String str, String str2, String str3,
            ConfigManager.ConfigEntity config) {
        this.moni = weituoLoginMoni;
        this.flag = str;
        this.account = str2;
        this.value = str3;
        this.info = config;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if ("1".equals(this.flag)) {
            WeituoLoginMoni.openYunyingPage(this.moni, this.account, this.value);
        } else {
            WeituoLoginMoni.openYunyingLink(this.moni, this.account);
        }
        // Saved after navigation; for a config id of 7 the string is "g_page_yunying7".
        MiddlewareProxy.saveBehaviorStr("g_page_yunying" + this.info.id);
    }
}
