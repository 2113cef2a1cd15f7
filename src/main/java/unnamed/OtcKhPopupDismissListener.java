package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.otc.OTCKHNew;

/**
 * The company list of the OTC account-opening page closed: the page hears of it, as OTCRgGd does
 * of its drop-down.
 */
public class OtcKhPopupDismissListener implements PopupWindow.OnDismissListener {
    final OTCKHNew owner;

    public OtcKhPopupDismissListener(OTCKHNew owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        OTCKHNew.dismissPopupOf(owner);
    }
}
