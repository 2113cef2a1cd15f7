package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkstock.HkStockPermissionOpenAgreement;

/**
 * 港股通权限开通协议页：结果提示框“确定”，关闭提示框（之后由关闭监听决定去向）
 */
public class RetMsgDialogClickListener implements View.OnClickListener {
    final HkStockPermissionOpenAgreement page;
    final Dialog dialog;

    public RetMsgDialogClickListener(HkStockPermissionOpenAgreement page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
