/*
 * Soft-keyboard action handler for a two-field dialog. The action from the first field moves focus
 * to the second. An action from any other view submits both texts and the dialog to the page's
 * second login.
 */
package unnamed;


import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class FieldNavigationListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final Dialog dialog;
    final EditText first;
    final EditText second;
    final WeituoFirstPage page;

    public FieldNavigationListener(WeituoFirstPage page, EditText editText, EditText editText2, Dialog dialog) {
        this.page = page;
        this.first = editText;
        this.second = editText2;
        this.dialog = dialog;
    }

    @Override
    public void onHexinImeAction(int i, View view) {
        // Any view other than the first field triggers the submit, not only the second field.
        if (view != this.first) {
            WeituoFirstPage.runSubmitSecondLogin(this.page, this.first.getText().toString(), this.second.getText().toString(), this.dialog);
        } else {
            this.second.requestFocus();
        }
    }
}
