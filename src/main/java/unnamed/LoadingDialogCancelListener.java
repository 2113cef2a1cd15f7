/*
 * Dialog button handler that ignores which button was pressed and closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 下载提示框的取消按钮：只关闭提示框.
 */
public class LoadingDialogCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
