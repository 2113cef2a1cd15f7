package unnamed;


import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class FieldNavigationListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final Dialog val$dialog;
    final EditText val$first;
    final EditText val$second;
    final WeituoFirstPage this$0;

    public FieldNavigationListener(WeituoFirstPage this$0, EditText editText, EditText editText2, Dialog dialog) {
        this.this$0 = this$0;
        this.val$first = editText;
        this.val$second = editText2;
        this.val$dialog = dialog;
    }

    @Override
    public void onHexinImeAction(int i, View view) {
        // An IME action on the first field only moves focus to the second field. From any other
        // view it submits the first field's text, then the second's, with this dialog.
        if (view != this.val$first) {
            WeituoFirstPage.runSubmitSecondLogin(this.this$0, this.val$first.getText().toString(), this.val$second.getText().toString(), this.val$dialog);
        } else {
            this.val$second.requestFocus();
        }
    }
}
