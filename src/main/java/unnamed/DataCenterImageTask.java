/*
 * Loads the data center image for a DataCenterNodeQS and, when a usable bitmap comes back, shows
 * it theme-transformed and makes the image view visible.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.evtanix.android.component.firstpage.qs.DataCenterNodeQS;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;

/**
 * 加载数据中心图片的task
 */
public class DataCenterImageTask implements Runnable {

    /**
     * 当前外置的view
     */
    final DataCenterNodeQS nodeQS;

    /**
     * @param nodeQS
     */
    public DataCenterImageTask(DataCenterNodeQS nodeQS) {
        this.nodeQS = nodeQS;
    }

    @Override
    public void run() {
        if (nodeQS.isValidText(DataCenterNodeQS.getImageUrl(nodeQS))) {
            // No callback is passed, so when no bitmap comes back now, this task does nothing more
            // for it.
            Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(
                    HexinApplication.getInstance(), DataCenterNodeQS.getImageUrl(nodeQS), null, false);
            // A recycled bitmap is skipped just like null, so the view keeps its old image and
            // visibility.
            if (bitmap != null && !bitmap.isRecycled()) {
                DataCenterNodeQS.getImageView(nodeQS).setImageBitmap(ThemeManager.getTransformedBitmap(bitmap));
                DataCenterNodeQS.getImageView(nodeQS).setVisibility(View.VISIBLE);
            }
        }
    }
}
