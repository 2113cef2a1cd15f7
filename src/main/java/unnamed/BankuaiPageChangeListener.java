/*
 * Keeps a BankuaiViewPager's page index in step with ViewPager selection. Each selected position
 * is folded to 0 or 1 and written both to the pager's page-index object and to its stored current
 * position, and then the pager is redrawn.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.evtanix.android.component.hangqing.BankuaiViewPager;

public class BankuaiPageChangeListener implements ViewPager.OnPageChangeListener {
    final BankuaiViewPager viewPager;

    public BankuaiPageChangeListener(BankuaiViewPager pager) {
        viewPager = pager;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Folds any adapter position onto two slots. For example, position 5 becomes 1 and
        // position 4 becomes 0.
        position %= 2;
        BankuaiViewPager.getPageIndex(viewPager).setCurrentIndex(position);
        BankuaiViewPager.setCurrentPosition(viewPager, position);
        // Redraws the pager with the index just stored.
        viewPager.invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && BankuaiViewPager.getCurrentPosition(viewPager) == 0) {
        }
    }
}
