/*
 * Handler for the decision page. Message 1 refreshes the page's list adapter. Message 2 looks up a
 * row and loads it on the shared thread pool with the given width and height. Other codes are
 * ignored.
 */
package unnamed;

import com.evtanix.util.HexinThreadPool;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.v14.PageDecision;
import com.evtanix.android.component.v14.PageDecisionRow;

public class PageDecisionHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			PageDecision.getAdapter(pageDecision).notifyDataSetChanged();
			break;
		case 2:
			// Rows are keyed by position as a string, so position 3 looks up "3".
			PageDecisionRow pageDecisionItem = PageDecision.getRowMap(pageDecision).get(msg.getData().getInt("position") + "");
			HexinThreadPool.getThreadPool().execute(pageDecision.new RowLoadTask(pageDecisionItem, msg.getData().getInt("width"), msg.getData().getInt("height")));
			break;
		}
	}
	
	public PageDecisionHandler(PageDecision pd) {
		this.pageDecision = pd;
	}
	
	final PageDecision pageDecision;
}
