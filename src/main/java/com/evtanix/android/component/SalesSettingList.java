/*
 * A ListView that adds only the two standard constructors, so it behaves exactly as a plain
 * ListView.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 营业部设置中可多选的账号列表
 */
public class SalesSettingList extends ListView {

    public SalesSettingList(Context context) {
        super(context);
    }

    public SalesSettingList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
