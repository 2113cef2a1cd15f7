/*
 * OK handler for the micro-loan page's message dialog; it closes the dialog passed to onClick, not
 * one stored here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.microloan.MicroLoanBiaoDi;

/**
 * 小额贷标的查询：提示框“确定”，关闭提示
 */
public class BiaoDiDialogConfirmListener implements DialogInterface.OnClickListener {
    final MicroLoanBiaoDi page;

    public BiaoDiDialogConfirmListener(MicroLoanBiaoDi page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
