/*
 * Back button handling for the feedback page: a click acts only when it is on the page's own back
 * button and the page's context is a LoginAndRegisterActivity, which is then told to go back. Any
 * other view or context is ignored.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.evtanix.android.component.FeedBackSendPage;
import com.evtanix.plat.android.LoginAndRegisterActivity;

public class FeedBackSendLoginClickListener implements View.OnClickListener {
	final FeedBackSendPage page;
	public FeedBackSendLoginClickListener(FeedBackSendPage page) {
		this.page = page;
	}

	public void onClick(View v) {
		if (v == FeedBackSendPage.getBackButton(page)) {
			Context context = page.getContext();
			if (context instanceof LoginAndRegisterActivity) {
				LoginAndRegisterActivity activity = (LoginAndRegisterActivity) context;
				activity.goBack();
			}
		}
	}
}
