/*
 * Drives search on the transaction page as the user types. It records the text before each change.
 * After each change, it toggles the placeholder, clear button and history views and schedules a
 * delayed search message. All of this is skipped while text watching is disabled.
 */
package unnamed;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;

public class TransactionTextWatcher implements TextWatcher {
    final HkUsTransaction transaction;

    public TransactionTextWatcher(HkUsTransaction hkUsTransaction) {
        this.transaction = hkUsTransaction;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // The pre-change text is stored on every edit, even while watching is disabled.
        HkUsTransaction.setTextBeforeChange(this.transaction, charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (HkUsTransaction.isTextWatchEnabled(this.transaction)) {
            HkUsTransaction.setSearchText(this.transaction, editable.toString());
            // Any search still pending is dropped here. So if "a" and then "ab" are typed within
            // 500 ms, only "ab" is searched.
            HkUsTransaction.getSearchHandler(this.transaction).removeMessages(1);
            if (HkUsTransaction.getSearchText(this.transaction).length() > 0) {
                // The values 4, 0 and 8 are View.INVISIBLE, VISIBLE and GONE.
                HkUsTransaction.getPlaceholderView(this.transaction).setVisibility(4);
                HkUsTransaction.getClearView(this.transaction).setVisibility(0);
                // Search only after typing pauses for half a second
                Message message = new Message();
                message.what = 1;
                message.obj = HkUsTransaction.getSearchText(this.transaction);
                HkUsTransaction.getSearchHandler(this.transaction).sendMessageDelayed(message, 500L);
            } else {
                HkUsTransaction.getClearView(this.transaction).setVisibility(8);
                // History is shown only when it is enabled and its adapter has at least one item.
                // If history is not enabled, its visibility is left as it was.
                if (HkUsTransaction.isShowHistory(this.transaction) && HkUsTransaction.getHistoryAdapter(this.transaction) != null && HkUsTransaction.getHistoryAdapter(this.transaction).getCount() > 0) {
                    HkUsTransaction.getHistoryView(this.transaction).setVisibility(0);
                } else if (HkUsTransaction.isShowHistory(this.transaction)) {
                    HkUsTransaction.getHistoryView(this.transaction).setVisibility(8);
                }
                HkUsTransaction.getPlaceholderView(this.transaction).setVisibility(0);
            }
        }
    }
}
