/*
 * Click listener for a guide page that calls ChangePage on the activity held by the page's outer
 * adapter, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.zalravel.tzt.android.widget.viewflow.ViewAdapter;

public class ViewHolderClickListener implements View.OnClickListener {
	final ViewAdapter.GuidePageView viewHolder;

	public ViewHolderClickListener(ViewAdapter.GuidePageView guidePageView) {
		this.viewHolder = guidePageView;
	}

	@Override
	public void onClick(View v) {
		// 转到下一个Activity
		viewHolder.getOuterAdapter().pActivity.ChangePage();
	}
}
