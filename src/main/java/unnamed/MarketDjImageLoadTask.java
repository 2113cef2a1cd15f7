/*
 * Puts the market node's icon into its icon view, but only when the icon URL passes isValidText
 * and FirstPageImageLoader returns a usable bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.evtanix.android.component.firstpage.qs.MarketDjNodeQS;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;

public class MarketDjImageLoadTask implements Runnable {
    final MarketDjNodeQS node;

    public MarketDjImageLoadTask(MarketDjNodeQS view) {
        this.node = view;
    }

    @Override
    public void run() {
        if (node.isValidText(MarketDjNodeQS.getIconUrl(node))) {
            // No callback is passed and the last flag is false, so this task does nothing more
            // when no bitmap is returned.
            Bitmap bm = FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(), MarketDjNodeQS.getIconUrl(node), null, false);
            // Recycled bitmaps are skipped, because drawing one would fail.
            if (bm != null && !bm.isRecycled()) {
                MarketDjNodeQS.getIconView(node).setImageBitmap(ThemeManager.getTransformedBitmap(bm));
                MarketDjNodeQS.getIconView(node).setVisibility(View.VISIBLE);
            }
        }
    }
}
