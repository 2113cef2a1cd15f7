/*
 * Shows or hides the adviser header image according to the view's extra-info string, which is used
 * as the image URL. A non-empty value goes to FirstPageImageLoader together with an
 * AdviserImageCallback, so the loader can call back when a download completes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.component.firstpage.qs.GoldAdviserNodeQS;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;

public class AdviserImageLoadTask implements Runnable {

    final GoldAdviserNodeQS adviserView;

    public AdviserImageLoadTask(GoldAdviserNodeQS view) {
        this.adviserView = view;
    }

    @Override
    public void run() {
        // A null or empty value hides the header, so no earlier image stays on screen.
        if (!TextUtils.isEmpty(GoldAdviserNodeQS.extraInfoOf(adviserView))) {
            Bitmap bm = FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(), GoldAdviserNodeQS.extraInfoOf(adviserView), new AdviserImageCallback(this), true);
            // When the loader returns null, the header keeps its current image and visibility.
            if (bm != null) {
                GoldAdviserNodeQS.headerImageOf(adviserView).setImageBitmap(ThemeManager.getTransformedBitmap(bm));
                GoldAdviserNodeQS.headerImageOf(adviserView).setVisibility(View.VISIBLE);
            }
        } else {
            GoldAdviserNodeQS.headerImageOf(adviserView).setVisibility(View.GONE);
        }
    }
}
