/*
 * Watches the hidden input of a grid password view and copies typed characters into the view's
 * password slots. Only texts of one or two characters are acted on; null text and other lengths
 * are ignored.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.view.passwordview.GridPasswordView;

public class GridPasswordTextWatcher implements TextWatcher {

    public GridPasswordTextWatcher(GridPasswordView paramGridPasswordView) {
        this.paramGridPasswordView = paramGridPasswordView;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int j,
                        int k) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int j,
                              int k) {
        if (charSequence != null) {
            String str1 = charSequence.toString();
            // One character fills slot 0: typing "5" into an empty input sets slot 0 to "5".
            if (str1.length() == 1) {
                String str2 = str1;
                GridPasswordView.getPasswordArr(this.paramGridPasswordView)[0] = str2;
                GridPasswordView.notifyPasswordChanged(this.paramGridPasswordView);
                return;
            }
            if (str1.length() == 2) {
                // With two characters the second one is the new entry. With slots ["5", null,
                // null] and text "57", "7" goes to slot 1, and that slot's input view shows it.
                String str3 = str1.substring(1);
                for (int m = 0; ; m++) {
                    if (m >= GridPasswordView.getPasswordArr(this.paramGridPasswordView).length)
                        break;
                    if (GridPasswordView.getPasswordArr(this.paramGridPasswordView)[m] != null)
                        continue;
                    GridPasswordView.getPasswordArr(this.paramGridPasswordView)[m] = str3;
                    GridPasswordView.getInputViews(this.paramGridPasswordView)[m].setText(str3);
                    GridPasswordView.notifyPasswordChanged(this.paramGridPasswordView);
                    break;
                }
                // Runs even when every slot was already filled and nothing was written.
                GridPasswordView.refreshInput(this.paramGridPasswordView);
                return;
            }
        }
    }

    final GridPasswordView paramGridPasswordView;
}
