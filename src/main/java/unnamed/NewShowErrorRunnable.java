package unnamed;

import com.evtanix.android.weituo.hkstock.WithDrawalsHKNew;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

/**
 * Any other server text on the new HK-connect withdrawals page goes into its empty-list note,
 * without the text's last character, as on the component copy of the page. Null or empty text
 * leaves the note as it is.
 */
public class NewShowErrorRunnable implements Runnable {

	final WithDrawalsHKNew page;

	final StuffTextStruct response;

	public NewShowErrorRunnable(WithDrawalsHKNew page, StuffTextStruct response) {
		this.page = page;
		this.response = response;
	}

	@Override
	public void run() {
		String content = this.response.getContent();
		if (content != null && !"".equals(content)) {
			WithDrawalsHKNew.getEmptyView(this.page).setText(content.substring(0, content.length() - 1));
		}
	}
}
