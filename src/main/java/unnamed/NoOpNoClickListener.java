package unnamed;

import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.widget.MyDialog;

/**
 * A no-op callback for MyDialog; when it is used with DialogYesNoClickListener, pressing No only
 * dismisses the dialog.
 */
public class NoOpNoClickListener implements MyDialog.OnClickNoListener {
    final BaseActivity activity;
    public NoOpNoClickListener(BaseActivity activity) { this.activity = activity; }
    @Override
    public void onClickNo() {}
}
