/*
 * Builds and shows a single-choice dialog whose items depend on the selected option type. The same
 * listener handles both item taps and the cancel button. It creates and shows a dialog, so it must
 * run on the UI thread.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.TransactionOld;

public class ShowChoiceDialogTask implements Runnable {
    final TransactionOld transaction;

    public ShowChoiceDialogTask(TransactionOld tx) {
        this.transaction = tx;
    }

    @Override
    public void run() {
        // 弹出选择对话框
        AlertDialog.Builder choiceBuilder = new AlertDialog.Builder(transaction.getContext());
        choiceBuilder.setTitle("市价委托方式");

        // With no option type selected, no dialog is shown.
        if (TransactionOld.getSelectedOptionType(transaction) != null) {
            if (TransactionOld.getSelectedOptionType(transaction).equals("2")) {
                // Types "2", "1", "5" and "4" each pick their own names array; the preselected row
                // comes from getSelectedOptionIndex.
                choiceBuilder.setSingleChoiceItems(TransactionOld.getOptionNames2Array(transaction), TransactionOld.getSelectedOptionIndex(transaction), TransactionOld.getOptionListener(transaction));
            } else if (TransactionOld.getSelectedOptionType(transaction).equals("1")) {
                choiceBuilder.setSingleChoiceItems(TransactionOld.getOptionNames1Array(transaction), TransactionOld.getSelectedOptionIndex(transaction), TransactionOld.getOptionListener(transaction));
            } else if (TransactionOld.getSelectedOptionType(transaction).equals("5")) {
                choiceBuilder.setSingleChoiceItems(TransactionOld.getOptionNames5Array(transaction), TransactionOld.getSelectedOptionIndex(transaction), TransactionOld.getOptionListener(transaction));
            } else if (TransactionOld.getSelectedOptionType(transaction).equals("4")) {
                choiceBuilder.setSingleChoiceItems(TransactionOld.getOptionNames4Array(transaction), TransactionOld.getSelectedOptionIndex(transaction), TransactionOld.getOptionListener(transaction));
            }

            // Any other type still shows a dialog with a title and a cancel button but no items.
            choiceBuilder.setNegativeButton("取消", TransactionOld.getOptionListener(transaction));
            choiceBuilder.show();
        }
    }
}
