/*
 * Runnable that shows a fixed no-funds message as a long toast in the page's context; Toast needs
 * a thread with a Looper.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.WeituoChicangListGuangzhou;

public class NoFundsToastTask implements Runnable {
    final WeituoChicangListGuangzhou page;

    public NoFundsToastTask(WeituoChicangListGuangzhou page) {
        this.page = page;
    }

    @Override
    public void run() {
        Toast.makeText(this.page.getContext(), "没有资金信息", Toast.LENGTH_LONG).show();
    }
}
