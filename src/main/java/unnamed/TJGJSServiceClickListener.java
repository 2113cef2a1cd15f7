package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.hangqing.HangQingTJGJSTable;
import com.evtanix.middleware.MiddlewareProxy;

public class TJGJSServiceClickListener implements View.OnClickListener {

	public void onClick(View v) {
        String behaviorCode = String.valueOf(2804);
        HexinCBASUtil.logItemEvent("yunying", new ItemInfo2(behaviorCode, null, ""), true);
        ClientHtmlJump.jumpByUrl(title, url, 2369);
        MiddlewareProxy.saveBehaviorStr("shouye_guijinshu.kefu");
	}

	final HangQingTJGJSTable table;
	final String title;
	final String url;
	
	public TJGJSServiceClickListener(HangQingTJGJSTable tabl, String t, String u) {
		table = tabl;
		title = t;
		url = u;
	}
}
