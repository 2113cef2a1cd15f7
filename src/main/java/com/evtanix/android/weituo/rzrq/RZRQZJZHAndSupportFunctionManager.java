/*
 * Keeps at most one pending support client per selected margin account, inside a holder-class
 * singleton. requestData sends a new request only when no client in the list matches the account.
 * Clients remove themselves by account when a reply arrives, or by identity when they time out.
 */
package com.evtanix.android.weituo.rzrq;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.WeituoJumpEntity;
import com.evtanix.android.weituo.apply.RZRQSupportApplyRequestCallBack;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 两融请求资金账号和是否支持证券申购功能
 */

public class RZRQZJZHAndSupportFunctionManager {
    /**
     * Holds each client from the moment it sends until its reply or its timeout.
     */
    private List<RZRQZJZHAndSupportFunctionClient> mRZRQZJZHAndSupportFunctionClientList =
            new ArrayList<RZRQZJZHAndSupportFunctionClient>();

    private RZRQZJZHAndSupportFunctionManager() {

    }

    /**
     * The instance is created once, when the holder class is first initialised; the JVM does this
     * on the first getInstance call.
     */
    private static class RZRQZJZHAndSupportFunctionManagerHolder {
        private final static RZRQZJZHAndSupportFunctionManager instance = new RZRQZJZHAndSupportFunctionManager();
    }

    public static RZRQZJZHAndSupportFunctionManager getInstance(){
        return RZRQZJZHAndSupportFunctionManagerHolder.instance;
    }

    public void requestData(RZRQSupportApplyRequestCallBack callBack,WeituoJumpEntity weituoJumpEntity){
        // With no selected account nothing is sent, and the callback is never invoked. If a
        // request for the account is already pending, this call's callback and jump entity are
        // dropped.
        BaseAccount curYYB = WeituoAccountUtils.getLastSelectAccount(64);
        if(curYYB != null){
            RZRQZJZHAndSupportFunctionClient rzrqzjzhAndSupportFunctionClient =
                    getRZRQZJZHAndSupportFunctionClient(curYYB);
            if(rzrqzjzhAndSupportFunctionClient == null){
                rzrqzjzhAndSupportFunctionClient = new RZRQZJZHAndSupportFunctionClient();
                rzrqzjzhAndSupportFunctionClient.requestRZRQSupport(callBack,weituoJumpEntity);
                // The client is added to the list only after its request has been sent.
                mRZRQZJZHAndSupportFunctionClientList.add(rzrqzjzhAndSupportFunctionClient);
            }
        }
    }

    private RZRQZJZHAndSupportFunctionClient getRZRQZJZHAndSupportFunctionClient(BaseAccount rzrqAccount) {
        if (rzrqAccount != null) {
            for (RZRQZJZHAndSupportFunctionClient rzrqzjzhAndSupportFunctionClient : mRZRQZJZHAndSupportFunctionClientList) {
                if (rzrqzjzhAndSupportFunctionClient.isSameRequestClient(rzrqAccount)) {
                    return rzrqzjzhAndSupportFunctionClient;
                }
            }
        }
        return null;
    }

    /**
     * Removes the first client whose requested account isMe the given one; an unknown account
     * changes nothing.
     */
    public void removeRZRQZJZHAndSupportFunctionClient(BaseAccount rzrqAccount) {
        final RZRQZJZHAndSupportFunctionClient rzrqzjzhAndSupportFunctionClient = getRZRQZJZHAndSupportFunctionClient(rzrqAccount);
        if (rzrqzjzhAndSupportFunctionClient != null) {
            mRZRQZJZHAndSupportFunctionClientList.remove(rzrqzjzhAndSupportFunctionClient);
        }
    }

    /**
     * Matches by identity and breaks right after removal, so the loop does not continue over the
     * changed list.
     */
    public void removeRZRQZJZHAndSupportFunctionClient(NetWorkClinet netWorkClinet) {
        for (RZRQZJZHAndSupportFunctionClient rzrqzjzhAndSupportFunctionClient : mRZRQZJZHAndSupportFunctionClientList) {
            if (rzrqzjzhAndSupportFunctionClient == netWorkClinet) {
                mRZRQZJZHAndSupportFunctionClientList.remove(rzrqzjzhAndSupportFunctionClient);
                break;
            }
        }
    }
}
