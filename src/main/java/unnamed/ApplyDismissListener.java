/*
 * Forwards a dialog's dismiss event to WeituoStockApply.onDialogDismiss for the screen given at
 * construction, whichever dialog was dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

//得到dialog dismiss 事件的监听类
public class ApplyDismissListener implements DialogInterface.OnDismissListener {

    final WeituoStockApply apply;

    public ApplyDismissListener(WeituoStockApply weituoStockApply) {
        this.apply=weituoStockApply;
    }

    // 当dialog dismiss 的时候回调
	@Override
	public void onDismiss(DialogInterface dialog) {
		WeituoStockApply.onDialogDismiss(apply);
	}
}
