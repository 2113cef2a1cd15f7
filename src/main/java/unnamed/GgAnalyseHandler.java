/*
 * Receives messages on the thread of its looper. For code 1 with a non-empty string, it loads that
 * string as a URL into the analysis view's web view, and it ignores any other message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.hangqing.HangQingBanKuaiGGAnalyse;

/**
 * 消息接收机制，用于异步接收网络请求到的数据，实现更新界面
 * 
 */
public class GgAnalyseHandler extends Handler {
	final HangQingBanKuaiGGAnalyse analyse;

	public GgAnalyseHandler(HangQingBanKuaiGGAnalyse analyse) {
		this.analyse = analyse;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg == null) {
			return;
		}
		switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					String tmpStr = null;
					// An object that is not a string leaves tmpStr null, so the message is
					// dropped.
					if (msg.obj instanceof String) {
						tmpStr = (String) msg.obj;
					}
					if (tmpStr != null && !"".equals(tmpStr)) {
						HangQingBanKuaiGGAnalyse.getWebView(analyse).loadUrl(tmpStr);
					}
				}
				break;
			default:
				break;
		}
	}
}
