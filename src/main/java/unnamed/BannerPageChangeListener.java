/*
 * Keeps the banner's endless paging seamless. onPageSelected records the new position, a direction
 * flag and the real page, then lights the matching indicator. The scroll callbacks jump without
 * animation from the copy pages at either end (0 and pageCount - 1) to the real pages they mirror.
 * Every callback is then passed on to the banner's page listener, if set.
 */
package unnamed;

import android.support.v4.view.ViewPager;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final BannerView banner;

    BannerPageChangeListener(BannerView banner) {
        this.banner = banner;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (banner.loop) {
            if (arg0 != ViewPager.SCROLL_STATE_DRAGGING) {
                // Acts whenever the pager is not being dragged, using the page last recorded by
                // onPageSelected. For example, with pageCount 5, landing on copy page 4 jumps to
                // page 1.
                if (0 == banner.lastPosition) {
                    banner.viewPager.setCurrentItem(banner.pageCount - 2, false);
                } else if (banner.lastPosition == banner.pageCount - 1) {
                    banner.viewPager.setCurrentItem(1, false);
                }
            }
        }
        if (banner.pageListener != null) {
            banner.pageListener.onPageScrollStateChanged(arg0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!banner.loop) {
            // For the other direction, the jump happens once the scroll offset has dropped below
            // 0.01, so the pager has all but settled on the copy page.
            if (positionOffset < 1.0E-002) {
                if (position == 0) {
                    banner.viewPager.setCurrentItem(banner.pageCount - 2, false);
                } else if (position == banner.pageCount - 1) {
                    banner.viewPager.setCurrentItem(1, false);
                }
            }
        }
        if (banner.pageListener != null) {
            banner.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        banner.currentPosition = position;
        // loop ends true after a forward move or after leaving the last copy page. It ends false
        // after a backward move or after leaving page 0.
        if (banner.lastPosition < position && banner.lastPosition != 0) {
            banner.loop = true;
        } else if (banner.lastPosition == banner.pageCount - 1) {
            banner.loop = true;
        }

        if (banner.lastPosition > position && banner.lastPosition != banner.pageCount - 1) {
            banner.loop = false;
        } else if (0 == banner.lastPosition) {
            banner.loop = false;
        }
        banner.lastPosition = position;

        // 重置真实页
        if (0 == position) {
            banner.realPosition = banner.pageCount - 2;
        } else if (position == banner.pageCount - 1) {
            banner.realPosition = 1;
        } else {
            banner.realPosition = position;
        }
        // Indicator i is lit when realPosition is i + 1; with pageCount 5, page 0 maps to
        // realPosition 3 and lights indicator 2.
        for (int i = 0; i < banner.indicators.length; i++) {
            if (i == banner.realPosition - 1) {
                banner.indicators[i].setSelected(true);
            } else {
                banner.indicators[i].setSelected(false);
            }
        }
        if (banner.pageListener != null) {
            banner.pageListener.onPageSelected(position);
        }
    }
}
