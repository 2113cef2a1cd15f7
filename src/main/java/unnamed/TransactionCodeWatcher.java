/*
 * Watches the stock code field, keeps the screen's previous code before each edit, and starts a
 * code query once a six-character code has been entered.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqTransaction;

public class TransactionCodeWatcher implements TextWatcher {
	final GuoJinRzrqTransaction transaction;
	public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
    GuoJinRzrqTransaction.setPreviousCode(this.transaction, s.toString());
  }

  public void afterTextChanged(Editable s)
  {
    if (GuoJinRzrqTransaction.getStockCodeInput(this.transaction).getText() != null) {
      String stockCode = GuoJinRzrqTransaction.getStockCodeInput(this.transaction).getText().toString();
      // Any shorter text re-arms the query, so only the edit that reaches length 6 sends one.
      // Example: typing the sixth character of "600000" queries once. Edits that keep the length
      // at 6, or make it longer, send nothing until the code drops below 6 again.
      if (stockCode.length() < 6) {
        GuoJinRzrqTransaction.setCodeQueryEnabled(this.transaction, true);
      }
      if ((stockCode.length() == 6) && (GuoJinRzrqTransaction.isCodeQueryEnabled(this.transaction))) {
        GuoJinRzrqTransaction.setCodeQueryEnabled(this.transaction, false);

        GuoJinRzrqTransaction.queryByCode(this.transaction, stockCode, 8);
      }
    }
  }

  public TransactionCodeWatcher(GuoJinRzrqTransaction guojinrzrqtrade)
  {
    this.transaction = guojinrzrqtrade;
  }
}
