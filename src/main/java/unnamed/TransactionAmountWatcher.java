/*
 * Checks the amount field of the transaction screen as it is edited. beforeTextChanged records the
 * cursor and the old text. afterTextChanged rejects text that has a leading decimal point or more
 * than one point: it restores the old text, moves the cursor back and shows a toast. Accepted text
 * updates the result and tip views and, when the amount is non-empty, sends a request through the
 * screen's request client, which is created on first use.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqTransaction;

public class TransactionAmountWatcher
  implements TextWatcher
{
  /**
   * Selection start recorded before each edit; it places the cursor after a rejected edit is
   * undone.
   */
  private int cursorPosition;
  /**
   * Guard against re-entry while rejected input is being restored; it is null at all other times.
   */
  private String lastText = null;

  /**
   * Field text before the current edit; this is the value restored on rejection.
   */
  private String pendingText = null;

  final GuoJinRzrqTransaction transaction;
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
    this.cursorPosition = GuoJinRzrqTransaction.getAmountInput(this.transaction).getSelectionStart();
    this.pendingText = s.toString();
  }
  @Override
  public void afterTextChanged(Editable s)
  {
    int invalid = 0; int dotCount = 0;

    String pendingStr = s.toString();
    int preLength = pendingStr.length();

    StringBuffer text = new StringBuffer();

    if ((pendingStr != null) && (!pendingStr.equals(this.lastText)))
    {
      // reject a leading decimal point or more than one decimal point
      for (int position = 0; position < pendingStr.length(); position++) {
        if (pendingStr.charAt(position) == '.') {
          if (position == 0) {
            text.append(this.transaction.getResources().getString(2131168943));
            invalid = 1;
            break;
          }
          dotCount++;
        }
        // Example: in "1.2.3" the second point is at index 3, where dotCount becomes 2, so the
        // loop stops and the second message is used.
        if (dotCount > 1) {
          text.append(this.transaction.getResources().getString(2131168944));
          invalid = 1;
          break;
        }
      }
      int prePosition;
      Editable etextable;
      if (invalid != 0)
      {
        // lastText is set before setText so that the nested afterTextChanged triggered by setText
        // sees equal text and returns at once. It is then cleared so that later edits are checked
        // again.
        this.lastText = this.pendingText;
        prePosition = this.lastText.length();

        GuoJinRzrqTransaction.getAmountInput(this.transaction).setText(this.lastText);
        this.lastText = null;

        etextable = GuoJinRzrqTransaction.getAmountInput(this.transaction).getText();
        if (etextable != null) {
          // Worked example: cursor 3, edited length 4 and restored length 3 give min(3 - 1, 3) =
          // 2.
          Selection.setSelection(
            etextable, 
            Math.min(
            this.cursorPosition - (preLength - prePosition), 
            etextable.toString().length()));
          GuoJinRzrqTransaction.getAmountInput(this.transaction).invalidate();

          ToastWindow.makeToast(
            this.transaction.getContext(), 
            text.toString(), 4000, 0).showAndScheduleHide();
        }
      }
      else{
    	  String price = GuoJinRzrqTransaction.getPriceInput(this.transaction).getText().toString();
          // An empty amount or an empty price hides the result view. The tip
          // view hides only when the amount is empty.
          if ((pendingStr == null) ||
            ("".equals(pendingStr)) ||
            (price == null) || 
            ("".equals(price))) {
            GuoJinRzrqTransaction.getResultView(this.transaction).setVisibility(View.INVISIBLE);
            if ((pendingStr == null) || ("".equals(pendingStr))) {
              GuoJinRzrqTransaction.getTipView(this.transaction).setVisibility(View.INVISIBLE);
            }
          }

          if ((pendingStr != null) && (!"".equals(pendingStr))) {
            // The request client is created lazily on the first non-empty amount and then reused.
            // Each accepted non-empty amount sends a request, even when the price is empty.
            if (GuoJinRzrqTransaction.getRequestClient(this.transaction) == null)
              GuoJinRzrqTransaction.setRequestClient(this.transaction, this.transaction.new RequestHandler());
            GuoJinRzrqTransaction.getRequestClient(this.transaction).request();
          }
      	}
    }
  }

  public TransactionAmountWatcher(GuoJinRzrqTransaction guojinrzrqtrade)
  {
    this.transaction = guojinrzrqtrade;
    this.lastText = null;
    this.pendingText = null;
  }
}
