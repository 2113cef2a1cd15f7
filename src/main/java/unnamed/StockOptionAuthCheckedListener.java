/*
 * Enables the authorisation page's submit button only while the bound check box is checked, so
 * unchecking it disables the button again.
 */
package unnamed;

import android.widget.CompoundButton;

import com.evtanix.android.weituo.ggqq.StockOptionAuthToSimulation;

public class StockOptionAuthCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final StockOptionAuthToSimulation page;

    public StockOptionAuthCheckedListener(StockOptionAuthToSimulation page) {
        this.page = page;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        StockOptionAuthToSimulation.getSubmitButton(page).setEnabled(checked);
    }
}
