/*
 * Rebuilds the feedback page's item container from a list of QuestionItem entries, one view per
 * item. It then sets the list background color from the theme on the page's parent when that
 * parent is a ScrollView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.evtanix.android.component.FeedBackSendPage;
import com.evtanix.android.theme.ThemeManager;

import java.util.ArrayList;

public class FeedBackSendRefreshTask implements Runnable {
	final FeedBackSendPage page;
	final ArrayList items;
	public FeedBackSendRefreshTask(FeedBackSendPage page, ArrayList items) {
		this.page = page;
		this.items = items;
	}

	public void run() {
		// A null or empty list, or a missing container, leaves the current views and background as
		// they are.
		if (FeedBackSendPage.getItemContainer(page) != null && items != null && items.size() > 0) {
			FeedBackSendPage.getItemContainer(page).removeAllViews();
			int totalNum = items.size();
			for (int i = 0; i < totalNum; i++) {
				// Every element must be a QuestionItem; any other type throws ClassCastException
				// partway through, after the old views have been removed.
				FeedBackSendPage.QuestionItem item = (FeedBackSendPage.QuestionItem) items.get(i);
				View view = FeedBackSendPage.createItemView(page, item);
				// Items for which createItemView returns null are skipped, so the container can
				// hold fewer views than the list has items.
				if (view != null) {
					FeedBackSendPage.getItemContainer(page).addView(view);
				}
			}
			Context context = page.getContext();
			int listBgColor = ThemeManager.getColor(context, 2131493245);
			ViewParent parent = page.getParent();
			// Only the direct parent is checked; a ScrollView further up the tree is not colored.
			if (parent instanceof ScrollView) {
				ScrollView scroll = (ScrollView) parent;
				scroll.setBackgroundColor(listBgColor);
			}
		}
	}
}
