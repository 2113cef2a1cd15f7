/*
 * Lays out three TextViews in a row at equal widths once inflation ends: onFinishInflate looks
 * them up by id, then sets each one's width to a third of the screen width less the margins. A
 * view missing from the layout is skipped, and the others are still sized.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

public class QitaXianHuoItemView extends LinearLayout {

    private TextView shgold;
    private TextView tjgjs;
    private TextView lundon;
    private ViewGroup.LayoutParams paramSh;
    private ViewGroup.LayoutParams paramTj;
    private ViewGroup.LayoutParams paramsLundon;

    private final int BUTTON_COUNT_3 = 3;
    private final int BUTTON_MARGIN_SPACE_2 = 2;

    public QitaXianHuoItemView(Context context) {
        super(context);
    }

    public QitaXianHuoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QitaXianHuoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // init must run first because modifyLayout reads the fields it fills.
        init();
        modifyLayout();
    }

    private void init() {
        shgold = (TextView) findViewById(R.id.shgold);
        tjgjs = (TextView) findViewById(R.id.tjgjs);
        lundon = (TextView) findViewById(R.id.lundon_gjs);
    }

    private void modifyLayout() {
        if (shgold != null) {
            paramSh = shgold.getLayoutParams();
        }
        if (tjgjs != null) {
            paramTj = tjgjs.getLayoutParams();
        }
        if (lundon != null) {
            paramsLundon = lundon.getLayoutParams();
        }

        // The width comes from the whole display, not from this view's parent.
        int width = getWrapWidth();
        if (paramSh != null) {
            paramSh.width = width;
            shgold.setLayoutParams(paramSh);
        }
        if (paramTj != null) {
            paramTj.width = width;
            tjgjs.setLayoutParams(paramTj);
        }
        if (paramsLundon != null) {
            paramsLundon.width = width;
            lundon.setLayoutParams(paramsLundon);
        }
    }

    private int getWrapWidth() {
        DisplayMetrics dM = getResources().getDisplayMetrics();
        int all = dM.widthPixels;
        // Example: a 1080 px screen with margins of 20 and 10 px gives allmag = (20 + 10) * 2 =
        // 60.
        int allmag = (getResources().getDimensionPixelSize(R.dimen.qita_btn_leftmargin) + getResources().getDimensionPixelSize(R.dimen.qita_between_btn_leftmargin)) * BUTTON_MARGIN_SPACE_2;
        // Integer division drops the remainder: (1080 - 60) / 3 = 340 px for each view.
        return (all - allmag) / BUTTON_COUNT_3;
    }

}
