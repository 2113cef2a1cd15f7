/*
 * Shows a short toast with a fixed message when run, exactly as NoFundInfoToastRunnable does for
 * the same page type.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.kfsjjdt.KFSJJjjdtxxcx;

public class NoFundInfoRetryToastRunnable implements Runnable {
    final KFSJJjjdtxxcx page;

    public NoFundInfoRetryToastRunnable(KFSJJjjdtxxcx jjjdtxxcx) {
        page = jjjdtxxcx;
    }

    @Override
    public void run() {
        Toast.makeText(page.getContext(), "无基金产品信息", Toast.LENGTH_SHORT).show();
    }
}
