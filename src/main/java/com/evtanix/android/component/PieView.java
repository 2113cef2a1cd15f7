/*
 * Draws a pie from the values given to the constructor, with a legend to its right. Only positive
 * values count toward the total and get a sector; sectors start at twelve o'clock and run
 * clockwise in array order. Colours go by index through an eight-colour cycle that the legend
 * squares reuse. Values and titles are fixed at construction, so showing other data means creating
 * a new view.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.Locale;

/**
 * Pie chart of the capital distribution: one sector per value, sized by its share of the total,
 * with a legend of title and percentage beside the pie.
 */
public class PieView extends View {

	private static final int[] SECTOR_COLORS = { 0xFFE93030, 0xFF4691EE, 0xFFF7A43E, 0xFF2FB45B, 0xFF9D6BE0,
			0xFF37B9C8, 0xFFE86FA8, 0xFF8C8C8C };

	private final double[] values;
	private final String[] titles;
	private double total;
	private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public PieView(Context context, double[] values, String[] titles) {
		super(context);
		// Null arrays become empty ones so onDraw can loop without checks; non-null arrays are
		// kept as passed, not copied.
		this.values = values == null ? new double[0] : values;
		this.titles = titles == null ? new String[0] : titles;
		for (double value : this.values) {
			if (value > 0) {
				// Zero and negative values are left out, so the shares of the positive values add
				// up to 100%.
				total += value;
			}
		}
		sectorPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float margin = 10 * density;
		int width = getWidth();
		int height = getHeight();
		// The pie takes at most the left half of the width. Example: 600×200 px at density 1 gives
		// min(300, 200) − 20 = 180.
		float diameter = Math.min(width / 2f, height) - 2 * margin;
		// A view too small for the pie draws nothing, the legend included.
		if (diameter <= 0) {
			return;
		}
		float top = (height - diameter) / 2f;
		oval.set(margin, top, margin + diameter, top + diameter);

		float startAngle = -90f;
		if (total > 0) {
			for (int i = 0; i < values.length; i++) {
				if (values[i] <= 0) {
					continue;
				}
				// Example: values 30 and 10 give sweeps of 270 and 90 degrees.
				float sweep = (float) (values[i] / total * 360f);
				// Colour goes by index i, not by count of sectors drawn, so legend row i gets the
				// same colour; colours repeat after eight values.
				sectorPaint.setColor(SECTOR_COLORS[i % SECTOR_COLORS.length]);
				canvas.drawArc(oval, startAngle, sweep, true, sectorPaint);
				startAngle += sweep;
			}
		}

		// legend: a colour square, the title and the share
		textPaint.setColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		float legendX = oval.right + 2 * margin;
		float lineHeight = textPaint.getTextSize() * 1.8f;
		// The legend block is centred vertically; with more rows than fit, legendTop goes negative
		// and the top rows are cut off.
		float legendTop = (height - lineHeight * values.length) / 2f;
		float square = textPaint.getTextSize() * 0.8f;
		for (int i = 0; i < values.length; i++) {
			float y = legendTop + lineHeight * i + lineHeight / 2f;
			sectorPaint.setColor(SECTOR_COLORS[i % SECTOR_COLORS.length]);
			canvas.drawRect(legendX, y - square / 2f, legendX + square, y + square / 2f, sectorPaint);
			// A zero or negative value shows as 0.00%.
			double share = total > 0 && values[i] > 0 ? values[i] / total * 100 : 0;
			String title = i < titles.length && titles[i] != null ? titles[i] : "";
			String text = String.format(Locale.CHINA, "%s %.2f%%", title, share);
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// Moving the baseline by half of ascent plus descent centres the text on the square's
			// middle y.
			canvas.drawText(text, legendX + square + margin / 2f, y - (fm.ascent + fm.descent) / 2f, textPaint);
		}
	}
}
