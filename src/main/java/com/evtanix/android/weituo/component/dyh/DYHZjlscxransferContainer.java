/*
 * A container layout that connects two of its inflated children. Once inflation finishes, it finds
 * the history list and the internal-transfer query view by id. It then registers the list as the
 * query view's data-back listener, so that results handed over by the query view reach the list.
 */
package com.evtanix.android.weituo.component.dyh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.R;

public class DYHZjlscxransferContainer extends LinearLayout {

    public interface DataBackListener {
        public void setData(StuffBaseStruct structBase);
    }

    public DYHZjlscxransferContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DYHZjlscxransferContainer(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        DYHZjlscxransferHistory list = (DYHZjlscxransferHistory) findViewById(R.id.zjlscx_list);
        DYHInternalTransferQuery graph = (DYHInternalTransferQuery) findViewById(R.id.nbhzls);
        graph.setDataBackListener(list);
    }
}
