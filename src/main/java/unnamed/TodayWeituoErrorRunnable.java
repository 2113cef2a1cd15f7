/*
 * Replaces the TodayWeituo list with an error message taken from a text reply. The adapter is
 * notified, the title shows the message and the list is hidden.
 */
package unnamed;

import android.view.View;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.weituo.component.TodayWeituo;

public class TodayWeituoErrorRunnable implements Runnable {
	final TodayWeituo weituo;
	final StuffTextStruct errorResponse;

	public TodayWeituoErrorRunnable(TodayWeituo todayWeituo, StuffTextStruct errorResponse) {
		this.weituo = todayWeituo;
		this.errorResponse = errorResponse;
	}

	@Override
	public void run() {
		TodayWeituo.getAdapter(this.weituo).notifyDataSetChanged();
		TodayWeituo.getTitleView(this.weituo).setVisibility(View.VISIBLE);
		// The last character of the content is dropped; for example, "abc" shows "ab". The content
		// must be non-empty, or substring throws.
		TodayWeituo.getTitleView(this.weituo).setText(this.errorResponse.getContent().substring(0, this.errorResponse.getContent().length() - 1));
		this.weituo.listView.setVisibility(View.GONE);
	}
}
