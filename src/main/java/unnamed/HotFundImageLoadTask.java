/*
 * Puts the hot-fund node's icon into its icon view, but only when the icon URL passes isValidText
 * and FirstPageImageLoader returns a usable bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.evtanix.android.component.firstpage.qs.HotFundNodeQS;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;

public class HotFundImageLoadTask implements Runnable {
    final HotFundNodeQS node;

    public HotFundImageLoadTask(HotFundNodeQS view) {
        node = view;
    }

    @Override
    public void run() {
        if (node.isValidText(HotFundNodeQS.getIconUrl(node))) {
            // No callback is passed and the last flag is false, so this task does nothing more
            // when no bitmap is returned.
            Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(), HotFundNodeQS.getIconUrl(node), null, false);
            // Recycled bitmaps are skipped, because drawing one would fail.
            if (bitmap != null && !bitmap.isRecycled()) {
                HotFundNodeQS.getIconView(node).setImageBitmap(ThemeManager.getTransformedBitmap(bitmap));
                HotFundNodeQS.getIconView(node).setVisibility(View.VISIBLE);
            }
        }
    }
}
