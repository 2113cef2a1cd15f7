/*
 * Forwards a click on any page to the guide view that owns the adapter, through its static
 * page-click hook.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.view.GuideView;

/** Handles a click on a guide page. */
public class PagerAdapterClickListener implements View.OnClickListener {
    final GuideView.MyPagerAdapter adapter;
    public PagerAdapterClickListener(GuideView.MyPagerAdapter a) { this.adapter = a; }

    @Override
    public void onClick(View v) {
        GuideView.onPageClick(adapter.guideView);
    }
}
