/*
 * Draws one line of label/value pairs from a CurveHeadTextModel whose items are keyed by integer
 * data ids. Keys are sorted ascending. When the rise/fall flag is off, the two rise ids are
 * dropped. The content width is then split into equal cells, one per remaining key.
 * setHeadTextModel and setNeedShowRiseAndFall do not invalidate, so the caller must request the
 * redraw.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.curve.data.ColorTextItem;
import com.evtanix.android.component.curve.data.CurveHeadTextModel;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 横屏K线界面的头部：在一行里依次画出头部Model的各项（名称+数值，按数据id排序），游标移动时由K线单元更新Model并重绘。
 */
public class KlineHeadView extends View {

    /** 涨跌、涨幅的数据id（与K线表头的 drawIds[1]、drawIds[2] 相同） */
    private static final int ID_RISE = 36944;
    private static final int ID_FALL = 36908;

    private CurveHeadTextModel headTextModel;
    private boolean isNeedShowRiseAndFall = true;
    /**
     * One Paint is reused for every item; its colour is set again before each label and each
     * value.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public KlineHeadView(Context context) {
        super(context);
        init(context);
    }

    public KlineHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        paint.setTextSize(HexinUtils.dp2px(context, 12.0F));
        // The cast requires the application context to be a HexinApplication, otherwise
        // construction throws ClassCastException.
        paint.setTypeface(((HexinApplication) context.getApplicationContext()).getDigitalTypeFace());
    }

    public void setHeadTextModel(CurveHeadTextModel headTextModel) {
        this.headTextModel = headTextModel;
    }

    public CurveHeadTextModel getHeadTextModel() {
        return headTextModel;
    }

    public void setNeedShowRiseAndFall(boolean isNeedShowRiseAndFall) {
        this.isNeedShowRiseAndFall = isNeedShowRiseAndFall;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CurveHeadTextModel model = headTextModel;
        if (model == null || model.getItemMap() == null || model.getItemMap().isEmpty()) {
            return;
        }
        List<Integer> keys = new ArrayList<Integer>(model.getItemMap().keySet());
        Collections.sort(keys);
        if (!isNeedShowRiseAndFall) {
            // Integer.valueOf makes remove act by value; a plain int would remove by position
            // instead.
            keys.remove(Integer.valueOf(ID_RISE));
            keys.remove(Integer.valueOf(ID_FALL));
        }
        if (keys.isEmpty()) {
            return;
        }
        // For example, width 400 with padding 10 and 10 and 4 keys gives cells of 380/4 = 95px.
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) keys.size();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres the text vertically, since fm.top is negative. With height 40, top -11 and
        // bottom 3, the baseline is (40 - 3 + 11)/2 = 24.
        float baseY = (getHeight() - fm.bottom - fm.top) / 2;
        float x = getPaddingLeft();
        for (Integer key : keys) {
            ColorTextItem item = model.getItem(key);
            // A key without an item still uses up its cell, so the items after it keep their
            // positions.
            if (item == null) {
                x += cellWidth;
                continue;
            }
            String label = item.getLabel() == null ? "" : item.getLabel();
            String value = item.getValue() == null ? "--" : item.getValue();
            paint.setColor(item.getLabelColor());
            canvas.drawText(label, x, baseY, paint);
            paint.setColor(item.getValueColor());
            // The value starts right after the label's measured width, in the same cell, with no
            // separator.
            canvas.drawText(value, x + paint.measureText(label), baseY, paint);
            x += cellWidth;
        }
    }
}
