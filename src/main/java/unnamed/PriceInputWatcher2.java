/*
 * Validates each edit of the price field and keeps the dependent figures in step.
 * beforeTextChanged saves the old text and cursor on the transaction. afterTextChanged rejects
 * text that starts with a dot or holds two dots, restoring that text and showing a toast.
 * Otherwise it recomputes the maximum amount from the price, sends a quote request for non-empty
 * text, and shows price times quantity only when both fields are filled and quote data has
 * arrived.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.hkstock.TransactionHKStockNew;
import com.evtanix.util.HexinUtils;

/**
 * 处理价格输入变动的刷新
 */
public class PriceInputWatcher2 implements TextWatcher {

    final TransactionHKStockNew transaction;

    // 非法输入时回退到的内容，同时避免回退后的重复处理
    private String sLastInput;

    public PriceInputWatcher2(TransactionHKStockNew transaction) {
        this.transaction = transaction;
        this.sLastInput = null;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs before every change, including the rollback below, so the text and cursor saved here
     * are what the rollback works from.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        TransactionHKStockNew.setPriceSelectionStart(transaction,
                TransactionHKStockNew.getPriceInput(transaction).getSelectionStart());
        TransactionHKStockNew.setLastPriceText(transaction, s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        String sInput = s.toString();
        int lengthInput = sInput.length();
        StringBuffer buff = new StringBuffer();
        if (sInput != null && !sInput.equals(sLastInput)) {
            boolean bTips = false;
            int directCount = 0;
            // 判断输入是否合法
            for (int i = 0; i < sInput.length(); i++) {
                if (sInput.charAt(i) == '.') {
                    // A dot in the first position fails at once with the first message, as in
                    // ".5".
                    if (i == 0) {
                        buff.append(transaction.getResources().getString(2131168943));
                        bTips = true;
                        break;
                    } else {
                        // Counts dots after position 0, so "1.2.3" fails with the second message
                        // as soon as index 3 is reached.
                        directCount++;
                    }
                }
                if (directCount > 1) {
                    buff.append(transaction.getResources().getString(2131168944));
                    bTips = true;
                    break;
                }
            }
            if (bTips) { // 显示填写内容不合法
                // 对非法输入的处理，将输入框还原为修改前的内容
                sLastInput = TransactionHKStockNew.getLastPriceText(transaction);
                int lengthLastInput = sLastInput.length();
                // setText re-enters this watcher synchronously, and because sLastInput still
                // equals the restored text, the nested afterTextChanged skips all processing; it
                // is cleared only afterwards.
                TransactionHKStockNew.getPriceInput(transaction).setText(sLastInput);
                sLastInput = null;
                Editable etext = TransactionHKStockNew.getPriceInput(transaction).getText();
                if (etext != null) {
                    // setText above re-ran beforeTextChanged, so the stored start is the cursor in
                    // the rejected text; for example, rejected "1.5." with cursor 4 and restored
                    // "1.5" give min(4 - 1, 3) = 3.
                    Selection.setSelection(etext, Math.min(TransactionHKStockNew.getPriceSelectionStart(transaction)
                            - (lengthInput - lengthLastInput), etext.toString().length()));
                    TransactionHKStockNew.getPriceInput(transaction).invalidate();
                    ToastHelper.makeToast(transaction.getContext(), buff.toString(), 4000, 0).show();
                }

                return;
            }
            // Empty text sets the stored maximum to 0 and blanks both max-amount views.
            if ("".equals(sInput)) {
                TransactionHKStockNew.setMaxAmount(transaction, 0.0);
                TransactionHKStockNew.getMaxAmountView(transaction).setText(sInput);
                TransactionHKStockNew.getMaxAmountHintView(transaction).setText(sInput);
            } else {
                double amount;
                try {
                    amount = Double.parseDouble(sInput);
                } catch (NumberFormatException e) {
                    // Text that is not a number counts as price 0.0.
                    amount = 0.0;
                }
                double tempTotalAmount = TransactionHKStockNew.calculateMaxAmount(transaction, amount);

                // Views and the stored maximum change only for a positive result, so the previous
                // maximum otherwise stays shown.
                if (tempTotalAmount > 0) {
                    TransactionHKStockNew.getMaxAmountView(transaction).setText(
                            TransactionHKStockNew.getAmountFormat().format(tempTotalAmount));
                    TransactionHKStockNew.getMaxAmountHintView(transaction).setText(
                            TransactionHKStockNew.getAmountFormat().format(tempTotalAmount));
                    TransactionHKStockNew.setMaxAmount(transaction, tempTotalAmount);
                }
            }

            if (!"".equals(sInput)) {
                if (TransactionHKStockNew.getQuoteClient(transaction) == null) {
                    // The quote client is created on first use and reused for later edits.
                    TransactionHKStockNew.setQuoteClient(transaction, transaction.new PriceChangeRequestClient());
                }
                TransactionHKStockNew.getQuoteClient(transaction).request();
            }

            // 表征输入区域交易金额的变换
            String strPrice = s.toString();
            // A price change alters the total too; price "2.5" and quantity "400" show 1000,
            // formatted by the pattern derived from the price string.
            String strAmount = TransactionHKStockNew.getAmountInput(transaction).getText().toString();
            // 判断所输入的价格和数量不为空
            if (!TextUtils.isEmpty(strAmount) && !TextUtils.isEmpty(strPrice)
                    && TransactionHKStockNew.hasQuoteData(transaction)) { // 检测最近一次行情请求是否有数据返回
                try {
                    double price = Double.parseDouble(strPrice);
                    // Quantity must be a whole number, so "1.5" throws and leaves the total view
                    // unchanged.
                    long tempAmount = Long.parseLong(strAmount);
                    double dTotalAmount = price * tempAmount;
                    TransactionHKStockNew.getTotalAmountView(transaction).setText(
                            HexinUtils.getDecimalFormat(strPrice).format(dTotalAmount));
                    TransactionHKStockNew.getTotalAmountView(transaction).setVisibility(0);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            } else {
                // Visibility 4 is INVISIBLE, which keeps the view's space in the layout.
                TransactionHKStockNew.getTotalAmountView(transaction).setVisibility(4);
            }
        }
    }
}
