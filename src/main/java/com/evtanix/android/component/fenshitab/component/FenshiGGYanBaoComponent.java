package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.util.HexinThreadPool;

import unnamed.YanBaoReadedTask;

/**
 * 个股研报: the research report list of the stock in the time-share page's report tab
 * (TabConfig.TAB_YANBAO). The list, its address and cache are those of FenshiNewsGroupBase (the
 * code gives no other address for the reports); its read marks are kept under "GGYanBaoGroup".
 */
public class FenshiGGYanBaoComponent extends FenshiNewsGroupBase {

    /** Read-state key of the reports. */
    private static final String NEWS_SOURCE = "GGYanBaoGroup";

    public FenshiGGYanBaoComponent(Context context) {
        super(context);
    }

    public FenshiGGYanBaoComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getNewsSource() {
        return NEWS_SOURCE;
    }

    @Override
    protected String getCacheFolder() {
        return "ggyanbao";
    }

    @Override
    protected void markRead(NewsRow row) {
        if (row.seq != null) {
            HexinThreadPool.getThreadPool().execute(new YanBaoReadedTask(this, row.seq, System.currentTimeMillis()));
        }
    }
}
