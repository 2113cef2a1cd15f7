/*
 * Click listener with the same behaviour: each click on its view calls click on the stored
 * coloured text view.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionColorfullTextView;

public class ColorfulTextClickListenerB implements View.OnClickListener {
	final StockOptionColorfullTextView colorfultext;

	public ColorfulTextClickListenerB(StockOptionColorfullTextView textView) {
		colorfultext = textView;
	}

	public final void onClick(View view) {
		colorfultext.click();
	}
}
