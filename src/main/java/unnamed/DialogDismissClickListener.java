/*
 * Click handler with three constructors: one for a ChicangSetLayout with a dialog, one for a
 * DynamicUserCenter with a dialog, and one for an AutoApplyStockManager. Each constructor sets the
 * fields of the other forms to null, and onClick picks its branch from that. A non-null manager
 * dismisses the manager's own dialog, a non-null center dismisses the given dialog, and otherwise
 * the given dialog is dismissed if it is present.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.ChicangSetLayout;
import com.evtanix.android.component.DynamicUserCenter;

public class DialogDismissClickListener implements android.view.View.OnClickListener {

    final ChicangSetLayout layout;
    final Dialog dialog;

    public DialogDismissClickListener(ChicangSetLayout chicangsetlayout, Dialog dialog1) {
        this.manager = null;
        this.center = null;
        layout = chicangsetlayout;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        // The manager is checked first, because in that form the dialog field is null and the
        // manager's own dialog is the one to close.
        if (manager != null) {
            onClickForAutoApplyStockManager(view);
            return;
        }
        if (center != null) {
            onClickForDynamicUserCenter(view);
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

	final DynamicUserCenter center;

	public DialogDismissClickListener(DynamicUserCenter center, final Dialog dialog) {
		this.manager = null;
		this.layout = null;
		this.center = center;
		this.dialog = dialog;
	}

	private void onClickForDynamicUserCenter(View v) {
		dialog.dismiss();
	}

    final AutoApplyStockManager manager;

    /**
     * This constructor is package-private, so the manager form can only be built from code in this
     * package.
     */
    DialogDismissClickListener(AutoApplyStockManager manager) {
        this.layout = null;
        this.dialog = null;
        this.center = null;
        this.manager = manager;
    }

    private void onClickForAutoApplyStockManager(View v) {
        manager.dialog.dismiss();
    }
}
