/*
 * Enables the owner's next button exactly while the checkbox is checked and disables it as soon as
 * the box is cleared, so it follows each change.
 */
package unnamed;

import android.widget.CompoundButton;

import com.evtanix.android.weituo.otc.OTCDZHT;

public class DzhtCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final OTCDZHT owner;

    public DzhtCheckedListener(OTCDZHT owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            owner.nextButton.setEnabled(true);
        } else {
            owner.nextButton.setEnabled(false);
        }
    }
}
