/*
 * Runs on the sync client's handler after a reply that holds exactly one account. It merges that
 * account into the YKAccountFactory store and saves the cache, then signals sync finished through
 * handler code 2. If YkManager holds a pending job for the account, it then starts loading that
 * account's user data.
 */
package unnamed;

import com.evtanix.android.weituo.ykfx.YKAccountFactory;
import com.evtanix.android.weituo.ykfx.YKAccount;
import com.evtanix.util.HexinCBASUtil;

class SyncAccountSuccessTask implements Runnable {

    final YKSyncAccountClient client;
    final YKAccount jobInfo;

    SyncAccountSuccessTask(YKSyncAccountClient client, YKAccount jobInfo) {
        this.client = client;
        this.jobInfo = jobInfo;
    }

    @Override
    public void run() {
        HexinCBASUtil.logEvents(new Object[]{"yk.sync.succ"});
        YKAccountFactory jobStore = YKAccountFactory.getInstance();
        jobStore.mergeYKAccountData(jobInfo);
        jobStore.saveYKAccountToCache();
        client.handler.sendEmptyMessage(2);
        if (YkManager.getInstance().hasPendingJob(jobInfo)) {
            // autoload
            HexinCBASUtil.logEvents(new Object[]{"yk.sync.autoload"});
            YkManager.getInstance().obtainUserDataClient(jobInfo);
        }
    }

}
