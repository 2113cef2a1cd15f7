/*
 * Makes a TextView's text wrap beside another view by giving its first lines a left margin as wide
 * as that view. The number of indented lines is the view's measured height divided by the text
 * size, minus one. The TextView's RIGHT_OF rule is then cleared so the text can run under the
 * view. This requires API 8 or later and a TextView inside a RelativeLayout.
 */
package com.evtanix.android.xinan;

import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FlowTextHelper {
	private static boolean mNewClassAvailable = false;
	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			mNewClassAvailable = true;
	}

	public static void tryFlowText(String txt, View viewToWrapAround,
			TextView tv, Display display) {
		if (!mNewClassAvailable) {
			// Old phones won't wrap around.
			return;
		}

		// get width and height of view to wrap around
		viewToWrapAround.measure(display.getWidth(), display.getHeight());
		int wrapHeight = viewToWrapAround.getMeasuredHeight();
		int wrapWidth = viewToWrapAround.getMeasuredWidth();

		// getTextSize returns a float, so this is float division. For example, a 120 px tall view
		// and a 20 px text size give round(6.0) - 1 = 5 indented lines.
		int lines = Math.round(wrapHeight / tv.getPaint().getTextSize()) - 1;

		SpannableString ss = new SpannableString(txt);
		ss.setSpan(new MyLeadingMarginSpan2(lines, wrapWidth), 0, ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv.setText(ss);

		// drop the right-of rule of the textview
		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) tv
				.getLayoutParams();
		int[] rules = lp.getRules();
		rules[RelativeLayout.RIGHT_OF] = 0;
	}
}
