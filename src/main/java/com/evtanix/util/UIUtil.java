/*
 * Helpers for TextViews: one shrinks the text size until a string fits a width, and the others
 * color numeric text by its sign using theme colors.
 */
package com.evtanix.util;

import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

public class UIUtil {

	// 迭代获取合适的文字大小
	public static void getSuitableTextSize(TextView textView, String text,
			float originSize, float maxWidth) {
		// Width is measured with the view's current paint, not with originSize, so originSize
		// should match the view's current size. Each pass that still does not fit sets the size 1
		// px smaller and recurses, which re-measures at the new size. It stops once width plus a 5
		// px margin is below maxWidth or the size reaches 1 px. Example: 215 ≥ 200 at 30 px leads
		// to a retry at 29 px.
		float textWidth = getTextWidth(textView, text);
		textWidth = textWidth + 5;

		if (textWidth >= maxWidth && originSize > 1.0f) {
			originSize = originSize - 1.0f;
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originSize);

			getSuitableTextSize(textView, text, originSize, maxWidth);
		}
	}

	// 测算指定文字，指定在TextView上的宽度
	private static float getTextWidth(TextView mTextView, String text) {
		if (mTextView == null) {
			return 0;
		}

		Paint paint = mTextView.getPaint();
		float textLength = paint.measureText(text);
		// Padding is added because the text has to fit inside it.
		textLength = textLength + mTextView.getPaddingLeft() + mTextView.getPaddingRight();
		
		return textLength;
	}

	public static void setTextWithColor(TextView v, String content){
		setTextWithColor(v, content, "--");
	}
	
	// 根据涨跌，设置显示颜色
	public static void setTextWithColor(TextView v, String content, String defaultContent) {		
		// The converted number decides the color, but the original content is what is shown.
		String number = CurrencyUtil.currencyTurnNumberCN(content);
		TextView mTextView = v;
		if (mTextView == null) {
			return;
		}

		if (number != null && !"".equals(number) && HexinUtils.isNumerical(number) && !HexinUtils.isScientificNotation(number)) {
			Double temp = Double.parseDouble(number);
			// Zero uses text_dark_color, a positive value uses new_red and gets a '+' if it lacks
			// one, and a negative value uses new_blue. Non-numeric or scientific-notation input
			// shows defaultContent in text_dark_color.
			if (temp == 0) {
				mTextView.setTextColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.text_dark_color));
			} else if (temp > 0) {
				mTextView.setTextColor(ThemeManager.getColor(HexinApplication.getHxApplication(),R.color.new_red));
				if (!content.startsWith("+")) {
					content = "+" + content;
				}
			} else {
				mTextView.setTextColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.new_blue));
			}
			mTextView.setText(content);
		} else {
			mTextView.setText(defaultContent);
			mTextView.setTextColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.text_dark_color));
		}
	}
}
