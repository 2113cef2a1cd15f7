/*
 * Runnable that shows a resource string in a custom toast window on the owner page, passing 4000
 * and 1.
 */
package unnamed;

import com.evtanix.android.weituo.otc.OTCkhPL;

/**
 * 弹出显示结果提示
 */
public class ShowResultToastTask implements Runnable {

    final OTCkhPL owner;

    public ShowResultToastTask(OTCkhPL owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastWindow.makeToast(owner.getContext(),
                owner.getContext().getResources().getString(2131167191), 4000, 1).show();
    }
}
