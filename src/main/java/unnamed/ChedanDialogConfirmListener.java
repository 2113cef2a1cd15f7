/*
 * Holds only the page. On the confirm press it dismisses the dialog, then hands that page to
 * MicroLoanChedan.reloadList.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.microloan.MicroLoanChedan;

/**
 * 小额贷撤单：提示框“确定”，关闭提示并重新请求撤单列表
 */
public class ChedanDialogConfirmListener implements DialogInterface.OnClickListener {
    final MicroLoanChedan page;

    public ChedanDialogConfirmListener(MicroLoanChedan page, int requestId) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MicroLoanChedan.reloadList(page);
    }
}
