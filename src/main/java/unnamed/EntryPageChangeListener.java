/*
 * Follows page changes in the owner's pager: while the pager is dragged it moves the page
 * indicator, and when scrolling settles it logs which page was left and which was reached.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.support.v4.view.ViewPager;

import com.evtanix.android.component.firstpage.qs.EntryListQs;

// ViewPager 页面滑动监听
public class EntryPageChangeListener implements ViewPager.OnPageChangeListener {

    final /* synthetic */ EntryListQs owner;

    public EntryPageChangeListener(EntryListQs owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        // The old lastPosition is copied into currentPage before lastPosition takes the new value,
        // so afterwards currentPage is the page left and lastPosition the page selected.
        EntryListQs.setCurrentPage(owner,
                EntryListQs.getLastPosition(owner));
        EntryListQs.setLastPosition(owner, position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        EntryListQs.getPageIndex(owner)
                .setCurrentIndex(position);
        // The owner is redrawn so the indicator follows the drag.
        owner.invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // An event is logged only when the settled page differs from
        // the previous one, e.g. "scroll.0.to.2".
        if (state == ViewPager.SCROLL_STATE_IDLE && EntryListQs.getCurrentPage(owner) != EntryListQs
                        .getLastPosition(owner)) {
            HexinCBASUtil.logEvent(String.format("scroll.%s.to.%s",
                    EntryListQs.getCurrentPage(owner),
                    EntryListQs.getLastPosition(owner)));
        }
    }
}
