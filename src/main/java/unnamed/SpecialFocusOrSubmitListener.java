package unnamed;


import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;

public class SpecialFocusOrSubmitListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final Dialog val$dialog;
    final int val$mode;
    final int val$pageId;
    final WeituoFirstPageForSpecial this$0;

    public SpecialFocusOrSubmitListener(WeituoFirstPageForSpecial this$0, int i, Dialog dialog, int i2) {
        this.this$0 = this$0;
        this.val$mode = i;
        this.val$dialog = dialog;
        this.val$pageId = i2;
    }

    @Override
    public void onHexinImeAction(int i, View view) {
        // An IME action on the first field only moves focus to the second field. From any other
        // view it calls doSecondLogin with both fields' current text and the captured dialog, mode
        // and page id.
        if (view != WeituoFirstPageForSpecial.accessFirstInput(this.this$0)) {
            WeituoFirstPageForSpecial.doSecondLogin(this.this$0, this.val$mode, WeituoFirstPageForSpecial.accessSecondInput(this.this$0).getText().toString(), this.val$dialog, WeituoFirstPageForSpecial.accessFirstInput(this.this$0).getText().toString(), this.val$pageId);
        } else {
            WeituoFirstPageForSpecial.accessSecondInput(this.this$0).requestFocus();
        }
    }
}
