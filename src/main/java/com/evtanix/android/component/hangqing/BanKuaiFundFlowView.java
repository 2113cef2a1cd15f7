/*
 * The view draws rows from the FundFlowDataModel given to setFundFlowDataModel, which triggers a
 * new layout and redraw. Height is the row count times 28 dp, so no model or invalid data gives
 * zero height and nothing is drawn. Once there are rows and a listener, every touch is consumed,
 * and the y of the up event picks the row. The selected row only changes through setSelectedItem.
 */
package com.evtanix.android.component.hangqing;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.struct.EQBasicStockInfo;

import unnamed.FundFlowDataModel;

/**
 * 板块资金流向图: one row per sector, its name on the left and a bar of its net inflow (field 34391)
 * from the middle, red to the right for inflow, green to the left for outflow, scaled by the
 * largest absolute value. A tap on a row hands the row and its sector to the listener.
 */
public class BanKuaiFundFlowView extends View {

    public interface OnItemClickListener {
        void onItemClick(int position, EQBasicStockInfo stockInfo);
    }

    /**
     * With density 2.0 a row is 56 px.
     */
    private static final int ROW_HEIGHT_DP = 28;

    private FundFlowDataModel model;
    private OnItemClickListener itemClickListener;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedItem = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public BanKuaiFundFlowView(Context context) {
        this(context, null);
    }

    public BanKuaiFundFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // 13 dp converted to pixels.
        paint.setTextSize(13 * density);
    }

    public void setFundFlowDataModel(FundFlowDataModel model) {
        this.model = model;
        requestLayout();
        invalidate();
    }

    public FundFlowDataModel getFundFlowDataModel() {
        return model;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setSelectedItem(int position) {
        this.selectedItem = position;
        invalidate();
    }

    private int getRowCount() {
        // Zero when there is no model or its data is invalid.
        return model != null && model.isDataValid() ? model.getData().rowCount : 0;
    }

    private int getRowHeight() {
        return (int) (ROW_HEIGHT_DP * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is taken as given, whatever the mode. Height is exactly rows times row height; for
        // example, 10 rows of 56 px give 560.
        setMeasuredDimension(width, getRowCount() * getRowHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rows = getRowCount();
        if (rows == 0) {
            return;
        }
        // The largest absolute value fills the whole half bar. If it is 0, every bar has length 0.
        float max = model.getMaxAbsValue();
        int rowHeight = getRowHeight();
        int width = getWidth();
        // Names take the left quarter, and bars grow from the centre of the rest. For example,
        // width 400 gives names 100, middle 250, and half bar 150 minus 4 dp.
        float nameWidth = width / 4f;
        float middle = nameWidth + (width - nameWidth) / 2f;
        float halfBar = (width - nameWidth) / 2f - 4 * density;
        int red = ThemeManager.getColor(getContext(), R.color.fundflow_red_color);
        int green = ThemeManager.getColor(getContext(), R.color.fundflow_green_color);
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        for (int i = 0; i < rows; i++) {
            int top = i * rowHeight;
            if (i == selectedItem) {
                paint.setColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
                canvas.drawRect(0, top, width, top + rowHeight, paint);
            }
            // Centres the text in the row by moving the baseline from the row centre by half of
            // ascent plus descent.
            float baseline = top + rowHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            paint.setColor(textColor);
            String name = model.getData().getString(i, 55);
            canvas.drawText(name == null ? "--" : name, 4 * density, baseline, paint);
            float value = model.getValueAt(i);
            // For example, half bar 142, max 5000 and value -2500 give a 71 px bar to the left of
            // middle.
            float length = max > 0 ? halfBar * Math.abs(value) / max : 0;
            // A value of zero counts as inflow and gets an empty red bar.
            paint.setColor(value >= 0 ? red : green);
            float barTop = top + rowHeight / 4f;
            float barBottom = top + rowHeight * 3 / 4f;
            if (value >= 0) {
                canvas.drawRect(middle, barTop, middle + length, barBottom, paint);
            } else {
                canvas.drawRect(middle - length, barTop, middle, barBottom, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rows = getRowCount();
        // Without rows or a listener, the default View touch handling applies.
        if (rows == 0 || itemClickListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Integer division of y by the row height picks the row; for example, y 130 with 56 px
            // rows is row 2.
            int position = (int) (event.getY() / getRowHeight());
            if (position >= 0 && position < rows) {
                EQBasicStockInfo stockInfo = model.getStockInfo(position);
                if (stockInfo != null) {
                    itemClickListener.onItemClick(position, stockInfo);
                }
            }
        }
        // Every event is consumed so the ACTION_UP arrives. A row without stock info is ignored.
        return true;
    }
}
