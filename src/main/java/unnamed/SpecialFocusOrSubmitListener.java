/*
 * Soft-keyboard action handler for the special page's two inputs. The action from the first input
 * moves focus to the second; an action from any other view calls doSecondLogin with the stored
 * mode, dialog and page id.
 */
package unnamed;


import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;

public class SpecialFocusOrSubmitListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final Dialog dialog;
    final int mode;
    final int pageId;
    final WeituoFirstPageForSpecial page;

    public SpecialFocusOrSubmitListener(WeituoFirstPageForSpecial page, int i, Dialog dialog, int i2) {
        this.page = page;
        this.mode = i;
        this.dialog = dialog;
        this.pageId = i2;
    }

    @Override
    public void onHexinImeAction(int i, View view) {
        if (view != WeituoFirstPageForSpecial.accessFirstInput(this.page)) {
            // Both texts are read at action time; the second input's text goes before the dialog
            // and the first input's after it, matching doSecondLogin's parameter order.
            WeituoFirstPageForSpecial.doSecondLogin(this.page, this.mode, WeituoFirstPageForSpecial.accessSecondInput(this.page).getText().toString(), this.dialog, WeituoFirstPageForSpecial.accessFirstInput(this.page).getText().toString(), this.pageId);
        } else {
            WeituoFirstPageForSpecial.accessSecondInput(this.page).requestFocus();
        }
    }
}
