/*
 * Button bar whose segmented control, titled 持仓, 成交 and 委托 in that order, forwards each tapped
 * segment index to setSelectedIndex.
 */
package com.evtanix.android.weituo.component.plxd;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.view.ButtonBar;
import com.evtanix.android.view.SegmentedControl;
import com.evtanix.plat.android.R;

public class BatchOrderButtonBar extends ButtonBar implements SegmentedControl.SegmentedControlOnclick {
    private SegmentedControl secol;

    public BatchOrderButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatchOrderButtonBar(Context context) {
        super(context);
    }
    
    @Override
    public void segmentedControlOnclick(int index) {
        setSelectedIndex(index);

    }
    
    @Override
    protected void initButton() {
        // The null check limits the lookup and listener registration to the first initButton call;
        // the segmented_control view must already be in this bar's hierarchy when that call runs.
        if (secol == null) {
            secol = (SegmentedControl) findViewById(R.id.segmented_control);
            secol.setSegmentedControlOnclick(BatchOrderButtonBar.this);
        }
    }
    
    @Override
    public String[] setSegmentedControlTitle() {
        return new String[]{"持仓", "成交", "委托"};
    }

}
