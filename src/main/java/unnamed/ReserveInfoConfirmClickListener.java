/*
 * Confirm handler for the dialog that ShowReserveInfoRunnable builds. It validates the trimmed
 * input and, on rejection, shows a toast and leaves the dialog open. Otherwise it clears the
 * host's check flag, sends the text in one of two request forms chosen by the host's account
 * nature type, and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;
import com.evtanix.middleware.MiddlewareProxy;

class ReserveInfoConfirmClickListener implements View.OnClickListener {
    final ShowReserveInfoRunnable owner;
    final TextView input;
    final Dialog dialog;

    ReserveInfoConfirmClickListener(ShowReserveInfoRunnable r, TextView i, Dialog d) {
        owner = r; input = i; dialog = d;
    }

    @Override
    public void onClick(View v) {
        boolean keep = true;
        String t = input.getText().toString().trim();
        // Rejects blank input, more than 20 characters after trimming, or text checkAccountChars
        // refuses.
        if (t == null || "".equals(t) || t.length() > 20 || !AbstractWeituoLogin.checkAccountChars(owner.host, t))
            keep = false;

        // On rejection the method returns before the check flag is touched, so the dialog stays
        // open and the user can correct the text.
        if (!keep) {
            ToastWindow.makeToast(owner.host.getContext(),
            "\u9884\u7559\u4fe1\u606f\u8f93\u5165\u4e0d\u5408\u6cd5", 2000, 4).show();
            return;
        }

        // Cleared before the request; WeituoLoginDismissListener reads this flag when the dialog
        // closes and skips its post-login steps while it is false.
        AbstractWeituoLogin.setCheckEnabled(owner.host, false);
        // Nature type 2 sends the text under control id 36633 with request id 1840; every other
        // type uses 36910 and 20306. For example, input " abc " is sent as ctrlvalue_0=abc.
        if (owner.host.mAccountNatureType == 2) {
                StringBuffer req = new StringBuffer()
                    .append("ctrlcount=1\n")
                    .append("ctrlid_0=36633\n")
                    .append("ctrlvalue_0=")
                    .append(t);
                int instanceId = owner.host.getInstanceid();
                MiddlewareProxy.request(2602, 1840, instanceId, req.toString());
        } else {
                StringBuffer req = new StringBuffer()
                    .append("ctrlcount=1\n")
                    .append("ctrlid_0=36910\n")
                    .append("ctrlvalue_0=")
                    .append(t);
                int instanceId = owner.host.getInstanceid();
                MiddlewareProxy.request(2602, 20306, instanceId, req.toString());
        }
        // Dismissal comes after the request and fires the dismiss listener that
        // ShowReserveInfoRunnable set.
        if (dialog != null) dialog.dismiss();
    }
}
