/*
 * Copies the text of one input field into the page's values array at a fixed index after each
 * edit, so the array tracks the latest typed string per field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.microloan.MicroLoanPermissionOpenXXQR;

public class XxqrTextWatcher implements TextWatcher {
    final MicroLoanPermissionOpenXXQR.FieldAdapter holder;
    /**
     * Fixed at construction; must be within the bounds of the page's values array.
     */
    final int index;

    public XxqrTextWatcher(MicroLoanPermissionOpenXXQR.FieldAdapter fieldAdapter,int index) {
        this.holder = fieldAdapter;
        this.index=index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An index outside the array throws ArrayIndexOutOfBoundsException on the first edit.
        MicroLoanPermissionOpenXXQR.getValues(this.holder.page)[this.index] = s.toString();
    }

}
