package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoBankToStockLayout;

/**
 * A touch on the bank-to-stock page itself hides its keyboard; the touch goes on to the view.
 */
public class TouchListener implements View.OnTouchListener {

	final WeiTuoBankToStockLayout layout;

	public TouchListener(WeiTuoBankToStockLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == this.layout && WeiTuoBankToStockLayout.getKeyboard(this.layout) != null) {
			WeiTuoBankToStockLayout.getKeyboard(this.layout).hideSoftKeyboard();
		}
		return false;
	}
}
