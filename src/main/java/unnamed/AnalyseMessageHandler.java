/*
 * Handles the codes AnalyseLoadTask posts: what 1 loads a non-empty String URL into the component
 * when its tab browser exists, and what 2 puts the component into its refreshing state if it is
 * not already refreshing; null messages and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.fenshitab.component.FenshiBanKuaiGGAnalyse;

public class AnalyseMessageHandler extends Handler {

	final FenshiBanKuaiGGAnalyse analyse;

	public AnalyseMessageHandler(FenshiBanKuaiGGAnalyse analyse) {
		this.analyse = analyse;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg == null) {
			return;
		}
		switch (msg.what) {
		case 1: {
			String url = null;
			if (msg.obj instanceof String) {
				url = (String) msg.obj;
			}
			if (url != null && !"".equals(url)) {
				if (FenshiBanKuaiGGAnalyse.getTabBrower(analyse) != null) {
					analyse.loadUrl(url);
				}
			}
			break;
		}
		case 2: {
			if (!analyse.isRefreshIng()) {
				analyse.setRefreshIng();
			}
			break;
		}
		default:
			break;
		}
	}
}
