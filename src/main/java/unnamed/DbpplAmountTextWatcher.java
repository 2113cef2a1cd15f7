package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.plat.android.R;
import com.evtanix.android.weituo.rzrq.DbpplTransaction;

/**
 * Amount box of the margin batch collateral order page: an amount that is no whole number, or is
 * zero, shows the page's amount error at once (the same messages the submit check gives); any
 * other text hides it.
 */
public class DbpplAmountTextWatcher implements TextWatcher {
    final DbpplTransaction page;

    public DbpplAmountTextWatcher(DbpplTransaction page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String amount = DbpplTransaction.getAmountInput(page).getText().toString();
        String error = null;
        if (amount.length() > 0) {
            try {
                if (Integer.parseInt(amount) == 0) {
                    error = page.getResources().getString(R.string.weituo_error_amount_value_zero);
                }
            } catch (NumberFormatException e) {
                error = page.getResources().getString(R.string.weituo_error_amount_value_illegal);
            }
        }
        if (error != null) {
            DbpplTransaction.getErrorView(page).setText(error);
            DbpplTransaction.getErrorView(page).setVisibility(View.VISIBLE);
        } else {
            DbpplTransaction.getErrorView(page).setVisibility(View.INVISIBLE);
        }
    }
}
