/*
 * Plain LinearLayout whose only added behaviour is a click listener set once inflation finishes;
 * what a tap does lives in MoniMatchClickListener, which receives this view.
 */
package com.evtanix.android.weituo.moni;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.MoniMatchClickListener;

/**
 * 模拟炒股的比赛入口：点击后查询待选的模拟账户，账户数据到了就进入比赛页（5001）
 */
public class WeituoLoginMoniMatch extends LinearLayout {

    public WeituoLoginMoniMatch(Context context) {
        super(context);
    }

    public WeituoLoginMoniMatch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnClickListener(new MoniMatchClickListener(this));
    }
}
