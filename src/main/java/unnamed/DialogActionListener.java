/*
 * A dialog button listener that first dismisses the dialog, when one was given, then acts on
 * actionType. Type 2 clears the page's binding state and opens account management, type 3 only
 * opens account management, and any other value does nothing more.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.ykfx.View.WeiTuoLoginBindListPage;

public class DialogActionListener implements View.OnClickListener {
    final WeiTuoLoginBindListPage page;
    final Dialog dialog;
    final int actionType;

    public DialogActionListener(WeiTuoLoginBindListPage weiTuoLoginBindListPage, Dialog dialog, int i) {
        this.page = weiTuoLoginBindListPage;
        this.dialog = dialog;
        actionType = i;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (actionType == 2) {
            WeiTuoLoginBindListPage.clearBindingStateFor(page);
            WeiTuoLoginBindListPage.openAccountManagementFor(page);
        } else if (actionType == 3) {
            WeiTuoLoginBindListPage.openAccountManagementFor(page);
        }
    }
}
