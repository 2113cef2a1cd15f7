package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.os.Handler;
import android.os.Message;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the agreement request and reports to the handler: what 1 on success, 2 on failure, with
 * obj holding the message text.
 */
public class AgreementSignClient implements NetWorkClinet {
    private Handler handler;
    private String account;

    public AgreementSignClient(Handler handler) {
        this.handler = handler;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public void receive(StuffBaseStruct response) {
        if (response instanceof StuffResourceStruct) {
            byte[] responseData = ((StuffResourceStruct)response).getBuffer();
            String str = new String(responseData);

            Message msg = new Message();
            String message = "";
            // Starts as failure with empty text, so unparseable JSON still ends as what 2.
            String code = "1";

            try {
                LogUtils.logDebug("ykfx_", "YKDeclareAndLoadData UserOptSetClient receive" );
                JSONObject root = new JSONObject(str);
                if (root != null) {
                    code = root.optString( "error_code");
                    message = root.optString( "error_msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only error_code "0" succeeds. A missing code reads as an empty string and fails.
            msg.what = "0".equals(code) ? 1 : 2;
            msg.obj = message;
            handler.sendMessage(msg);
        } else if (response instanceof StuffTextStruct) {
            String message = ((StuffTextStruct)response).getContent();
            Message msg = new Message();
            msg.what = 2;
            msg.obj = message;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void request() {

        MiddlewareProxy.request(2150, 1101, register(), getAccount());

        HexinCBASUtil.log(new Object[]{String.format("yk.agreement.%s", MiddlewareProxy.getCommonLoginWeiTuoAccount())});
    }

    private String getAccount() {
        return account;
    }

    public void unregister() {
        InstanceIdManager.releaseInstanceId(this);
    }

    /**
     * Returns -1 when no id can be allocated, and the request is still sent with it.
     */
    private int register() {
        int id = -1;
        try {
            id = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

}
