package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evtanix.android.weituo.component.WeituoAppointmenStockToBank;

public class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final WeituoAppointmenStockToBank bank;
    final CheckBox checkBox;
    final Button button;

    public AgreementCheckListener(WeituoAppointmenStockToBank bank, CheckBox checkBox, Button button) {
        this.bank = bank;
        this.checkBox = checkBox;
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button is disabled only while the box is shown and
        // unchecked, so a hidden box never blocks it.
        if (checkBox.getVisibility() == View.VISIBLE && !isChecked) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }
    }
}
