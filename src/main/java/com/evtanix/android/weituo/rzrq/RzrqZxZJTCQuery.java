/*
 * Fixes a margin query component to frame 3147 and page 20760. Both IDs are set after the base
 * page has finished inflating; any other behaviour comes from WeiTuoQueryComponentBase.
 */
package com.evtanix.android.weituo.rzrq;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;

/**
 * 融资融券查询组件，使用固定的框架ID和页面ID
 */
public class RzrqZxZJTCQuery extends WeiTuoQueryComponentBase {

    /**
     * 页面ID
     */
    public static final int PAGE_ID = 20760;

    /**
     * 表格ID
     */
    public static final int FRAME_ID = 3147;

    public RzrqZxZJTCQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RzrqZxZJTCQuery(Context context) {
        super(context);
    }

    /**
     * 初始化参数
     */
    private void initPageIds() {
        frameId = FRAME_ID;
        pageId = PAGE_ID;
    }

    @Override
    public void onPageFinishInflate() {
        super.onPageFinishInflate();

        // Runs after super, so these IDs replace any the base class set during its own inflate
        // handling.
        initPageIds();
    }

}
