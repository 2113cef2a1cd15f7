/*
 * Soft-keyboard action handler for the page's two inputs. An action from the first input moves
 * focus to the second; an action from anything else submits through runSubmitRzrqLogin with the
 * stored mode, dialog and page id.
 */
package unnamed;


import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class FocusOrSubmitListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final Dialog dialog;
    final int mode;
    final int pageId;
    final WeituoFirstPage page;

    public FocusOrSubmitListener(WeituoFirstPage page, int i, Dialog dialog, int i2) {
        this.page = page;
        this.mode = i;
        this.dialog = dialog;
        this.pageId = i2;
    }

    @Override
    public void onHexinImeAction(int i, View view) {
        if (view != WeituoFirstPage.accessFirstInput(this.page)) {
            // Texts are read at action time; the second input's text goes before the dialog and
            // the first input's after it, following runSubmitRzrqLogin's parameter order.
            WeituoFirstPage.runSubmitRzrqLogin(this.page, this.mode, WeituoFirstPage.accessSecondInput(this.page).getText().toString(), this.dialog, WeituoFirstPage.accessFirstInput(this.page).getText().toString(), this.pageId);
        } else {
            WeituoFirstPage.accessSecondInput(this.page).requestFocus();
        }
    }
}
