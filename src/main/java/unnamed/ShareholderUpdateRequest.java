/*
 * Sends a shareholder-account update request through the middleware and handles its single reply.
 * request allocates an instance id for this object and sends it with the request. receive checks
 * the reply and always releases the id afterwards.
 */
package unnamed;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.content.Context;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

public class ShareholderUpdateRequest implements NetWorkClinet {
    private Context context;

    public ShareholderUpdateRequest(Context context) {
        this.context = context;
    }

    @Override
    public void receive(StuffBaseStruct result) {
        // A text reply whose id is not 3058 shows a failure toast; other replies show nothing.
        if ((result instanceof StuffTextStruct) && ((StuffTextStruct) result).getId() != 3058) {
            ToastWindow.makeToast(this.context, "更新股东帐号失败, 重新登录委托才可以进行港股通交易", 2000, 1).show();
        }
        unregister();
    }

    @Override
    public void request() {
        MiddlewareProxy.request(2601, 1803, register(), "reqctrl=4490");
    }

    public int register() {
        int reqId = 0;
        try {
            // If the id queue is full, the exception is printed and 0 is returned as the id.
            reqId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return reqId;
    }

    public void unregister() {
        InstanceIdManager.releaseInstanceId(this);
    }
}
