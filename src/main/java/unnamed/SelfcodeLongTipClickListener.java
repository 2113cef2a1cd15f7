/*
 * Click listener on a row's tip control that moves the item at the stored position to index 0 of
 * the self-code list, then shows a string-resource toast for 2000 ms.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.SelfcodeSetting;

public class SelfcodeLongTipClickListener implements View.OnClickListener {
    final SelfcodeSetting.StockListAdapter holder;
    final int position;

    public SelfcodeLongTipClickListener(SelfcodeSetting.StockListAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is captured at construction and is not read again at click time.
        SelfcodeSetting.moveItem(holder.setting, position, 0);
        String str = holder.setting.getResources().getString(2131168256);
        SelfcodeSetting.showToast(holder.setting, str, 0, 2000);
    }
}
