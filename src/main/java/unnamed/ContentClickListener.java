package unnamed;

import android.view.View;

import com.evtanix.android.component.push.PushMessageContentComponent;

/**
 * Action button of a push message: a message whose extend data names a message type opens the
 * new-stock subscription, a plain link opens in the mall page.
 */
public class ContentClickListener implements View.OnClickListener {
	final PushMessageContentComponent content;

	public ContentClickListener(PushMessageContentComponent content) {
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		if (PushMessageContentComponent.getMsgType(content) != null) {
			content.gotoNewStockApply();
		} else {
			content.gotoHrefInMall();
		}
	}
}
