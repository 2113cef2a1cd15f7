/*
 * Clears the micro-loan amount field whenever its text becomes exactly "0" or "0.00", so a zero
 * amount shows as blank.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.microloan.MicroLoan;

/**
 * 小额贷款：金额输入为0时清空
 */
public class MicroLoanAmountWatcher implements TextWatcher {

    final MicroLoan loan;

    public MicroLoanAmountWatcher(MicroLoan microloan) {
        loan = microloan;
    }
    
    @Override
    public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
        
    }
    
    @Override
    public void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
        
    }
    
    @Override
    public void afterTextChanged(Editable editable) {
        // Only those two exact strings match, so "0.0", "00" or " 0" are kept. setText("") runs
        // this watcher again, but empty text matches neither string, so there is no loop.
        if (loan.amountEdit.getText().toString().equals("0.00") || loan.amountEdit.getText().toString().equals("0")) {
            loan.amountEdit.setText("");
        }
    }
}
