/*
 * Reset click on the feedback page: shows the default items again and turns search off, so
 * FeedBackSendPageTextWatcher schedules no searches until search is turned back on.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.FeedBackSendPage;

public class FeedBackSendResetClickListener implements View.OnClickListener {
	final FeedBackSendPage page;
	public FeedBackSendResetClickListener(FeedBackSendPage page) {
		this.page = page;
	}
	public void onClick(View v) {
		FeedBackSendPage.showItems(this.page, FeedBackSendPage.getDefaultItems(page));
		FeedBackSendPage.setSearchEnabled(this.page, false);
	}
}
