/*
 * Receives loaded config content and posts it, wrapped in an AccountDataTask, to the
 * WeituoLoginMoni page's handler, so the task runs later on that handler's thread rather than
 * inline in the caller.
 */
package unnamed;

import com.evtanix.android.weituo.moni.WeituoLoginMoni;

import java.util.ArrayList;

public class LoginMoniDataCallback implements ConfigManager.ContentCallback {

    final WeituoLoginMoni loginMoni;

    public LoginMoniDataCallback(WeituoLoginMoni moni) {
        loginMoni = moni;
    }

    @Override
    public void onContentLoaded(ConfigManager.ConfigEntity configEntity, ArrayList<ConfigManager.ConfigEntity> arrayList, ArrayList<ArrayList<ConfigManager.ConfigEntity>> arrayArrayList) {
        WeituoLoginMoni.getHandler(loginMoni).post(new AccountDataTask(this, configEntity, arrayList, arrayArrayList));
    }

}
