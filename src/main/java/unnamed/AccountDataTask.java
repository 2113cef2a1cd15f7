/*
 * Runnable that defers one call to WeituoLoginMoni.applyConfigData, passing the callback's login
 * screen, a config entity and two lists, until it is run.
 */
package unnamed;

import com.evtanix.android.weituo.moni.WeituoLoginMoni;

import java.util.ArrayList;

class AccountDataTask implements Runnable {
    final LoginMoniDataCallback callback;
    final ConfigManager.ConfigEntity info;
    final ArrayList list;
    final ArrayList yingyingList;

    AccountDataTask(LoginMoniDataCallback loginMoniDataCallback, ConfigManager.ConfigEntity configEntity, ArrayList arrayList,
            ArrayList arrayList2) {
        this.callback = loginMoniDataCallback;
        this.info = configEntity;
        this.list = arrayList;
        this.yingyingList = arrayList2;
    }

    @Override // java.lang.Runnable
    public void run() {
        // loginMoni is read from the callback when run, not when the task is built, so the call
        // uses whatever screen the callback holds at that moment.
        WeituoLoginMoni.applyConfigData(this.callback.loginMoni, this.info, this.list, this.yingyingList);
    }
}
