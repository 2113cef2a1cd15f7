package unnamed;

import com.zalravel.tzt.android.base.TztWebViewDealUrlData;

public class DialPhoneClickListener implements android.content.DialogInterface.OnClickListener {
    final TztWebViewDealUrlData data;
    private final String phoneNumber;
    public DialPhoneClickListener(TztWebViewDealUrlData data, String phoneNumber) {
        this.data = data;
        this.phoneNumber = phoneNumber;
    }
    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // ACTION_CALL dials at once without showing the dialer and needs the CALL_PHONE
        // permission. Without it, the dialer is opened with the number instead.
        android.content.Intent vDial = new android.content.Intent(android.content.Intent.ACTION_CALL, android.net.Uri.parse("tel:" + phoneNumber));
        try {
            data.getContext().startActivity(vDial);
        } catch (SecurityException e) {
            data.getContext().startActivity(new android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + phoneNumber)));
        }
    }
}
