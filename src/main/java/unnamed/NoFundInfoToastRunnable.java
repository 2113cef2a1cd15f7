/*
 * Shows a short toast with a fixed message when run, exactly as NoFundInfoRetryToastRunnable does
 * for the same page type.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.kfsjjdt.KFSJJjjdtxxcx;

public class NoFundInfoToastRunnable implements Runnable {
    final KFSJJjjdtxxcx page;

    public NoFundInfoToastRunnable(KFSJJjjdtxxcx jjjdtxxcx) {
        page = jjjdtxxcx;
    }

    @Override
    public void run() {
        Toast.makeText(page.getContext(), "无基金产品信息", Toast.LENGTH_SHORT).show();
    }
}
