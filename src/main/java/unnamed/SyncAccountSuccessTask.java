package unnamed;

import com.evtanix.util.HexinCBASUtil;

/**
 * Stores one synced job and saves the store before notifying sync listeners. It then starts a data
 * load if one is pending for that job.
 */
class SyncAccountSuccessTask implements Runnable {

    final YKSyncAccountClient client;
    final JobInfo jobInfo;

    SyncAccountSuccessTask(YKSyncAccountClient client, JobInfo jobInfo) {
        this.client = client;
        this.jobInfo = jobInfo;
    }

    @Override
    public void run() {
        HexinCBASUtil.logEvents(new Object[]{"yk.sync.succ"});
        JobStore jobStore = JobStore.getInstance();
        jobStore.addJob(jobInfo);
        jobStore.save();
        client.handler.sendEmptyMessage(2);
        if (YkManager.getInstance().hasPendingJob(jobInfo)) {
            // autoload
            HexinCBASUtil.logEvents(new Object[]{"yk.sync.autoload"});
            YkManager.getInstance().obtainUserDataClient(jobInfo);
        }
    }

}
