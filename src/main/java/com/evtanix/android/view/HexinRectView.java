package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * A strip that fills its bounds with the theme's divider colour (the slide divider above each
 * group of the bankuai list). With a wrap_content height it is one dp high.
 */
public class HexinRectView extends View {

    private Paint paint = new Paint();

    public HexinRectView(Context context) {
        super(context);
    }

    public HexinRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = Math.max(1, (int) getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The colour is read on every draw, so a theme switch shows on the next redraw.
        paint.setColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
