/*
 * Runnable that moves the animation label to the given index. When the texts differ, it sets the
 * second view to s2 and the first view to a fixed label, and makes both white.
 */
package unnamed;

import android.graphics.Color;
import android.widget.TextView;

import com.evtanix.android.component.hangqing.qiquan.QiQuanAnimationLabel;

public class QiQuanTypePriceUpdateTask implements Runnable {
	private final QiQuanAnimationLabel label;
	private final int index;
	private final String s1;
	private final TextView tv1;
	private final String s2;
	private final TextView tv2;

	public QiQuanTypePriceUpdateTask(final QiQuanAnimationLabel label, final int index, 
			final String s1, final TextView tv1, final String s2, final TextView tv2) {
		this.label = label;
		this.index = index;
		this.s1 = s1;
		this.tv1 = tv1;
		this.s2 = s2;
		this.tv2 = tv2;
	}

	@Override
	public void run() {
		QiQuanAnimationLabel.updateIndex(label, index);		
		// The update is skipped only when s1 equals tv1's current text and s2 is non-null, is not
		// "--" and equals tv2's text. A null s1, a null s2 or an s2 of "--" always forces the
		// update.
		if ((s1 == null 
				|| !s1.equals(tv1.getText().toString()))
				|| (s2 == null 
						|| s2.equals("--") || !s2.equals(tv2.getText().toString()))) {
			tv2.setText(s2);
			tv1.setText("T型报价");
			tv2.setTextColor(Color.WHITE);
			tv1.setTextColor(Color.WHITE);
		}
	}

}
