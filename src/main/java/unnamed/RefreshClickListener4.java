package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoChicangListGuangzhou;

/**
 * Refresh button of the position list: requests the current page again.
 */
public class RefreshClickListener4 implements View.OnClickListener {
    final WeituoChicangListGuangzhou list;

    public RefreshClickListener4(WeituoChicangListGuangzhou list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.requestRefresh();
    }
}
