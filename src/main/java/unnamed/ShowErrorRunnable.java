package unnamed;

import com.evtanix.android.weituo.hkstock.WithDrawalsHK;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

/**
 * Any other server text on the HK-connect withdrawals page goes into its empty-list note, without
 * the text's last character, as on the component copy of the page. Null or empty text leaves the
 * note as it is.
 */
public class ShowErrorRunnable implements Runnable {

	final WithDrawalsHK page;

	final StuffTextStruct response;

	public ShowErrorRunnable(WithDrawalsHK page, StuffTextStruct response) {
		this.page = page;
		this.response = response;
	}

	@Override
	public void run() {
		if (WithDrawalsHK.getAdapter(this.page) != null) {
			WithDrawalsHK.getAdapter(this.page).notifyDataSetChanged();
		}
		String content = this.response.getContent();
		if (content != null && !"".equals(content) && WithDrawalsHK.getEmptyView(this.page) != null) {
			WithDrawalsHK.getEmptyView(this.page).setText(content.substring(0, content.length() - 1));
		}
	}
}
