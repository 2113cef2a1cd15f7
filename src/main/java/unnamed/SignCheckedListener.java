/*
 * Makes the sign button clickable while the watched compound button is checked and unclickable
 * otherwise. Nothing here sets the starting state, so before the first change the button keeps
 * whatever clickability it had.
 */
package unnamed;

import android.widget.CompoundButton;

import com.evtanix.android.weituo.xyqs.xyqsSzLofSign;

public class SignCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final xyqsSzLofSign sign;
	
	public SignCheckedListener(final xyqsSzLofSign sign) {
		this.sign=sign;
	}
	
	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		if (isChecked) {
			xyqsSzLofSign.getSignButton(sign).setClickable(true);
		} else {
			xyqsSzLofSign.getSignButton(sign).setClickable(false);
		}
	}
	
}
