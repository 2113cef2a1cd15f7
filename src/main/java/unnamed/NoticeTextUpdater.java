/*
 * Refreshes the notice pager: it shows the new text if there is any, then tries to swap in the
 * notice image loaded from the pager's image URL.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.component.firstpage.qs.NoticeViewPagerQs;
import com.evtanix.android.theme.ThemeManager;

public class NoticeTextUpdater implements Runnable {
    final NoticeViewPagerQs pager;
    final String text;

    public NoticeTextUpdater(NoticeViewPagerQs qs, String text) {
        this.pager = qs;
        this.text = text;
    }

    @Override
    public void run() {
        // A null or empty text leaves the current text in place.
        if (this.text != null && !TextUtils.isEmpty(this.text)) {
            NoticeViewPagerQs.getNoticeTextView(this.pager).setText(this.text);
        }

        // Loads only when the URL is non-empty and the image view is not yet visible.
        if (!TextUtils.isEmpty(NoticeViewPagerQs.getImageUrl(this.pager)) && NoticeViewPagerQs.getNoticeImageView(this.pager).getVisibility() != View.VISIBLE) {
            // The pager is passed as the download callback; if no bitmap comes back now, this run
            // changes nothing else.
            Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(this.pager.getContext(), NoticeViewPagerQs.getImageUrl(this.pager), this.pager, true);
            if (bitmap != null) {
                Bitmap transformedBitmap = ThemeManager.getTransformedBitmap(bitmap);
                // Once the themed image is shown the text view is hidden, and the visibility check
                // above then skips loading on later runs.
                NoticeViewPagerQs.getNoticeImageView(this.pager).setImageBitmap(transformedBitmap);
                NoticeViewPagerQs.getNoticeImageView(this.pager).setVisibility(View.VISIBLE);
                NoticeViewPagerQs.getNoticeTextView(this.pager).setVisibility(View.GONE);
            }

        }
    }
}
