package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.v14.SystemConfig;

/** 点击关闭对话框 */
public class DialogDismissClickListener2
    implements android.view.View.OnClickListener {

    public DialogDismissClickListener2(SystemConfig systemconfig, Dialog dialog1) {
        config = systemconfig;
        dialog = dialog1;
    }

    /**
     * Only dismisses the dialog; nothing is saved.
     */
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    final SystemConfig config;
    final Dialog dialog;
}
