/*
 * Loads the node's image only when the node says its url should be shown, and shows a
 * theme-transformed copy in the node's icon view when a bitmap comes back at once.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.evtanix.android.component.firstpage.qs.TZCKZixunNodeQs;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;

public class TzckZixunBitmapLoadRunnable implements Runnable {
    final TZCKZixunNodeQs owner;

    public TzckZixunBitmapLoadRunnable(TZCKZixunNodeQs qs) {
        this.owner = qs;
    }

    @Override
    public void run() {
        if (this.owner.shouldShowImage(TZCKZixunNodeQs.getImageUrl(this.owner))) {
            // A null bitmap skips the rest and leaves the icon as it is; a callback built on this
            // runnable goes to the loader with the url.
            Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(), TZCKZixunNodeQs.getImageUrl(this.owner), new BitmapLoadCallback(this), true);
            if (bitmap != null) {
                Bitmap transformedBitmap = ThemeManager.getTransformedBitmap(bitmap);
                TZCKZixunNodeQs.getIconView(this.owner).setImageBitmap(transformedBitmap);
                TZCKZixunNodeQs.getIconView(this.owner).setVisibility(View.VISIBLE);
            }
        }

    }
}
