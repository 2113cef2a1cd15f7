/*
 * Checks and reacts to edits of the price input. Before each change it saves the cursor position
 * and the old text. After the change it rejects text that starts with a dot or holds two dots,
 * restores the old text, places the cursor and shows a toast. Accepted text updates the cost label
 * from price times quantity. Unless the screen's price-set flag is on, it then starts a price
 * refresh task.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;

//价格输入框变化监听器
public class RzrqPriceWatcher implements TextWatcher {
    final RzrqTransaction transaction;
    /**
     * Cursor position captured in beforeTextChanged. It is used to place the cursor again after a
     * rejected edit.
     */
    private int selectionStart;
    /**
     * Guard text: afterTextChanged skips any text equal to it. It holds the restored text only
     * while setText runs, so the nested callback from that setText is ignored. It then returns to
     * null.
     */
    private String lastText;
    /**
     * Text as it was before the latest change, saved in beforeTextChanged.
     */
    private String previousText;

    public RzrqPriceWatcher(RzrqTransaction rzrqTransaction) {
        transaction = rzrqTransaction;
        lastText = null;
        previousText = null;
    }

    /**
     * Only the before and after callbacks are needed.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int j, int k) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {
        selectionStart = RzrqTransaction.getPriceInput(transaction).getSelectionStart();
        previousText = charSequence.toString();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String currentText = editable.toString();
        int currentLength = currentText.length();
        StringBuffer stringbuffer = new StringBuffer();
        // Empty text skips every step, so clearing the box leaves the cost label as it was.
        if(!TextUtils.isEmpty(currentText) && !currentText.equals(lastText)) {
            boolean checkFlag=false;
            int count=0;
            // 小数点不能在首位，且最多只能有一个
            for(int i = 0; i < currentText.length(); i++) {
                if(currentText.charAt(i) == '.')
                {
                    // A dot at index 0 is rejected at once, with its own message.
                    if(i == 0){
                        checkFlag = true;
                        stringbuffer.append(transaction.getResources().getString(2131168943));
                        break;
                    }
                    count++;
                }
                // This is checked after every character, so the loop stops at the second dot. For
                // example, "1.2.3" stops at index 3.
                if (count>1){
                    checkFlag = true;
                    stringbuffer.append(transaction.getResources().getString(2131168944));
                    break;
                }
            }
            if(checkFlag){
                // 输入不合法，恢复为修改前的内容
                lastText = previousText;
                // Worked example: the old text is "12.5" (length 4) with the cursor at 4. Typing a
                // dot gives "12.5." (length 5), so the cursor goes to 4 - (5 - 4) = 3, clamped to
                // between 0 and the text length.
                int previousLength = lastText.length();
                RzrqTransaction.getPriceInput(transaction).setText(lastText);
                lastText = null;
                Editable ealiereditable = RzrqTransaction.getPriceInput(transaction).getText();
                if(ealiereditable!=null){
                    Selection.setSelection(ealiereditable, Math.max(0, Math.min(selectionStart - (currentLength-previousLength), ealiereditable.toString().length())));
                    RzrqTransaction.getPriceInput(transaction).invalidate();
                    ToastWindow.makeToast(transaction.getContext(), stringbuffer.toString(), 4000,0).show();
                }
                return;// 回去需要新的输入
            }
            String pvalue;
            String qvalue = RzrqTransaction.getQuantityInput(transaction).getText().toString();
            // Market mode takes the price from the screen's stored value, not from the edited
            // text.
            if(RzrqTransaction.getShijiaCheckBox(transaction).isChecked()) {
                pvalue = RzrqTransaction.getPriceValue(transaction);
            } else {
                pvalue = currentText;
            }
            double sumPrice;
            // Same cost rule as the quantity watcher. A non-integer quantity throws and hides the
            // cost.
            if(pvalue != null && !"".equals(pvalue) && qvalue != null && !"".equals(qvalue)) {
                try {
                    double priceNo = Double.parseDouble(pvalue);
                    int quantity = Integer.parseInt(qvalue);
                    sumPrice = priceNo*quantity;
                    RzrqTransaction.getCostText(transaction).setText("￥" + RzrqTransaction.getPriceFormat(transaction, pvalue).format(sumPrice));
                    if(RzrqTransaction.getCostText(transaction).getVisibility() == View.INVISIBLE) {
                        RzrqTransaction.getCostText(transaction).setVisibility(View.VISIBLE);
                    }

                    // Market mode keeps the label hidden, even though its text was just updated.
                    if(RzrqTransaction.getShijiaCheckBox(transaction).isChecked()) {
                        RzrqTransaction.getCostText(transaction).setVisibility(View.INVISIBLE);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    RzrqTransaction.getCostText(transaction).setVisibility(View.INVISIBLE);
                }
            } else {
                RzrqTransaction.getCostText(transaction).setVisibility(View.INVISIBLE);
                // An empty price also hides the available quantity label. An empty quantity on its
                // own hides only the cost.
                if(pvalue == null || "".equals(pvalue)) {
                    RzrqTransaction.getAvailableQtyText(transaction).setVisibility(View.INVISIBLE);
                }
            }
            // When the flag is set, it is cleared and this one change sends no price request. The
            // next change will send one.
            if(RzrqTransaction.isPriceSetByUser(transaction))
            {
                RzrqTransaction.setPriceSetByUser(transaction, false);
                return;
            }
            if(pvalue !=null&&!"".equals(pvalue)){
                // The price refresh task is created once, on first need, and reused for every
                // later request.
                if(RzrqTransaction.getPriceTask(transaction)==null){
                    RzrqTransaction.setPriceTask(transaction, transaction.new PriceRefreshTask());
                }
                RzrqTransaction.getPriceTask(transaction).request();
                return;
            }
        }
    }
}
