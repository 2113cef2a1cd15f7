/*
 * Reuses WeiTuoHelpList for HK/US help. It adds static accessors that pass the item list and the
 * selected index through to the parent's own static helpers, so a listener can read and change the
 * selection.
 */
package com.evtanix.android.weituo.hkustrade;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.component.WeiTuoHelpList;

import java.util.List;

/**
 * 港美股交易帮助：与 WeiTuoHelpList 同一页（问题列表，点选展开解答，再点收起），
 * HelpListItemClickListener2 经下面的入口读写它的列表与选中项。
 */
public class HkUsHelpList extends WeiTuoHelpList {

    public HkUsHelpList(Context context) {
        super(context);
    }

    public HkUsHelpList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static List<HelpItem> getItemList(HkUsHelpList list) {
        return getHelpItems(list);
    }

    public static int getSelectedPosition(HkUsHelpList list) {
        return getSelectedIndex(list);
    }

    public static void setSelectedPosition(HkUsHelpList list, int position) {
        setSelectedIndex(list, position);
    }
}
