/*
 * Dialog button handler that cancels the call held by the outer prompt, passes the host activity
 * and false to H5PayActivity.a, resets l.a from l.a(), and finally finishes the host activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.alipay.sdk.app.H5PayActivity;

final class H5PayCancelClickListener implements DialogInterface.OnClickListener {
	final H5PayPrompt outer;
    
    H5PayCancelClickListener(H5PayPrompt outer) {
        super();
        this.outer = outer;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.outer.call.cancel();
        H5PayActivity.a(this.outer.host.activity, false);
        com.alipay.sdk.app.l.a = com.alipay.sdk.app.l.a();
        this.outer.host.activity.finish();
    }
}
