/*
 * Background job: it first posts message 2 to the analyse component's handler, then fetches JSON
 * from the URL and extracts a page URL from the reply. A non-empty URL is posted as message 1 with
 * the URL as obj, and an empty one triggers the component's load-error path.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.component.fenshitab.component.FenshiBanKuaiGGAnalyse;
import com.evtanix.util.HexinUtils;

public class AnalyseLoadTask implements Runnable {
	
	final FenshiBanKuaiGGAnalyse analyse;
	final String url;
	
	public AnalyseLoadTask(FenshiBanKuaiGGAnalyse analyse,String url) {
		this.analyse = analyse;
		this.url = url;
	}

	@Override
	public void run() {
		FenshiBanKuaiGGAnalyse.getHandler(analyse).sendEmptyMessage(2);
		String response = HexinUtils.requestJsonString(url);
		String resultUrl = FenshiBanKuaiGGAnalyse.parseUrlFromJson(analyse,response);
		if (!TextUtils.isEmpty(resultUrl)) {
			// A URL found after the component was destroyed is dropped without any message or
			// error call.
			if (!FenshiBanKuaiGGAnalyse.isDestroyed(analyse)) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = resultUrl;
				FenshiBanKuaiGGAnalyse.getHandler(analyse).sendMessage(msg);
			}
		} else {
			FenshiBanKuaiGGAnalyse.triggerLoadErrorUrl(analyse);
		}
	}
	
}
