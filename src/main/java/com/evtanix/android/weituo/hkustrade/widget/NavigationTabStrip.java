/*
 * Draws the tabs itself. The width is split equally among the titles, each title is centred in its
 * slot and coloured active or inactive, and a line of stripHeight runs along the bottom of the
 * chosen slot. A tap's ACTION_UP picks the slot under the finger and goes through setTabIndex.
 * That method redraws, calls onStartTabSelected at once, and calls onEndTabSelected after
 * ANIMATION_DURATION if no other tab was chosen in the meantime.
 */
package com.evtanix.android.weituo.hkustrade.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * A row of equal tabs with a line under the chosen one. A tap chooses a tab; the listener hears
 * of it first when the choice starts and again when the line has reached the tab.
 */
public class NavigationTabStrip extends View {

    public interface OnTabStripSelectedIndexListener {
        void onStartTabSelected(String title, int index);

        void onEndTabSelected(String title, int index);
    }

    /**
     * Milliseconds between the start callback and the end callback.
     */
    private static final long ANIMATION_DURATION = 200;

    private String[] titles = new String[0];
    private int tabIndex;
    private int activeColor;
    private int inactiveColor;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Height of the line, 2dp converted to pixels.
     */
    private final float stripHeight;
    private OnTabStripSelectedIndexListener listener;

    public NavigationTabStrip(Context context) {
        this(context, null);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        activeColor = ThemeManager.getColor(context, R.color.new_blue);
        inactiveColor = ThemeManager.getColor(context, R.color.text_light_color);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        stripHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
    }

    public void setTitles(String... titles) {
        // Null becomes an empty array. A chosen index past the new end resets to 0, with no
        // listener call.
        this.titles = titles != null ? titles : new String[0];
        if (tabIndex >= this.titles.length) {
            tabIndex = 0;
        }
        invalidate();
    }

    public String[] getTitles() {
        return titles;
    }

    public int getInactiveColor() {
        return inactiveColor;
    }

    public void setInactiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;
        invalidate();
    }

    public int getActiveColor() {
        return activeColor;
    }

    public void setActiveColor(int activeColor) {
        this.activeColor = activeColor;
        stripPaint.setColor(activeColor);
        invalidate();
    }

    public int getTabIndex() {
        return tabIndex;
    }

    /**
     * Chooses the tab at index and tells the listener.
     */
    public void setTabIndex(final int index) {
        // Out-of-range indexes are ignored. Choosing the current index again still calls the
        // listener.
        if (index < 0 || index >= titles.length) {
            return;
        }
        tabIndex = index;
        invalidate();
        if (listener != null) {
            listener.onStartTabSelected(titles[index], index);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A newer choice within the delay changes tabIndex, so only the latest choice
                    // gets its end callback. For example, if tab 1 is tapped and then tab 2 100 ms
                    // later, only index 2 ends.
                    if (listener != null && index == tabIndex) {
                        listener.onEndTabSelected(titles[index], index);
                    }
                }
            }, ANIMATION_DURATION);
        }
    }

    public void setOnTabStripSelectedIndexListener(OnTabStripSelectedIndexListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (titles.length == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Finds the slot under the finger. For example, width 300 with 3 titles gives 100 per
            // slot, so x=250 is index 2. The clamp covers a lift past either edge, and lifting
            // over the current tab does nothing.
            int index = (int) (event.getX() / (getWidth() / (float) titles.length));
            if (index != tabIndex) {
                setTabIndex(Math.max(0, Math.min(index, titles.length - 1)));
            }
        }
        // While there are titles, every event is consumed, so that the later ACTION_UP is
        // delivered here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titles.length == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) titles.length;
        // Centres the text vertically; ascent is negative. For example, with height 48, ascent -14
        // and descent 4, the baseline is (48 - 4 + 14) / 2 = 29.
        float baseline = (getHeight() - textPaint.descent() - textPaint.ascent()) / 2;
        for (int i = 0; i < titles.length; i++) {
            textPaint.setColor(i == tabIndex ? activeColor : inactiveColor);
            // A null title is drawn as blank.
            canvas.drawText(titles[i] == null ? "" : titles[i], tabWidth * i + tabWidth / 2, baseline, textPaint);
        }
        stripPaint.setColor(activeColor);
        // The line fills the chosen slot's width along the bottom edge and moves to a new slot on
        // the next redraw.
        canvas.drawRect(tabWidth * tabIndex, getHeight() - stripHeight, tabWidth * (tabIndex + 1), getHeight(),
                stripPaint);
    }
}
