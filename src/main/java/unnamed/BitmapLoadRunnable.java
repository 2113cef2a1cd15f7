/*
 * Loads BKNode's image from its URL through FirstPageImageLoader and shows it, passing a
 * BitmapDownloadCallback so download completion is reported to the node.
 */
package unnamed;

import android.graphics.Bitmap;

import com.evtanix.android.component.firstpage.BKNode;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;

/**
 * Loads the image of BKNode
 */
public class BitmapLoadRunnable implements Runnable{
    final BKNode node;
    public BitmapLoadRunnable(BKNode node) {
        this.node = node;
    }

    @Override
    public void run() {
        if (BKNode.getImageUrl(node) != null) {
            Bitmap resultBt = FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(), BKNode.getImageUrl(node), new BitmapDownloadCallback(this), true);
            // A null result leaves the image view as it is; a bitmap is passed through
            // ThemeManager.getTransformedBitmap before display.
            if (resultBt != null) {
                BKNode.getImageView(node).setImageBitmap(ThemeManager.getTransformedBitmap(resultBt));
            }
        }
    }

}
