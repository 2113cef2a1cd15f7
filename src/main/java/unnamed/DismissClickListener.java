/*
 * Click listener whose mode is chosen by the constructor. Built with a FenShiHeadLineComponent, it
 * dismisses that component's popup window. Built with a YKBasePage and a Dialog, it dismisses the
 * dialog.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.fenshitab.component.FenShiHeadLineComponent;
import android.app.Dialog;
import com.evtanix.android.weituo.ykfx.YKBasePage;

public class DismissClickListener implements View.OnClickListener {
	
	final FenShiHeadLineComponent component;
	
	public DismissClickListener(FenShiHeadLineComponent component) {
		this.owner = null;
		this.dialog = null;
		this.component = component;
	}

	@Override
	public void onClick(View view) {
		// A non-null owner means the second constructor ran, and there component is null, so the
		// popup path is skipped.
		if (owner != null) {
			onClickForYKBasePage(view);
			return;
		}
		FenShiHeadLineComponent.getPopupWindow(component).dismiss();
	}

    final YKBasePage owner;

    final Dialog dialog;

    public DismissClickListener(YKBasePage owner, Dialog dialog) {
        this.component = null;
        this.owner = owner;
        this.dialog = dialog;
    }

    private void onClickForYKBasePage(View v) {
        // A null dialog from the second constructor makes the click do nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
