/*
 * Closes the bind-mobile dialog of an LgtContent. Each click first sends a page function point to
 * HexinCBASUtil, then dismisses the content's dialog if it has one.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.lgt.LgtContent;

public class LgtBindMobileCloseListener implements View.OnClickListener {
	
	final LgtContent content;
	
	public LgtBindMobileCloseListener(LgtContent content) {
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		HexinCBASUtil.sendPagefunctionPointCBAS("guanbi");
		// With no dialog the click only records the point; without this check a click before any
		// dialog exists would throw.
		if (LgtContent.getBindMobileDialog(content) != null) {
			LgtContent.getBindMobileDialog(content).dismiss();
		}
	}

}
