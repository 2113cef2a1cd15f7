/*
 * Fills two detail text views from the second lines of two captured strings: s goes to the view at
 * detail-id index 2, and s1 goes to the view at index 0.
 */
package unnamed;

import android.widget.TextView;

import com.evtanix.android.weituo.jhlc.JhlcProductRedemption;

public class RedemptionTextRunnable implements Runnable {
	final JhlcProductRedemption redemption;
	final String s;
	final String s1;

	public RedemptionTextRunnable(JhlcProductRedemption jhlcProductRedemption, String str, String str2) {
		this.redemption = jhlcProductRedemption;
		this.s = str;
		this.s1 = str2;
	}

	@Override // java.lang.Runnable
	public void run() {
		// The second line of each value is shown; the last found line is reused when a value has none.
		String text = null;
		// The detail-id array must have at least three entries, because indices 2 and 0 are read.
		TextView textView = (TextView) redemption.findViewById(JhlcProductRedemption.getDetailViewIds(redemption)[2]);
		if (s != null) {
			String[] split = s.split("\n");
			if (split.length > 1) {
				text = split[1];
			}
			if (text != null) {
				textView.setText(text);
			}
		}
		TextView textView2 = (TextView) redemption.findViewById(JhlcProductRedemption.getDetailViewIds(redemption)[0]);
		if (s1 != null) {
			// Because text carries over from s, s = "a\nb" with s1 = "c" shows "b" in both views.
			String[] split2 = s1.split("\n");
			if (split2.length > 1) {
				text = split2[1];
			}
			if (text != null) {
				textView2.setText(text);
			}
		}
	}
}
