/*
 * Polls a server job for one YKAccount until the job ends, then reports the outcome to a
 * JobStatusListener. startQuery arms a 20 second timeout and posts the request through
 * MiddlewareProxy. receive cancels the timeout and hands the reply to QueryJobStatusHandler on the
 * main looper, which calls handleQueryResult or records an error. While the status stays "1", the
 * handler runs startQuery again after a delay that doubles each time.
 */
package unnamed;

import com.evtanix.android.weituo.ykfx.YKAccountFactory;
import com.evtanix.android.weituo.ykfx.YKAccount;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class YKQueryJobStatusClient implements NetWorkClinet {

    YKAccount job;

    JobStatusListener listener;

    /**
     * Delay behind the next poll, doubled on each running status: the polls wait 2000, 4000, 8000
     * ms and so on, and nothing here ever resets it.
     */
    private int pollDelayMs = 1000;

    private Handler handler;

    /**
     * Keeps the error_msg of the last reply whose error_code was not "0".
     */
    private String errorMessage;

    /**
     * jobStatus and stepName come from ex_data of the last reply with error_code "0".
     */
    private String jobStatus;

    private String stepName;

    public YKQueryJobStatusClient(YKAccount job) {
        // The handler uses the main looper, so parsing and listener calls run on the UI thread
        // whichever thread delivers the reply.
        handler = new QueryJobStatusHandler(this, Looper.getMainLooper());
        this.job = job;
    }

    @Override
    public void receive(StuffBaseStruct resp) {
        LogUtils.logInfo("ykfx_", "YKQueryJobStatusClient receive");
        // Any reply cancels the pending timeout. A reply that is neither a resource nor a text
        // reply is then dropped, which leaves no timeout and no next poll.
        handler.removeMessages(4); // time out
        if (resp instanceof StuffResourceStruct) {
            StuffResourceStruct binRes = (StuffResourceStruct) resp;
            Message msg = new Message();
            msg.obj = binRes;
            msg.what = 1;
            handler.sendMessage(msg);
        } else if (resp instanceof StuffTextStruct) {
            StuffTextStruct errorResponse = (StuffTextStruct) resp;
            Message msg = new Message();
            msg.obj = errorResponse;
            msg.what = 2;
            handler.sendMessage(msg);
        }

    }

    @Override
    public void request() {
    }

    public void startQuery(YKAccount job) {
        LogUtils.logInfo("ykfx_", "YKQueryJobStatusClient request");
        // Each call arms its own timeout message, and receive removes every queued code 4 message.
        handler.sendEmptyMessageDelayed(4, 20 * 1000);
        this.job = job;
        // sendRequest binds a new instance id to this client. If the id queue is full, the request
        // still goes out with id 0.
        MiddlewareProxy.request(2155, 1101,
                sendRequest(), buildQueryBody());
    }

    /**
     * The body has three lines joined by newlines: the host, the job URL built by YkManager, and
     * the post flag.
     */
    private String buildQueryBody() {
        StringBuffer sb = new StringBuffer();
        sb.append("Host=dataserver_job").append("\n");
        sb.append(YkManager.getInstance().buildJobUrl(job)).append("\n");
        sb.append("flag=post");
        return sb.toString();
    }

    private int sendRequest() {
        int id = 0;
        try {
            id = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * notifyJobStatus receives the final status and step name. notifyJobStatusError receives the
     * server's error_msg, a text reply's content or the timeout tip string.
     */
    public interface JobStatusListener {
        public void notifyJobStatus(String status, String label);

        public void notifyJobStatusError(String error);
    }

    public void setListener(JobStatusListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Stops future timeout and poll messages and releases the instance id. A reply already queued
     * as code 1 or 2 is still handled.
     */
    public void cancelQuery() {
        InstanceIdManager.releaseInstanceId(this);
        handler.removeMessages(4);
        handler.removeMessages(3);
    }

    /**
     * Matches on account and qs id only. Returns false when there is no job or when the job's
     * account or qs id is empty. jobInfo must not be null; null fields in it yield false.
     */
    public boolean isSameJob(YKAccount jobInfo) {
        if (job != null) {
            if (TextUtils.isEmpty(job.mAccount) || TextUtils.isEmpty(job.mQsId)) {
                return false;
            }
            boolean rst0 = job.mAccount.equals(jobInfo.mAccount);
            boolean rst1 = job.mQsId.equals(jobInfo.mQsId);
            return rst0 && rst1;
        }
        return false;
    }

    void handleQueryResult(StuffResourceStruct binRes) {
        byte[] strValue = binRes.getBuffer();
        // The buffer is decoded with the platform default charset before it is parsed as JSON.
        String jsonstr = new String(strValue);
        try {
            JSONObject json = new JSONObject(jsonstr);
            if (json != null) {
                String errorcode = json.optString("error_code");
                JSONObject exDataObj = json.optJSONObject("ex_data");
                // With error_code "0" and ex_data present, the status decides the path: "1" polls
                // again, "0" marks the load done, "2" starts an account re-sync through YkManager,
                // and any other value is only logged as a failure.
                if ("0".equals(errorcode)) {
                    if (exDataObj != null) {
                        jobStatus = exDataObj.optString("status");
                        stepName = exDataObj.optString("step_name");
                        if ("1".equals(jobStatus)) {
                            // still running: poll again with a doubled delay
                            handler.sendEmptyMessageDelayed(3, pollDelayMs * 2);
                            pollDelayMs = 2 * pollDelayMs;
                            HexinCBASUtil.logEvents(new Object[]{"yk.queryjob.ing"});
                            return;
                        }
                        // Any status other than "1" ends the query: the data load is cancelled and
                        // this client is removed from YkManager before the status is saved and
                        // reported.
                        YkManager.getInstance().cancelUserDataLoad(job);
                        YkManager.getInstance().removeJobStatusQuery(this);
                        if ("0".equals(jobStatus)) {
                            HexinCBASUtil.logEvents(new Object[]{"yk.queryjob.succ"});
                            job.dataLoadSucc();
                        } else if ("2".equals(jobStatus)) {
                            YkManager.getInstance().syncAccountInfo(job.mUserId, job.mQsId, job.mAccount, job.mWtId, true);
                            HexinCBASUtil.logEvents(new Object[]{"yk.queryjob.invalid"});
                        } else {
                            HexinCBASUtil.logEvents(new Object[]{"yk.queryjob.fail"});
                        }
                        job.mJobStatus = jobStatus;
                        saveJob(job);
                        listener.notifyJobStatus(jobStatus, stepName);
                        return;
                    }
                } else {
                    // Any other error_code saves status -1 and passes the server's error_msg to
                    // the listener.
                    YkManager.getInstance().cancelUserDataLoad(job);
                    job.mJobStatus = "-1";
                    saveJob(job);
                    errorMessage = json.optString("error_msg");
                    listener.notifyJobStatusError(errorMessage);
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when the JSON fails to parse, or when error_code is "0" but ex_data is missing.
        // Status -100 is saved and the listener is not called.
        job.mJobStatus = "-100";
        saveJob(job);
    }

    /**
     * Merges the job into the shared YKAccountFactory store and writes the cache;
     * QueryJobStatusHandler calls this too.
     */
    public void saveJob(YKAccount job) {
        YKAccountFactory jobStore = YKAccountFactory.getInstance();

        jobStore.mergeYKAccountData(job);
        jobStore.saveYKAccountToCache();
    }
}
