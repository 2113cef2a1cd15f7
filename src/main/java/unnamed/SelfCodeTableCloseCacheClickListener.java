/*
 * Close button of the container's message bar. It logs the click, hides the bar with GONE so it no
 * longer takes layout space, and clears the push badge through PushBadgeHelper. It navigates
 * nowhere.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.component.push.PushBadgeHelper;
import android.view.View;

import com.evtanix.android.component.hangqing.HangQingSelfCodeTableContainer;

public class SelfCodeTableCloseCacheClickListener implements View.OnClickListener {

	public void onClick(View v) {
		HexinCBASUtil.logClick("");
		HangQingSelfCodeTableContainer.getMessageBar(container).setVisibility(View.GONE);
		PushBadgeHelper.getInstance().clearBadge();
	}

	final HangQingSelfCodeTableContainer container;
	
	public SelfCodeTableCloseCacheClickListener(HangQingSelfCodeTableContainer cont) {
		container = cont;
	}
}
