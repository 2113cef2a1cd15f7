/*
 * One-shot layout listener that, once the title view has been measured, sizes the login button to
 * the title's width, with a quarter of that width as its height.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.evtanix.android.component.UserCenter;

public class UserCenterLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	final UserCenter center;

	public UserCenterLayoutListener(UserCenter center) {
		this.center = center;
	}

	/* (non-Javadoc)
	 * @see android.view.ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()
	 */
	@Override
	public void onGlobalLayout() {
		// The listener is removed first so the resize runs only once; setLayoutParams requests
		// another layout pass.
		UserCenter.getTitleView(center).getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
		ViewGroup.LayoutParams params = UserCenter.getLoginButton(center)
				.getLayoutParams();
		params.width = UserCenter.getTitleView(center).getMeasuredWidth();
		// Integer division: a title 1080 px wide gives a button of 1080 by 270.
		params.height = params.width / 4;
		UserCenter.getLoginButton(center).setLayoutParams(params);
	}
}
