package unnamed;

import android.text.TextUtils;

import com.evtanix.android.weituo.component.WeituoFirstPage;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;

/**
 * Shows the customer name (field 36838 of the user-info reply) in place of the broker name on the
 * trade first page.
 */
public class HandleMenuDataTask implements Runnable {
    final WeituoFirstPage page;
    final StuffCtrlStruct info;

    public HandleMenuDataTask(WeituoFirstPage page, StuffCtrlStruct info) {
        this.page = page;
        this.info = info;
    }

    @Override
    public void run() {
        String name = info.getCtrlContent(36838);
        if (!TextUtils.isEmpty(name)) {
            WeituoFirstPage.getUsernameView(page).setText(name.trim());
        }
    }
}
