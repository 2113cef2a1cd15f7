/*
 * Runnable that shows a short toast with the KFSJJjjxxcx panel's context, so the message appears
 * on the screen holding that panel.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.kfsjj.KFSJJjjxxcx;

/**
 * Same short toast as NoFundInfoToastTask: no fund product information.
 */
public class KfsjjQueryNoFundToastRunnable implements Runnable {
    final KFSJJjjxxcx panel;

    public KfsjjQueryNoFundToastRunnable(KFSJJjjxxcx panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        Toast.makeText(this.panel.getContext(), "无基金产品信息", Toast.LENGTH_SHORT).show();
    }
}
