/*
 * When the PopupWindow it is registered on closes, clears the owner's data manager and detaches it
 * with setDataManager(owner, null); with no manager attached it does nothing.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.kfsjj.JJZTG;

public class JJZTGDismissListener implements PopupWindow.OnDismissListener {
    JJZTG owner;

    public JJZTGDismissListener(JJZTG owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        if(JJZTG.getDataManager(owner) != null) {
            JJZTG.getDataManager(owner).clearData();
            JJZTG.setDataManager(owner, null);
        }
    }
}
