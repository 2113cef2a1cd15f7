/*
 * Fetches JSON from the given URL on the thread that runs it and extracts a page URL from that
 * JSON through the analysis view. Unless the result is null or the view is destroyed, it posts the
 * URL as message 1 to the view's handler, which loads it.
 */
package unnamed;

import android.os.Message;

import com.evtanix.android.component.hangqing.HangQingBanKuaiGGAnalyse;
import com.evtanix.util.HexinUtils;

public class GgLoadRunnable implements Runnable {
	final HangQingBanKuaiGGAnalyse analyse;
	final String url;
    public GgLoadRunnable(HangQingBanKuaiGGAnalyse analyse, String url) {
		this.analyse = analyse;
		this.url = url;
	}

	@Override
    public void run() {
    	String json = HexinUtils.requestJsonString(url);
    	String tmp = HangQingBanKuaiGGAnalyse.parseUrlFromJson(analyse, json);
    	if(tmp != null && !HangQingBanKuaiGGAnalyse.isDestroyed(analyse)){
        	//给界面打开网页
    		Message msg = new Message();
            msg.what = 1;
            msg.obj = tmp;
            HangQingBanKuaiGGAnalyse.getHandler(analyse).sendMessage(msg);
    	}
    }
}
