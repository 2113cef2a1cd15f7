package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.component.Transaction;

public class TouchMoveListener implements View.OnTouchListener {
   final Transaction transaction;

   public TouchMoveListener(Transaction transaction) {
      this.transaction = transaction;
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      int action = event.getAction();
      // Hides the keyboard while the history list is dragged. Returning
      // false lets the list still scroll.
      if (v == Transaction.getHistoryList(this.transaction)
            && MotionEvent.ACTION_MOVE == action
            && Transaction.getKeyboard(this.transaction) != null) {
         Transaction.getKeyboard(this.transaction).hideSoftKeyboard();
      }

      return false;
   }
}
