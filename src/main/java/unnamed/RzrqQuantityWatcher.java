/*
 * Watches an input but always reads the stock code field. Before each change it stores the old
 * text as the previous code. After a change that leaves a code of one to five characters, it marks
 * the code as changed. It then either tells the search helper to ignore itself or uses up a
 * pending ignore flag.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;

//股票代码输入框的listener
public class RzrqQuantityWatcher implements TextWatcher {
    final RzrqTransaction mRzrqTransaction;

    public RzrqQuantityWatcher(RzrqTransaction rzrqTransaction) {
        mRzrqTransaction = rzrqTransaction;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        String stockCode = RzrqTransaction.getStockCodeInput(mRzrqTransaction).getText().toString();
        // Empty codes, and codes of six or more characters, leave every flag as it is.
        if (stockCode.length() > 0 && stockCode.length() < 6)
        {
            RzrqTransaction.setStockCodeChanged(mRzrqTransaction, true);
            // The ignore-code-change flag is one-shot. When it is set, it is only cleared here,
            // and the helper is left alone.
            if (!RzrqTransaction.isIgnoreCodeChange(mRzrqTransaction))
            {
                RzrqTransaction.getCodeSearchHelper(mRzrqTransaction).setIgnoreSelf(true);
            } else
            {
                RzrqTransaction.setIgnoreCodeChange(mRzrqTransaction, false);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        RzrqTransaction.setPreviousStockCode(mRzrqTransaction, charsequence.toString());
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
