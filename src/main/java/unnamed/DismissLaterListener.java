/*
 * Handles the dismiss action of the bind-mobile dialog: saves the current time, logs a CBAS point,
 * then closes the dialog if one exists.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.config.SPConfig;
import android.view.View;

import com.evtanix.android.lgt.LgtContent;

public class DismissLaterListener implements View.OnClickListener {
	
	final LgtContent content;
	
	public DismissLaterListener(LgtContent content) {
		this.content = content;
	}
 
	@Override
	public void onClick(View v) {
		// The key is built with LgtUtils.appendUserId, so each user gets a separate stored
		// timestamp.
		SPConfig.saveLongSPValue(content.getContext(),
				"_sp_selfcode_tip", LgtUtils.appendUserId(
						"lgt_bindmobile_time"), System.currentTimeMillis());
		HexinCBASUtil.sendPagefunctionPointCBAS("buzaixianshi");
		if (LgtContent.getBindMobileDialog(content) != null) {
			LgtContent.getBindMobileDialog(content).dismiss();
		}
	}

}
