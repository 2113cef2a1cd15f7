/*
 * Left title-button listener for Activity10061; only the return-back event acts, replaying it as a
 * back-key press, while the other two events are ignored.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.zalravel.tzt.android.widget.title.TztTitleBarLeftViewClickListener;
import com.zalravel.zxsckh.android.app.Activity10061;

public class TitleBarLeftClickListener10061 implements TztTitleBarLeftViewClickListener {
	@Override
	public void onViewBackPage(View arg0, int arg1) {
		
	}

	@Override
	public void onViewClick(View arg0, int arg1) {

	}

	@Override
	public void onViewReturnBack(View arg0, int arg1) {
		// The KeyEvent passed is null, so onKeyDown must not read it for the back key.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
	final Activity10061 activity;
	public TitleBarLeftClickListener10061(Activity10061 owner)
	{
		activity = owner;
	}
}
