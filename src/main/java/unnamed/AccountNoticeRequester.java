/*
 * Sends one middleware request built from control parameters and, on a text reply with id 3004,
 * passes that reply's content to PushTipHelper.reportPhoneId. A flag turns sendRequest into a
 * one-shot call until resetRequested clears it. request() is the variant without the 2016
 * parameter.
 */
package unnamed;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

/**
 * 发送一次通知请求，并在收到 3004 返回时上报其内容
 */
public class AccountNoticeRequester implements NetWorkClinet {

    /**
     * Set before the request goes out, so a second sendRequest does nothing even if the first
     * reply never came.
     */
    private boolean requested = false;


    @Override
    public void request() {
        sendRequest(false);
    }

    @Override
    public void receive(StuffBaseStruct message) {
        if (message instanceof StuffTextStruct) {
            StuffTextStruct error = (StuffTextStruct) message;
            int code = error.getId();
            if (code == 3004) {
                PushTipHelper.reportPhoneId(HexinApplication.getInstance(), error.getContent());
            }
        }
    }

    public void sendRequest(boolean fromCommanuc) {
        if (!requested) {
            requested = true;
            RequestParam param = new RequestParam();
            if (fromCommanuc) {
                param.putCtrl(2016, "1");
            }
            param.putCtrl(2109, "1");
            MiddlewareProxy.request(3000, 21431,
                    obtainRequestId(), param.build(), true, false);
        }
    }

    public void resetRequested() {
        requested = false;
    }

    /**
     * Falls back to 0 when the instance queue is full, and the request is still sent with that id.
     */
    private int obtainRequestId() {
        int instanceId = 0;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }
}
