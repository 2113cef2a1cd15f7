/*
 * Runnable that inspects a server response. When it is a StuffResourceStruct, it decodes the
 * buffer as text, hands it to ServerInfoStore by message type, and then refreshes the ConnectInfo.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.component.ConnectInfo;

// ------- 连接信息结果回调 -------
public class ConnectInfoResultTask implements Runnable
{
    final ConnectInfo info;
    final StuffBaseStruct response;

    public ConnectInfoResultTask(ConnectInfo info, StuffBaseStruct response)
    {
        this.info = info;
        this.response = response;
    }

    @Override
    public void run()
    {
        int messageType;
        byte[] payload;
        // Any other response class, or a type other than 2200 or 2699, is ignored and nothing is
        // refreshed.
        if (this.response instanceof StuffResourceStruct) {
            StuffResourceStruct binaryResponse = (StuffResourceStruct)this.response;
            messageType = binaryResponse.getType();
            payload = binaryResponse.getBuffer();
            if (messageType == 2200) {
                // new String(byte[]) decodes with the platform default charset.
                String content = new String(payload);
                ServerInfoStore.getInstance().handleInfo(content);
                ConnectInfo.refreshInfo(this.info);
            } else if (messageType == 2699) {
                String content = new String(payload);
                ServerInfoStore.getInstance().handleExtraInfo(content);
                ConnectInfo.refreshInfo(this.info);
            }
        }
    }
}
