/*
 * A row view for a single quote item. When inflation finishes, it looks up its child views once
 * and stores them in a ViewHolder set as its tag. Callers fetch that tag and call bind to fill in
 * the name, price, change and rate from one row of a TableData, applying theme colors on each
 * bind.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.android.component.hangqing.DigitalTextView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.util.HexinUtils;

import unnamed.TableData;

/*
 * 港股美股 单个 item view
 */
public class HkUsSingleStockItemView extends RelativeLayout {

	public HkUsSingleStockItemView(Context context) {
		super(context);
	}

	public HkUsSingleStockItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HkUsSingleStockItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Storing the holder as the tag lets binding code skip repeated findViewById calls.
		setTag(createViewHolder());
	}

	private ViewHolder createViewHolder() {
		ViewHolder holder = new ViewHolder();
		holder.background = findViewById(2131559847);
		holder.nameText = (DigitalTextView) findViewById(2131558948);
		holder.priceText = (DigitalTextView) findViewById(2131559850);
		holder.rateText = (DigitalTextView) findViewById(2131559687);
		holder.changeText = (DigitalTextView) findViewById(2131559707);
		holder.divider = findViewById(2131559851);
		holder.arrowImage = (ImageView) findViewById(2131559849);
		return holder;
	}

	public static class ViewHolder {
		View background;
		/** 名称 */
		DigitalTextView nameText;
		/** 最新 */
		DigitalTextView priceText;
		/** 箭头 */
		public ImageView arrowImage;
		/** 涨跌 */
		DigitalTextView changeText;
		/** 涨幅 */
		DigitalTextView rateText;
		/** 分隔符 */
		View divider;

		public void bind(TableData tableData, int paramIndex, Context context,
				boolean isFuture) {
			// The divider is hidden only for the first row; INVISIBLE keeps its space in the
			// layout.
			if (paramIndex == 0) {
				divider.setVisibility(View.INVISIBLE);
			} else {
				divider.setVisibility(View.VISIBLE);
			}
			int baseIndex = 0;
			int nameIndex = baseIndex + 55; // 名称
			int newPriceIndex = baseIndex + 4; // 最新价格
			int rateIndex = baseIndex + 10; // 涨幅
			int upDownIndex = baseIndex + 34818; // 涨跌
			// Futures rows read their fields from a separate set of column ids.
			if (isFuture) {
				nameIndex = baseIndex + 35354;
				newPriceIndex = baseIndex + 35350;
				rateIndex = baseIndex + 35351;
				upDownIndex = baseIndex + 35352;
			}

			// The background and fixed colors are read from the theme on every bind, so rows
			// follow theme changes.
			background.setBackgroundResource(ThemeManager.getDrawableRes(
					context, 2130838748));
			// 水平线
			divider.setBackgroundColor(ThemeManager.getColor(context,
					2131493288));
			// 股票名称
			nameText.setText(tableData.getString(paramIndex, nameIndex));
			nameText.setTextColor(ThemeManager.getColor(context,
					2131493832));
			priceText.setText(tableData.getString(paramIndex, newPriceIndex));
			priceText.setTextColor(ThemeManager.getColor(context,
					2131493286));

			// 涨跌
			String upDownValue = tableData.getString(paramIndex, upDownIndex);
			// The change and rate colors come from the table cells and pass through
			// getTransformedColor before they are applied.
			int upDownColor = tableData.getColor(paramIndex, upDownIndex);
			String upDownResult = HexinUtils.signValue(upDownValue,
					new StringBuffer());
			changeText.setText(upDownResult);
			upDownColor = HexinUtils.getTransformedColor(upDownColor, context);
			changeText.setTextColor(upDownColor);

			// 涨幅
			String increaseValue = tableData.getString(paramIndex, rateIndex);
			rateText.setText(increaseValue);

			int increaseColor = tableData.getColor(paramIndex, rateIndex);
			increaseColor = HexinUtils.getTransformedColor(increaseColor,
					context);
			rateText.setTextColor(increaseColor);
		}
	}
}
