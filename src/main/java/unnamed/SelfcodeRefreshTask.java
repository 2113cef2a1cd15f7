/*
 * Runnable that replaces the self-code adapter's items with the given list, clearing the list
 * view's choices first so old checked positions do not carry over to the new rows.
 */
package unnamed;

import com.evtanix.android.component.SelfcodeSetting;

import java.util.ArrayList;

public class SelfcodeRefreshTask implements Runnable {
    final SelfcodeSetting setting;
    final ArrayList list;

    public SelfcodeRefreshTask(SelfcodeSetting setting, ArrayList list) {
        this.setting = setting;
        this.list = list;
    }

    @Override
    public void run() {
        // With no adapter yet, the task does nothing and leaves the choices untouched.
        if (SelfcodeSetting.getAdapter(setting) != null) {
            SelfcodeSetting.getListView(setting).clearChoices();
            SelfcodeSetting.getAdapter(setting).setItems(list);
        }
    }
}
