/*
 * Loads a DJZXNode's image through the shared image loader and shows the theme-transformed bitmap
 * in the node's image view.
 */
package unnamed;

import android.graphics.Bitmap;

import com.evtanix.android.component.firstpage.qs.DJZXNode;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;

/**
 * 加载节点图片的task
 */
public class DJZXNodeImageTask implements Runnable {

    /**
     * 当前外置的view
     */
    final DJZXNode nodeQS;

    /**
     * @param nodeQS
     */
    public DJZXNodeImageTask(DJZXNode nodeQS) {
        this.nodeQS = nodeQS;
    }

    @Override
    public void run() {
        // When loadBitmap returns null, the view is left as it is, and the DJZXNodeBitmapListener
        // passed in refreshes the node after the download completes.
        if (DJZXNode.getImageUrl(nodeQS) != null) {
            Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(
                    HexinApplication.getInstance(), DJZXNode.getImageUrl(nodeQS),
                    new DJZXNodeBitmapListener(this), true);
            if (bitmap != null) {
                DJZXNode.getImageView(nodeQS).setImageBitmap(ThemeManager.getTransformedBitmap(bitmap));
            }
        }
    }

}
