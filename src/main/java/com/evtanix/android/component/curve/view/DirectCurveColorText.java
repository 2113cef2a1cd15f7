/*
 * Draws one fixed string in grey, centred both ways in its unit.
 */
package com.evtanix.android.component.curve.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evtanix.android.component.curve.data.CurveColorTextModel;
import com.evtanix.android.theme.ThemeManager;

/**
 * 在所属单元中居中显示一段文字
 * 
 */
public class DirectCurveColorText extends CurveColorText implements 
			CurveColorTextModel.onDataChangerListener, CurveUnit.OnCursorVisibleListener {
	public String mDirectText;  //显示的文字
	
	public DirectCurveColorText() {
		super();
	}

	@Override
	protected void draw(int parentTop, int parentLeft, Canvas canvas) {
		// Save and restore keep canvas state changes from leaking to later draws.
		canvas.save();
		drawDirectText(canvas);
		canvas.restore();
	}

	/**
	 * 居中绘制text
	 */
	private void drawDirectText(Canvas canvas) {
		float width = mPaint.measureText(mDirectText);
		float x = (getUnit().getWidth() - width) / 2.0F;
		// ascent is negative, so this places the baseline to centre the glyphs. For example,
		// height 40, ascent -12 and descent 4 give y = (40 + 12 - 4) / 2 = 24.
		float y = (getUnit().getHeight() - mPaint.ascent() - mPaint.descent()) / 2.0F;
		mPaint.setTextAlign(Paint.Align.LEFT);
		mPaint.setColor(ThemeManager.getCurveColor("grey"));
		canvas.drawText(mDirectText, x, y, mPaint);
	}

}
