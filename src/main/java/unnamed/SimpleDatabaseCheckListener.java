/*
 * Checkbox listener that saves the new checked state as a boolean preference through
 * SPConfig.saveBooleanSPValue, passing "simple_database" and the logged-in user's name.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import com.evtanix.app.UserInfo;
import android.widget.CompoundButton;

import com.evtanix.android.component.UserInfoComplete;
import com.evtanix.middleware.MiddlewareProxy;

public class SimpleDatabaseCheckListener implements CompoundButton.OnCheckedChangeListener {
	final UserInfoComplete infoView;

	public SimpleDatabaseCheckListener(UserInfoComplete infoView) {
		this.infoView = infoView;
	}

	/* (non-Javadoc)
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		// With no user info the change is not saved, so toggling while logged out leaves the
		// stored value unchanged.
		if (userInfo != null) {
			// Both branches pass the same arguments and differ only in the boolean, which always
			// equals isChecked.
			if (isChecked) {
				SPConfig.saveBooleanSPValue(infoView.getContext(),
						"simple_database", userInfo.getUserName(), true);
			} else {
				SPConfig.saveBooleanSPValue(infoView.getContext(),
						"simple_database", userInfo.getUserName(), false);
			}

		}
	}
}
