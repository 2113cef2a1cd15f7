/*
 * Builds and shows a titled single-choice dialog for the transaction's ShiJia mode, picking the
 * label set by mode string and preselecting the stored ShiJia index.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.Transaction;

public class OrderTypeDialogRunnable implements Runnable {
   final Transaction transaction;

   public OrderTypeDialogRunnable(Transaction transaction) {
      this.transaction = transaction;
   }

   @Override
   public void run() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.transaction.getContext());
      builder.setTitle("\u5e02\u4ef7\u59d4\u6258\u65b9\u5f0f");
      // A null mode shows nothing. Modes 2, 1, 5 and 4 each pick their own label array, and any
      // other non-null value still shows the dialog with its title and cancel button but no choice
      // list.
      if (Transaction.getShiJiaMode(this.transaction) != null) {
         if (Transaction.getShiJiaMode(this.transaction).equals("2")) {
            // One choice listener and one selected index serve every label set, so the index has
            // to fit whichever array is chosen.
            builder.setSingleChoiceItems(Transaction.getShiJiaLabels2(this.transaction),
                  Transaction.getShiJiaIndex(this.transaction), Transaction.getShiJiaChoiceListener(this.transaction));
         } else if (Transaction.getShiJiaMode(this.transaction).equals("1")) {
            builder.setSingleChoiceItems(Transaction.getShiJiaLabels1(this.transaction),
                  Transaction.getShiJiaIndex(this.transaction), Transaction.getShiJiaChoiceListener(this.transaction));
         } else if (Transaction.getShiJiaMode(this.transaction).equals("5")) {
            builder.setSingleChoiceItems(Transaction.getShiJiaLabels5(this.transaction),
                  Transaction.getShiJiaIndex(this.transaction), Transaction.getShiJiaChoiceListener(this.transaction));
         } else if (Transaction.getShiJiaMode(this.transaction).equals("4")) {
            builder.setSingleChoiceItems(Transaction.getShiJiaLabels4(this.transaction),
                  Transaction.getShiJiaIndex(this.transaction), Transaction.getShiJiaChoiceListener(this.transaction));
         }

         // The negative button shares the choice listener, so that listener also receives the
         // cancel click, with the negative-button index instead of an item position.
         builder.setNegativeButton("\u53d6\u6d88", Transaction.getShiJiaChoiceListener(this.transaction));
         builder.show();
      }
   }
}
