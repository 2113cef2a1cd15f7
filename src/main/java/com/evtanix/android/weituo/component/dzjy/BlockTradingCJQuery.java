/*
 * Query page that reuses the base query component and only points it at its own frame and page ids
 * once the page has inflated.
 */
package com.evtanix.android.weituo.component.dzjy;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.WeituoDrwtQueryComponentBase;

/**
 * @Description: 网上交易查询
 * @ClassName: BlockTradingCJQuery
 */
public class BlockTradingCJQuery extends WeituoDrwtQueryComponentBase {
    public static final int FRAME_ID = 3888;

    public static final int PAGE_ID = 22396;

    public BlockTradingCJQuery(Context context) {
        super(context);
    }

    public BlockTradingCJQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init() {
        DRWT_FRAME_ID = FRAME_ID;
        DRWT_PAGE_ID = PAGE_ID;
    }

    @Override
    public void onPageFinishInflate() {
        // The ids are assigned after the base call returns, so they take effect only from then on.
        super.onPageFinishInflate();
        init();
    }
}
