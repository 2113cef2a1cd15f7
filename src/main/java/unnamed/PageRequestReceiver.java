/*
 * Adds a real request and a caching step to the base receiver. setParams must run first so that
 * request can send functionId and subId with a newly allocated request ID. receive passes each
 * response to the base class and then stores it, wrapped with the next WeiTuoDataManager ID, in
 * the last login account's cache.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.data.WTCDLBDataItem;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Receiver that also records every response as a {@link WTCDLBDataItem}.
 */
public class PageRequestReceiver extends ProtoPageReceiver {

    @Override
    public void request() {
        // getRequestId returns -1 if no instance ID could be allocated, and that value is still
        // sent.
        MiddlewareProxy.request(functionId, subId, getRequestId(), "");
    }

    @Override
    public void receive(StuffBaseStruct response) {
        super.receive(response);
        WTCDLBDataItem item = new WTCDLBDataItem();
        item.setPayload(response);
        item.setType(WeiTuoDataManager.nextId());
        BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        // Nothing is stored when no account is logged in or the account has no cache manager.
        if (account != null && account.getDataCacheManager() != null) {
            account.getDataCacheManager().setData(item);
        }
    }
}
