/*
 * Forwards the server info string received from HangqingServerInfoNetwork to
 * ConnectInfo.onServerInfoReceived for the ConnectInfo it was built with, without parsing it.
 */
package unnamed;

import com.evtanix.android.component.ConnectInfo;
import com.evtanix.android.component.webjs.HangqingServerInfoNetwork;

// ------- 服务器信息回调 -------
public class HqServerInfoListener implements HangqingServerInfoNetwork.OnHangqingServerInfoReceiveListener
{
    final ConnectInfo info;

    public HqServerInfoListener(ConnectInfo info)
    {
        this.info = info;
    }

    @Override
    public void onHangqingServerInfoReceive(String serverInfo)
    {
        ConnectInfo.onServerInfoReceived(this.info, serverInfo);
    }
}
