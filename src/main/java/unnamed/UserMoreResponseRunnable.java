/*
 * Parses a list reply into PageData. It either shows an error toast or passes the data to the
 * view's parser along with the request's refresh flag.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.R;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.moni.WeituoLoginMoniUserMore;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;

public class UserMoreResponseRunnable implements Runnable {

	public UserMoreResponseRunnable(WeituoLoginMoniUserMore.MoniListRequest moniListRequest, StuffBaseStruct message) {
		request = moniListRequest;
		this.message = message;
	}

	@Override
	public void run() {
		PageData pageData = new PageData();
		// The message is cast to StuffResourceStruct without a check, so only resource replies may
		// be posted here.
		HexinUtils.stuffXml(new ByteArrayInputStream(((StuffResourceStruct) message).getBuffer()), pageData);
		// Any code other than "0" is an error. Its title is shown, or the weituo_confirm_error
		// string when the title is empty.
		if (!"0".equals(pageData.code)) {
			if (!"".equals(pageData.title)) {
				ToastWindow.makeToast(request.moreView.getContext(), pageData.title, 2000, 0).show();
			} else {
				ToastWindow.makeToast(request.moreView.getContext(), request.moreView.getResources().getString(R.string.weituo_confirm_error), 2000, 0).show();
			}
		} else {
			WeituoLoginMoniUserMore.parseResponse(request.moreView, pageData, WeituoLoginMoniUserMore.getRefreshFlag(request));
		}
	}

	final WeituoLoginMoniUserMore.MoniListRequest request;
	final StuffBaseStruct message;

}
