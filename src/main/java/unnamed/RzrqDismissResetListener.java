/*
 * When a dialog is dismissed, this sets the submit button clickable again, so it can be pressed
 * once more. If the screen has no submit button, nothing happens.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;

//对话框消失的时候，重置提交按钮
public class RzrqDismissResetListener implements DialogInterface.OnDismissListener{
    //实际上也就是，对话框消失之后，再次提交按钮是可以点击的
    final RzrqTransaction transaction;

    public RzrqDismissResetListener(RzrqTransaction rzrqTransaction) {
        transaction = rzrqTransaction;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if(RzrqTransaction.getSubmitButton(transaction) != null) {
            RzrqTransaction.getSubmitButton(transaction).setClickable(true);
        }
    }
}
