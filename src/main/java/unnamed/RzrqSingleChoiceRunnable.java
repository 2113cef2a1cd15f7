/*
 * Builds and shows the market-order method chooser as a single-choice alert dialog. The item list
 * is picked by the screen's market control value.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;

public class RzrqSingleChoiceRunnable implements Runnable {
    final RzrqTransaction transaction;

    public RzrqSingleChoiceRunnable(RzrqTransaction rzrqTransaction) {
        transaction = rzrqTransaction;
    }

    @Override
    public  void run() {
        // 弹出市价委托方式的单选对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(transaction.getContext());
        builder.setTitle("市价委托方式");
        // With a null control value no dialog is built or shown.
        if(RzrqTransaction.getCtrlMarket(transaction) != null) {
            // The values "0" and "1" pick the two item arrays. Any other non-null value shows the
            // title and cancel button but no items.
            if(RzrqTransaction.getCtrlMarket(transaction).equals("0")) {
                builder.setSingleChoiceItems(RzrqTransaction.getMarketValueArray0(transaction), RzrqTransaction.getSelectedIndex(transaction), RzrqTransaction.getShijiaListener(transaction));
            } else if(RzrqTransaction.getCtrlMarket(transaction).equals("1")) {
                builder.setSingleChoiceItems(RzrqTransaction.getMarketValueArray1(transaction), RzrqTransaction.getSelectedIndex(transaction), RzrqTransaction.getShijiaListener(transaction));
            }

            // One screen listener handles both the item picks and the cancel button. The list
            // starts at the screen's selected index.
            builder.setNegativeButton("取消", RzrqTransaction.getShijiaListener(transaction));    // 设置取消按钮
            builder.show();
        }
    }
}
