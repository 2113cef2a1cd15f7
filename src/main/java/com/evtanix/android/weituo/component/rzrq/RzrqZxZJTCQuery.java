/*
 * Query page that points the shared query base at frame 3147 and page 20760, the same values as
 * FRAME_ID and PAGE_ID.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.WeituoDrwtQueryComponentBase;

public class RzrqZxZJTCQuery extends WeituoDrwtQueryComponentBase {
    public static final int FRAME_ID = 3147;
    public static final int PAGE_ID = 20760;

    public RzrqZxZJTCQuery(Context context) {
        super(context);
        init();
    }

    public RzrqZxZJTCQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from both constructors and again after the base onPageFinishInflate, so these ids are
     * the last values written.
     */
    private void init() {
        DRWT_FRAME_ID = 3147;
        DRWT_PAGE_ID = 20760;
    }

    public void onPageFinishInflate() {
        super.onPageFinishInflate();
        init();
    }
}
