/*
 * Logs a page function point through HexinCBASUtil, then asks LgtContent to open the bind-mobile
 * page for the held content.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.lgt.LgtContent;

public class BindPhoneListener implements View.OnClickListener {
	
	final LgtContent content;
	
	public BindPhoneListener(LgtContent content) {
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		HexinCBASUtil.sendPagefunctionPointCBAS("bangdingshouji");
		LgtContent.openBindMobilePageOf(content);
	}

}
