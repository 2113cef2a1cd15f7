/*
 * Forwards a banner image tap to the banner's click listener, if one is set.
 */
package unnamed;

import android.view.View;

class BannerItemClickListener implements View.OnClickListener {
    final BannerView banner;

    final int position;

    BannerItemClickListener(BannerView banner, int position) {
        this.banner = banner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (banner.clickListener != null) {
            // The view index is shifted by one because imageViews[0] is the leading copy page.
            banner.clickListener.onItemClick(banner.imageViews[position + 1], position);
        }
    }
}
