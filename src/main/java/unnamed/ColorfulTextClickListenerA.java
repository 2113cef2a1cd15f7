/*
 * Click listener that forwards every click on its view to the coloured text view's click method,
 * whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionColorfullTextView;

public class ColorfulTextClickListenerA implements View.OnClickListener {
	final StockOptionColorfullTextView colorfultext;

	public ColorfulTextClickListenerA(StockOptionColorfullTextView colorfultextview) {
		colorfultext = colorfultextview;
	}

	public final void onClick(View view) {
		colorfultext.click();
	}
}
