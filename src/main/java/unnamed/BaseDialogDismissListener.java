/*
 * MyDialog "no" listener tied to a BaseActivity; onClickNo has an empty body, so the press causes
 * no further action here.
 */
package unnamed;

import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.widget.MyDialog;

public class BaseDialogDismissListener implements MyDialog.OnClickNoListener {

    final BaseActivity activity;

    public BaseDialogDismissListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickNo() {

    }
}
