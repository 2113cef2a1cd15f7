/*
 * Save handler for SwitchServerView. It reads the IP and port fields, and when the IP passes
 * isIpMatched and the port is non-empty, it builds a ServerItem. The item is added to the view's
 * list and the list is updated only if the item is new. The address is then reported to the view's
 * server listener when one is set.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.SwitchServerView;
import com.evtanix.util.HexinUtils;

public class ServerSaveClickListener implements View.OnClickListener {
	
	final SwitchServerView switchServerView;
	
	public ServerSaveClickListener(SwitchServerView switchServerView) {
		this.switchServerView = switchServerView;
	}

	@Override
	public void onClick(View view) {
		String ipStr = SwitchServerView.getIpEditText(switchServerView).getText().toString();
		String portStr = SwitchServerView.getPortEditText(switchServerView).getText().toString();
		if (switchServerView.isIpMatched(ipStr) && portStr != null && !"".equals(portStr)) {
			SwitchServerView.ServerItem serverItem = switchServerView.new ServerItem(ipStr, portStr, "0");
			// Items that isNewServer rejects are not added again, but they still go on to the
			// listener step below.
			if (SwitchServerView.isNewServer(switchServerView, serverItem)) {
				SwitchServerView.getServerList(switchServerView).add(serverItem);
				SwitchServerView.updateServerList(switchServerView);
			}
			// The port must pass HexinUtils.isDigital before it is parsed, so a port that fails
			// that check can be saved to the list but is never reported.
			if (SwitchServerView.getServerListener(switchServerView) != null && HexinUtils.isDigital(portStr)) {
				int port = Integer.parseInt(portStr);
				boolean isVipIp = switchServerView.isVipIP(ipStr);
				ServerAddress serverAddress = new ServerAddress("", ipStr, Integer.valueOf(port), isVipIp, 0, 0);
				SwitchServerView.getServerListener(switchServerView).onServerAdded(serverAddress);
			}
		}

	}
}
