/*
 * Requests YK account sync data and applies the reply to the shared YKAccountFactory store.
 * startSync, startSyncAll and requestByFrame each allocate an instance id and send a request
 * through MiddlewareProxy; the first two also arm a 20 second timeout that SyncAccountHandler
 * handles. receive takes a control reply or a JSON reply. A control reply stores a secondary key
 * and starts an account sync through YkManager; a JSON reply carries account records. After
 * either, receive notifies and clears the listener, releases the instance id and removes the
 * client from YkManager.
 */
package unnamed;

import com.evtanix.android.weituo.ykfx.YKAccountFactory;
import com.evtanix.android.weituo.ykfx.YKAccount;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import android.os.Handler;
import android.os.Looper;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YKSyncAccountClient implements NetWorkClinet {

    /**
     * Called at most once per reply and then cleared, so it must be set again before the next
     * request.
     */
    private SyncListener listener;

    /**
     * Package-visible so that SyncAccountSuccessTask can post its sync-finished message on it.
     */
    Handler handler = new SyncAccountHandler(this, Looper.getMainLooper());

    @Override
    public void receive(StuffBaseStruct resp) {
        // Any reply cancels the timeout, so the timeout cleanup in SyncAccountHandler runs only
        // when no reply arrives within 20 seconds.
        handler.removeMessages(1); // time out

        if (resp instanceof StuffCtrlStruct) {
            // The control content is split on newlines, and the second line, at index 1, becomes
            // the secondary key of the last login account.
            String str = ((StuffCtrlStruct) resp).getCtrlContent(36795);
            if (str != null) {
                String[] strs = str.split("\n");
                BaseAccount info = WeituoAccountManager.getInstance().getLastLoginAccount();
                info.setSecondaryKey(strs[1]);
            }
            YkManager.getInstance().syncAccountInfo(MiddlewareProxy.getUserInfo().getUserId(), MiddlewareProxy.getLastLoginAccountQsId(),
                    MiddlewareProxy.getCurrentAccount(), "", false);
        } else if (resp instanceof StuffResourceStruct) {
            StuffResourceStruct binRes = (StuffResourceStruct) resp;
            byte[] strValue = binRes.getBuffer();
            String jsonstr = new String(strValue);
            try {
                LogUtils.logDebug("ykfx_", "ykSyncAccountClient receive reqReturnStr");
                JSONObject json = new JSONObject(jsonstr);
                if (json != null) {
                    String errorcode = json.optString("error_code");
                    // With error_code "0" the init state is set true, and the ex_data records are
                    // applied according to their count.
                    if ("0".equals(errorcode)) {
                        YkManager.getInstance().setInitState(true, null);
                        JSONArray obj = json.optJSONArray("ex_data");
                        int num = 0;
                        if (obj != null) {
                            num = obj.length();
                        }
                        // With one record, the merge, the save and the autoload check run later on
                        // the handler through SyncAccountSuccessTask. With several records, all
                        // are merged and saved here and only sync-finished is sent, with no
                        // autoload check. With zero records, nothing changes.
                        if (num == 1) {
                            final YKAccount jobInfo = YKAccount.parseYKAccount(obj.getJSONObject(0), false);
                            handler.post(new SyncAccountSuccessTask(this, jobInfo));
                        } else if (num > 1) {
                            for (int i = 0; i < num; i++) {
                                final YKAccount jobInfo = YKAccount.parseYKAccount(obj.getJSONObject(i), false);
                                YKAccountFactory jobStore = YKAccountFactory.getInstance();
                                jobStore.mergeYKAccountData(jobInfo);
                            }
                            YKAccountFactory jobStore = YKAccountFactory.getInstance();
                            jobStore.saveYKAccountToCache();
                            handler.sendEmptyMessage(2);
                        }
                    } else {
                        // getString throws JSONException when error_msg is missing, which skips
                        // the cache cleanup below; the finishing steps after the if still run.
                        String errorMessage = json.getString("error_msg");
                        YkManager.getInstance().setInitState(false, errorMessage);
                        YKAccountFactory jobStore = YKAccountFactory.getInstance();
                        // Looks up the cached account for the current user, qs id and account with
                        // an empty wt id, and clears its uploaded data.
                        YKAccount jobInfo = jobStore.getYkAccountFromCache(MiddlewareProxy.getUserId(),
                                MiddlewareProxy.getLastLoginAccountQsId(), MiddlewareProxy.getCurrentAccount(), "", 1);
                        if (jobInfo != null) {
                            jobInfo.clearCurrentYKAccountUploadData();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Runs for every reply, including one that is neither a control reply nor a resource
        // reply.
        if (null != listener) {
            listener.onSyncFinished();
        }
        listener = null;
        removeInstance();
        YkManager.getInstance().removeQueryTask(this);
    }

    @Override
    public void request() {
    }

    /**
     * Sends the single-account sync, whose URL carries function code "011", then arms the timeout.
     */
    public void startSync(YKAccount jobinfo) {
        LogUtils.logDebug("ykfx_", "YKSyncAccountClient request");
        MiddlewareProxy.request(2150, 1101, sendSyncRequest(),
                buildSyncBody(jobinfo), true, true, false, Integer.MAX_VALUE);
        handler.sendEmptyMessageDelayed(1, 20 * 1000);
    }

    /**
     * No timeout is armed here, so if no reply ever comes the instance id stays allocated.
     */
    public void requestByFrame(int frameId) {
        MiddlewareProxy.request(2932, frameId,
                sendSyncRequest(), "");
    }

    public void startSyncAll(String servName, ArrayList<String> capArr, ArrayList<String> accArr) {
        LogUtils.logDebug("ykfx_", "YKSyncAccountClient request all");
        StringBuffer sb = new StringBuffer();
        sb.append("Host=dataserver_function").append("\n");
        // The multi-account URL uses function code "013"; the body has the same three-line shape
        // as buildSyncBody.
        sb.append(YkManager.getInstance().buildMultiUrl(servName, capArr, accArr, "013", "")).append("\n");
        sb.append("flag=post");
        MiddlewareProxy.request(2150, 1101, sendSyncRequest(),
                sb.toString(), true, true, false, Integer.MAX_VALUE);
        handler.sendEmptyMessageDelayed(1, 20 * 1000);
    }

    private String buildSyncBody(YKAccount jobinfo) {
        StringBuffer sb = new StringBuffer();
        sb.append("Host=dataserver_function").append("\n");
        sb.append(YkManager.getInstance().buildUrlWithFunction(jobinfo, "011")).append("\n");
        sb.append("flag=post");
        return sb.toString();
    }

    /**
     * Called from receive and from the timeout in SyncAccountHandler.
     */
    public void removeInstance() {
        LogUtils.logDebug("ykfx_", "YKSyncAccountClient onRemoveInstance");
        InstanceIdManager.releaseInstanceId(this);
    }

    /**
     * Returns -1 when the id queue is full, and the request is still sent with that id.
     */
    private int sendSyncRequest() {
        int id = -1;
        try {
            id = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    public interface SyncListener {
        public void onSyncFinished();
    }

    public void setListener(SyncListener listener) {
        this.listener = listener;
    }
}
