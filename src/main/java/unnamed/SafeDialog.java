/*
 * A dialog whose show() does nothing unless it finds an Activity that is not finishing, so no
 * window is opened for a closing Activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

/**
 * 所属 Activity 已结束时不再显示的对话框
 */
public class SafeDialog extends Dialog {
    public SafeDialog(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public void show() {
        // For a ContextThemeWrapper, only the base context one level down is checked; if that is
        // not an Activity, the dialog is not shown.
        if (getContext() instanceof android.view.ContextThemeWrapper) {
            ContextThemeWrapper wrapper = (android.view.ContextThemeWrapper) getContext();
            Context activity = wrapper.getBaseContext();
            if ((activity instanceof Activity)) {
                if (!((Activity) activity).isFinishing()) {
                    super.show();
                }
            }
        } else if ((getContext() instanceof Activity)) {
            if (!((Activity) getContext()).isFinishing()) {
                super.show();
            }
        }
    }
}
