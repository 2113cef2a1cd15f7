package unnamed;

import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.widget.MyDialog;

/**
 * A no-op callback for MyDialog; when it is used with DialogYesNoClickListener, pressing Yes only
 * dismisses the dialog.
 */
public class NoOpYesClickListener implements MyDialog.OnClickYesListener {
    final BaseActivity activity;
    public NoOpYesClickListener(BaseActivity activity) { this.activity = activity; }
    @Override
    public void onClickYes() {}
}
