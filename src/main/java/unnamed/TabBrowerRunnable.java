/*
 * Runnable that asks the given TabBrower to refresh its content through
 * TabBrower.refreshContentByJs.
 */
package unnamed;

import com.evtanix.android.component.fenshitab.TabBrower;

public class TabBrowerRunnable implements Runnable {
    final TabBrower tabBrower;

    public TabBrowerRunnable(TabBrower tabBrower) {
        this.tabBrower = tabBrower;
    }

    @Override
    public void run() {
        TabBrower.refreshContentByJs(this.tabBrower);
    }
}
