/*
 * Drives banner auto-scrolling: each run reposts itself after intervalMillis, then moves forward
 * one page.
 */
package unnamed;

class AutoScrollTask implements Runnable {
    final BannerView banner;

    AutoScrollTask(BannerView banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        if (banner.viewPager.getChildCount() > 0) {
            banner.handler.postDelayed(this, banner.intervalMillis);
            banner.currentPosition++;
            // Wraps with modulo; for example, with pageCount 5, position 4 becomes 5 % 5 = 0.
            banner.viewPager.setCurrentItem(banner.currentPosition % banner.pageCount, true);
        }
    }
}
