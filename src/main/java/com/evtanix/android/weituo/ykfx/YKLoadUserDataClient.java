/*
 * Sends a profit-and-loss "load user data" request for one YKAccount through the middleware queue,
 * but only when that account is found among the currently logged-in accounts. The request stores
 * the account and broker id in mAccount and mQsId, and receive reads them back when the reply
 * arrives. A control reply counts as success and a text reply as failure. Either way, the matching
 * cached YKAccount gets a job status, the cache is saved, an optional Handler is notified and the
 * client unregisters itself. setHandler must be called before the reply arrives for the caller to
 * hear about it.
 */
package com.evtanix.android.weituo.ykfx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.Log;

public class YKLoadUserDataClient implements NetWorkClinet {

    /**
     * 60 * 1000 milliseconds is 60000 ms, which is one minute.
     */
    public static final int TIME_OUT = 60 * 1000;
    /**
     * 盈亏分析-加载用户数据
     * %1$s 开始日期, %2$s 结束日期, %3$s 数据标志, %4$s 作业ID, %5$s 固定为"0", %6$s mIsKHDate
     */
    public static final String REQUEST_CTRL = "ctrlcount=6\n"
            + "ctrlid_0=36633\n" + "ctrlvalue_0=%1$s\n"
            + "ctrlid_1=36634\n" + "ctrlvalue_1=%2$s\n"
            + "ctrlid_2=36784\n" + "ctrlvalue_2=%3$s\n"
            + "ctrlid_3=36818\n" + "ctrlvalue_3=%4$s\n"
            + "ctrlid_4=36820\n" + "ctrlvalue_4=%5$s\n"
            + "ctrlid_5=36821\n" + "ctrlvalue_5=%6$s";

    /**
     * A FAIL message carries the reply text in obj, and a SUCCESS message carries qsid and zjzh in
     * its Bundle.
     */
    public static final int HANDLER_LOADDATA_REQ_FAIL = 1000;
    public static final int HANDLER_LOADDATA_REQ_SUCCESS = 1001;

    public String mAccount;
    public String mQsId;
    private Handler mHandler;

    /**
     * Returns false until a request has filled both fields, and true only when the account and the
     * broker id both match.
     */
    boolean isEqual(YKAccount zhInfo) {
        boolean result = false;
        if (zhInfo != null && !TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(mQsId)) {
            boolean accountEqual = mAccount.equals(zhInfo.mAccount);
            boolean qsidEqual = mQsId.equals(zhInfo.mQsId);
            if (accountEqual && qsidEqual) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Does nothing, so callers must use an overload that takes a YKAccount.
     */
    @Override
    public void request() {
    }

    public void request(YKAccount zhInfo) {
        // When no function id is given, 2671 is used.
        request(zhInfo, 2671);
    }

    public void request(YKAccount zhInfo, int functionId) {
        // The six placeholders are filled in order, and the fifth is always "0".
        String ctrl = String.format(REQUEST_CTRL, zhInfo.mStartDate,
                zhInfo.mEndDate, zhInfo.mDataFlag, zhInfo.mJob, "0", zhInfo.mIsKHDate);
        request(zhInfo, functionId, ctrl);
    }

    public void request(YKAccount zhInfo, int functionId, String ctrl) {
        // A null account, a function id of -1 or an empty control string returns before either
        // field changes.
        if (zhInfo == null || functionId == -1
                || TextUtils.isEmpty(ctrl)) {
            return;
        }
        // These fields are set before the login check, so isEqual reflects this account even when
        // no request is sent.
        mAccount = zhInfo.mAccount;
        mQsId = zhInfo.mQsId;
        Log.i("ykfx_", "YKLoadUserDataClient request jobid=" + zhInfo.mJob);
        String zhshxh = zhInfo.getLoginAccount();

        // An empty result means nothing is sent and no reply will come, so onRemoveClient is never
        // triggered for this call.
        String account = WeituoAccountUtils.getAccountByZJZHAndQsidWithoutRZRQ(mAccount, mQsId, zhshxh);
        // 必须从当前登录的账号列表中查询到账户信息才能请求ykfx
        if (!TextUtils.isEmpty(account)) {
            BaseAccount baseAccount = new BaseAccount();
            baseAccount.setAccount(account);
            baseAccount.setQsId(mQsId);
            // Registering under this client's queue instance id routes the reply back to receive.
            MiddlewareProxy.request(functionId, 21520,
                    QueueManagement.getInstanceId(this), ctrl, true,
                    true, false);

            HexinCBASUtil.sendFunctionPointsCBAS(
                    String.format("yk.loaddata.%1$s.%2$s", zhInfo.mStartDate, zhInfo.mEndDate));
        }
    }

    @Override
    public void receive(StuffBaseStruct struct) {
        Log.i("ykfx_", "YKLoadUserDataClient receive");
        // Any other struct type is ignored, but the client is still removed.
        if (struct instanceof StuffCtrlStruct) {
            parseStuffCtrlStruct((StuffCtrlStruct) struct);
        } else if (struct instanceof StuffTextStruct) {
            parseStuffTextStruct((StuffTextStruct) struct);
        }
        // Each client handles a single reply and then drops its handler.
        onRemoveClient();
    }

    private void parseStuffCtrlStruct(StuffCtrlStruct struct) {
        if (null != struct) {
            // A multi-line value keeps only its second line, so "x\ny" becomes "y", while a
            // single-line value is kept whole.
            String dataStatusReason = struct.getCtrlContent(36625);
            if (dataStatusReason != null) {
                String[] arrayString = dataStatusReason.split("\n");
                if (arrayString.length > 1) {
                    dataStatusReason = arrayString[1];
                }
            }
            String saveId = struct.getCtrlContent(36626);
            if (saveId != null) {
                String[] arrayString = saveId.split("\n");
                if (arrayString.length > 1) {
                    saveId = arrayString[1];
                }
            }
            String dataStatus = struct.getCtrlContent(36627);
            if (dataStatus != null) {
                String[] arrayString = dataStatus.split("\n");
                if (arrayString.length > 1) {
                    dataStatus = arrayString[1];
                }
            }
            // The parsed dataStatus is used as the job id for the cache lookup, with type 1.
            mergeLoadUserDataResult(mQsId, mAccount, dataStatus, true,
                    1);
            if (mHandler != null) {
                Message msg = new Message();
                msg.what = HANDLER_LOADDATA_REQ_SUCCESS;
                Bundle bundle = new Bundle();
                bundle.putString("qsid", mQsId);
                bundle.putString("zjzh", mAccount);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            HexinCBASUtil.sendFunctionPointsCBAS("yk.loaddata.succ");
        }
    }

    private void parseStuffTextStruct(StuffTextStruct struct) {
        if (null != struct) {
            // On failure, the cache lookup uses an empty job id.
            mergeLoadUserDataResult(mQsId, mAccount, "", false,
                    1);

            HexinCBASUtil.sendFunctionPointsCBAS("yk.loaddata.fail");
            if (mHandler != null) {
                Message msg = new Message();
                // The reply text travels in obj so the handler can show it.
                msg.obj = struct.getContent();
                msg.what = HANDLER_LOADDATA_REQ_FAIL;
                mHandler.sendMessage(msg);
            }
        }
    }

    private void mergeLoadUserDataResult(String qsId, String account,
                                         String jobId, boolean isSuccess, int type) {
        // The cache entry is looked up by current user id, broker id, account, job id and type.
        String mobile = MiddlewareProxy.getUserId();
        YKAccount zhInfo = YKAccountFactory.getInstance().getYkAccountFromCache(
                mobile, qsId, account, jobId, type);
        // If no cached entry is found, the status is not updated and nothing is saved.
        if (zhInfo != null) {
            if (isSuccess) {
                // On success, the request time is recorded and the status is set to "1", while
                // failure sets "-100".
                zhInfo.mLastReqTimeMillis = System.currentTimeMillis();
                zhInfo.mJobStatus = "1";
            } else {
                zhInfo.mJobStatus = "-100";
            }
            YKAccountFactory.getInstance().saveYKAccountToCache();
        }
    }

    /**
     * Clearing mHandler means no message can be sent after removal.
     */
    public void onRemoveClient() {
        YKManager.getInstance().removeLoadUserDataClient(this);
        QueueManagement.remove(this);
        mHandler = null;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }
}
