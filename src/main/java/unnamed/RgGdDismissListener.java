/*
 * When the popup closes, tells the owner page through its static closeDropdown hook.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.otc.OTCRgGd;

/**
 * 弹出窗口消失时通知所属页面
 */
public class RgGdDismissListener implements android.widget.PopupWindow.OnDismissListener {

    final OTCRgGd owner;

    public RgGdDismissListener(OTCRgGd owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        OTCRgGd.closeDropdown(owner);
    }
}
