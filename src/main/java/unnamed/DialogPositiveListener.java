package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evtanix.android.component.qs.xinan.JDZKhfwXiNan2;

/**
 * OK button of the call prompt of JDZKhfwXiNan2: opens the dialer with the service number (the
 * first item's text).
 */
public class DialogPositiveListener implements DialogInterface.OnClickListener {
	final JDZKhfwXiNan2 page;

	public DialogPositiveListener(JDZKhfwXiNan2 page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + JDZKhfwXiNan2.getItemOneText()));
		page.getContext().startActivity(intent);
	}
}
