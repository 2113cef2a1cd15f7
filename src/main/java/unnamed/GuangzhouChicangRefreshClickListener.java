package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoChicangListGuangzhou;

/**
 * Refresh button of the position list (WeituoChicangListGuangzhou): asks the server for the list
 * again.
 */
public class GuangzhouChicangRefreshClickListener implements View.OnClickListener {

    final WeituoChicangListGuangzhou page;

    public GuangzhouChicangRefreshClickListener(WeituoChicangListGuangzhou page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.requestRefresh();
    }
}
