/*
 * Click handler for the service centre's call button: it opens the system dialer with the stored
 * number, or shows a toast when the device has no telephony, and then closes the dialog it was
 * built with.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;

import com.evtanix.android.component.firstpage.qs.ServiceCenterQs;
import com.evtanix.middleware.MiddlewareProxy;

public class DialPhoneListener implements View.OnClickListener {

    final String phoneNumber;
    final ServiceCenterQs owner;
    final Dialog dialog;

    public DialPhoneListener(ServiceCenterQs qs, Dialog dialog, String phoneNumber) {
        this.owner = qs;
        this.dialog = dialog;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        // With a null dialog the click does nothing at all, not even the dial.
        if (dialog != null) {
            TelephonyManager tm = (TelephonyManager) owner.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // A device with no phone type gets a toast instead of the dialer.
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                ToastWindow t = ToastWindow.makeToast(owner.getContext(), "该设备不能拨打电话", 2000, 4);
                t.show();
            } else {
                // ACTION_DIAL only pre-fills the dialer with "tel:" plus the number; the user
                // still places the call.
                Intent call = new Intent(Intent.ACTION_DIAL);
                call.setData(Uri.parse("tel:" + phoneNumber));
                MiddlewareProxy.getHexin().startActivity(call);
            }
            dialog.dismiss();
        }
    }
}
