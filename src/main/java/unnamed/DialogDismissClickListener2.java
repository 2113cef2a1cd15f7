/*
 * Click listener that dismisses a dialog. It is built either for a SystemConfig or for a
 * StockApplyFqsbOrZjbj page, and each constructor leaves the other owner null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.v14.SystemConfig;
import com.evtanix.android.weituo.component.xgsgnew.StockApplyFqsbOrZjbj;

/** 点击关闭对话框 */
public class DialogDismissClickListener2
    implements android.view.View.OnClickListener {

    public DialogDismissClickListener2(SystemConfig systemconfig, Dialog dialog1) {
        this.page = null;
        config = systemconfig;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        // A non-null page marks the second constructor. That path checks the dialog for null
        // before dismissing, while the config path calls dismiss directly.
        if (page != null) {
            onClickForStockApplyFqsbOrZjbj(view);
            return;
        }
        dialog.dismiss();
    }

    final SystemConfig config;
    final Dialog dialog;


	final StockApplyFqsbOrZjbj page;

	public DialogDismissClickListener2(StockApplyFqsbOrZjbj page, Dialog dialog) {
		this.config = null;
		this.page = page;
		this.dialog = dialog;
	}

	private void onClickForStockApplyFqsbOrZjbj(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
		
	}
}
