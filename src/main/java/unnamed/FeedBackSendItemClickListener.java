/*
 * Click listener bound to one feedback item: it forwards the click, with that item, to the page's
 * ItemClickHandler through its static onItemClick.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.FeedBackSendPage;

public class FeedBackSendItemClickListener implements View.OnClickListener {
	final FeedBackSendPage.ItemClickHandler listener;
	final FeedBackSendPage.FeedBackItem item;
	public FeedBackSendItemClickListener(FeedBackSendPage.ItemClickHandler listener, FeedBackSendPage.FeedBackItem item) {
		this.listener = listener;
		this.item = item;
	}
	@Override
	public void onClick(View arg0) {
		FeedBackSendPage.ItemClickHandler.onItemClick(this.listener, this.item);
	}
}
