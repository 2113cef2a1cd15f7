package com.evtanix.android.weituo.rzrq;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.view.base.MTabLinearLayout;
import com.evtanix.plat.android.R;

import unnamed.HintPageAdapter;

/**
 * 融资融券-合约展期 hint list: the rows of its table reply, each showing columns 2001 and 2003
 * (HintPageAdapter), under the contract-extension frame 2695. The page id of the hint query is
 * written nowhere in the code, so PAGE_ID stays unset and request() sends nothing.
 */
public class RzrqHyzqHintPage extends MTabLinearLayout {

    public RzrqHyzqHintPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initRequest() {
        FRAME_ID = 2695;
    }

    @Override
    protected MTableAdapter initMTableAdapter(Context context) {
        return new HintPageAdapter(this, getContext(), R.layout.view_rzrq_hyzq_hint_item);
    }
}
