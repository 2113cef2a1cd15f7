/*
 * Loads one account's user data from the server and reports the result to a page handler.
 * sendRequest records zjzh and qsid, allocates an instance id and sends the request. receive then
 * updates the cached job status and posts to the handler: 1001 with qsid and zjzh on a control
 * reply, or 1000 with the reply text on a text reply. It then calls release, which removes the
 * client from YkManager's list, frees its instance id and drops the handler.
 */
package unnamed;

import com.evtanix.android.weituo.ykfx.YKAccountFactory;
import com.evtanix.android.weituo.ykfx.YKAccount;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 拉取用户数据
 */
public class UserDataLoadClient implements NetWorkClinet {
    private Handler handler; // 数据返回时，通知页面
    /**
     * Set by sendRequest and compared by matchesJob; while either is null or empty, the client
     * matches no job.
     */
    public String zjzh;
    public String qsid;



    @Override
    public void receive(StuffBaseStruct response) {
        LogUtils.logInfo("ykfx_", "YKLoadUserDataClient receive");
        // The message is built up front but sent only while a handler is still set; a reply of any
        // other type sends nothing and only releases.
        Message msg = new Message();
        if (response instanceof StuffCtrlStruct) {
            StuffCtrlStruct ctrlReply = (StuffCtrlStruct) response;
            String ctrlValue1 = ctrlReply.getCtrlContent(36625);
            String ctrlValue2 = ctrlReply.getCtrlContent(36626);
            String ctrlValue3 = ctrlReply.getCtrlContent(36627);
            // Each of the three control values keeps only its second line when it has more than
            // one. A value with lines x and y becomes y, a one-line value stays as it is, and null
            // stays null.
            if(ctrlValue1 != null)
            {
                String[] result = ctrlValue1.split("\n");
                if(result.length > 1)
                {
                    ctrlValue1 = result[1];
                }
            }
            if(ctrlValue2 != null)
            {
                String[] result = ctrlValue2.split("\n");
                if(result.length > 1)
                {
                    ctrlValue2 = result[1];
                }
            }
            if(ctrlValue3 != null)
            {
                String[] result = ctrlValue3.split("\n");
                if(result.length > 1)
                {
                    ctrlValue3 = result[1];
                }
            }
            updateJobStatus(ctrlValue2, ctrlValue1, ctrlValue3, true);
            if (handler != null) {
                msg.what = 1001;
                Bundle bundle = new Bundle();
                bundle.putString("qsid", qsid);
                bundle.putString("zjzh", zjzh);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
            HexinCBASUtil.sendFunctionPointsCBAS(new Object[]{"yk.loaddata.succ"});
        } else if (response instanceof StuffTextStruct) {
            updateJobStatus(qsid, zjzh, "", false);

            HexinCBASUtil.sendFunctionPointsCBAS(new Object[]{"yk.loaddata.fail"});
            if (handler != null) {
                msg.obj = ((StuffTextStruct) response).getContent();
                msg.what = 1000;
                handler.sendMessage(msg);
            }
        }
        release();
    }

    /**
     * 更新任务状态 错误或是成功标记，成功时更新最近请求时间，错误时状态置为-100
     */
    public void updateJobStatus(String qsid2, String zjzh2, String status,boolean flush) {
        String userid = MiddlewareProxy.getUserId();
        YKAccount job = YKAccountFactory.getInstance().getYkAccountFromCache(userid, qsid2, zjzh2, status, 1);
        if (job != null) {
            if(flush)
            {
                job.mLastReqTimeMillis = System.currentTimeMillis();
                job.mJobStatus = "1";
            }else{
                job.mJobStatus = "-100";
            }
            YKAccountFactory.getInstance().saveYKAccountToCache();
        }

    }

    @Override
    public void request() {
        // nothing
    }

    /**
     * True only when zjzh and qsid are both non-empty and equal job.mAccount and job.mQsId. With
     * zjzh z and qsid q, a job with account z and qsid q matches, but one with qsid r does not.
     */
    public boolean matchesJob(YKAccount job) {

        boolean result = false;
        if (!(TextUtils.isEmpty(zjzh) || TextUtils.isEmpty(qsid))) {
            boolean b = zjzh.equals(job.mAccount);
            boolean c = qsid.equals(job.mQsId);
            if (b && c) {
                result = true;
            }
        }
        return result;
    }

    public void requestLoad(YKAccount job) {
        sendRequest(job, 2671);
    }

    public void sendRequest(YKAccount job, int functionId) {
        // A null job or a function id of -1 sends nothing and leaves zjzh and qsid unchanged.
        if(job!=null && functionId!=-1)
        {
            zjzh = job.mAccount;
            qsid = job.mQsId;
            LogUtils.logInfo("ykfx_", "YKLoadUserDataClient request jobid=" + job.mJob);
            RequestParam param = RequestParamFactory.create();
            param.putCtrl(36633, job.mStartDate);
            param.putCtrl(36634, job.mEndDate);
            param.putCtrl(36784, job.mDataFlag);
            param.putCtrl(36818, job.mJob);// 任务ID
            // The user id control is added only when the account type config equals
            // ACCOUNT_TYPE_CUSTOMER_ID.
            if (MiddlewareProxy.getFunctionManager().getConfigValue(YkManager.FUNCTION_CONFIG_ACCOUNT_TYPE, 0) == YkManager.ACCOUNT_TYPE_CUSTOMER_ID) {
                param.putCtrl(36819, job.mUserId);
            }
            boolean pub = true;
            boolean immediately = true;
            boolean encrypt = false;
            // When no instance id can be allocated, this is -1 and the request is still sent with
            // it.
            int instanceid = enqueueRequest();
            MiddlewareProxy.request(functionId, 20490, instanceid, param.build(), pub, immediately, encrypt);
            HexinCBASUtil.sendFunctionPointsCBAS(new Object[]{String.format("yk.loaddata.%1$s.%2$s", job.mStartDate, job.mEndDate)});
        }
    }


    private int enqueueRequest(){
        int requestId = -1;
        try {
            requestId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return requestId;
    }

    public void release() {
        YkManager.getInstance().removeUserDataClient(this);
        InstanceIdManager.releaseInstanceId(this);
        clearHandler();
    }

    public void clearHandler() {
        handler = null;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
