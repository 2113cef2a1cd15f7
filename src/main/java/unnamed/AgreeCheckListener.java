package unnamed;

import android.widget.CompoundButton;

import com.evtanix.android.weituo.otc.OTCKH;

/**
 * Agreement box of OTCKH: the page's agreed flag follows the box, and confirm is enabled exactly
 * while it is checked.
 */
public class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OTCKH owner;

    public AgreeCheckListener(OTCKH owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.confirmButton.setEnabled(OTCKH.setAgreed(owner, isChecked));
    }
}
