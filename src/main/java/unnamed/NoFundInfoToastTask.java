/*
 * Shows a short toast on the panel's context saying that no fund product information was found.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.kfsjj.KFSJJjjxxcx;

public class NoFundInfoToastTask implements Runnable {
    final KFSJJjjxxcx panel;

    public NoFundInfoToastTask(KFSJJjjxxcx panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        Toast.makeText(this.panel.getContext(), "无基金产品信息", Toast.LENGTH_SHORT).show();
    }
}
