/*
 * Starts ImagePicker's image pick from the Activity that hosts the feedback page.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.evtanix.android.component.FeedBackSendPage;

public class FeedBackSendPageContextClickListener implements View.OnClickListener {
	final FeedBackSendPage page;
	public FeedBackSendPageContextClickListener(FeedBackSendPage page) {
		this.page = page;
	}
	@Override
	public void onClick(View v) {
		// The cast requires the page's context to be an Activity; any other context throws
		// ClassCastException here.
		Activity activity = (Activity) this.page.getContext();
		ImagePicker.getInstance().pickImage(activity);
	}
}
