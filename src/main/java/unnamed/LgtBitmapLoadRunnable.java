/*
 * Loads LGTNode's image through FirstPageImageLoader, using the node tag as the source, and
 * registers an LgtBitmapDownloadCallback for completion.
 */
package unnamed;

import android.graphics.Bitmap;

import com.evtanix.android.component.firstpage.LGTNode;
import com.evtanix.plat.android.HexinApplication;

/**
 * Loads the image of LGTNode
 */
public class LgtBitmapLoadRunnable implements Runnable{
    final LGTNode node;
    public LgtBitmapLoadRunnable(LGTNode node) {
        this.node = node;
    }

    @Override
    public void run() {
        if (LGTNode.getNodeTag(node) != null) {
            Bitmap resultBt = FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(), LGTNode.getNodeTag(node), new LgtBitmapDownloadCallback(this), true);
            // Unlike the BKNode loader, the bitmap is shown untransformed; a null result leaves
            // the view unchanged.
            if (resultBt != null) {
                LGTNode.getImageView(node).setImageBitmap(resultBt);
            }
        }
    }
}
