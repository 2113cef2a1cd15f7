/*
 * Loads the VIP entry's icon from its image URL and, when a bitmap is available, shows a
 * theme-transformed copy in the icon view.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.VIPEntryNodeQsYunYing;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;

public class VipImageRunnable implements Runnable {

    final VIPEntryNodeQsYunYing owner;

    public VipImageRunnable(VIPEntryNodeQsYunYing ying) {
        this.owner = ying;
    }

    @Override
    public void run() {
        if (VIPEntryNodeQsYunYing.getImageUrl(this.owner) != null) {
            // The result, possibly null, is stored on the owner, which also serves as the download
            // callback; a null URL skips loading entirely.
            VIPEntryNodeQsYunYing.setBitmap(this.owner, FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(), VIPEntryNodeQsYunYing.getImageUrl(this.owner), this.owner, true));
            if (VIPEntryNodeQsYunYing.getBitmap(this.owner) != null) {
                VIPEntryNodeQsYunYing.getIconView(this.owner).setImageBitmap(ThemeManager.getTransformedBitmap(VIPEntryNodeQsYunYing.getBitmap(this.owner)));
            }
        }

    }
}
