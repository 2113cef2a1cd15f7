/*
 * Click listener whose onClick does nothing; the stored adapter is never read.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.SelfcodeSetting;

public class SelfcodeNoOpClickListener implements View.OnClickListener {
    final SelfcodeSetting.StockListAdapter holder;

    public SelfcodeNoOpClickListener(SelfcodeSetting.StockListAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
    }
}
