/*
 * On inflation, registers the history list as the data-back listener of the header query view
 * above it.
 */
package com.evtanix.android.weituo.dyh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.plat.android.R;

public class DYHZjlscxransferContainer extends LinearLayout {

    public DYHZjlscxransferContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DYHZjlscxransferContainer(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindHistory();
    }

    /**
     * Both views must sit in this layout under R.id.history and R.id.history_header; the link is
     * made once, after all children exist.
     */
    private void bindHistory() {
        DYHZjlscxransferHistory history = (DYHZjlscxransferHistory) findViewById(R.id.history);
        DYHInternalTransferQuery historyQuery = (DYHInternalTransferQuery) findViewById(R.id.history_header);
        historyQuery.setDataBackListener(history);
    }

}
