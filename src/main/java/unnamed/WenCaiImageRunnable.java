/*
 * Shows or hides the WenCaiXuanGuNodeQS icon according to its image URL, loading the image with a
 * WenCaiImageCallback so that a finished download refreshes the node.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.component.firstpage.qs.WenCaiXuanGuNodeQS;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;

public class WenCaiImageRunnable implements Runnable {
    final WenCaiXuanGuNodeQS owner;

    public WenCaiImageRunnable(WenCaiXuanGuNodeQS qs) {
        this.owner = qs;

    }


    @Override
    public void run() {
        if (!TextUtils.isEmpty(WenCaiXuanGuNodeQS.getUrl(this.owner))) {
            Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(), WenCaiXuanGuNodeQS.getUrl(this.owner), new WenCaiImageCallback(this), true);
            // A null bitmap leaves the icon's visibility as it was; a non-null one is themed and
            // made visible.
            if (bitmap != null) {
                Bitmap transformedBitmap = ThemeManager.getTransformedBitmap(bitmap);
                WenCaiXuanGuNodeQS.getIconView(this.owner).setImageBitmap(transformedBitmap);
                WenCaiXuanGuNodeQS.getIconView(this.owner).setVisibility(View.VISIBLE);
            }
        } else {
            // An empty or null URL hides the icon.
            WenCaiXuanGuNodeQS.getIconView(this.owner).setVisibility(View.GONE);
        }

    }
}
