package unnamed;


import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class FocusOrSubmitListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final Dialog val$dialog;
    final int val$mode;
    final int val$pageId;
    final WeituoFirstPage this$0;

    public FocusOrSubmitListener(WeituoFirstPage this$0, int i, Dialog dialog, int i2) {
        this.this$0 = this$0;
        this.val$mode = i;
        this.val$dialog = dialog;
        this.val$pageId = i2;
    }

    @Override
    public void onHexinImeAction(int i, View view) {
        // An IME action on the first field only moves focus to the second field. From any other
        // view it submits both fields' current text with the captured mode and page id.
        if (view != WeituoFirstPage.accessFirstInput(this.this$0)) {
            WeituoFirstPage.runSubmitRzrqLogin(this.this$0, this.val$mode, WeituoFirstPage.accessSecondInput(this.this$0).getText().toString(), this.val$dialog, WeituoFirstPage.accessFirstInput(this.this$0).getText().toString(), this.val$pageId);
        } else {
            WeituoFirstPage.accessSecondInput(this.this$0).requestFocus();
        }
    }
}
