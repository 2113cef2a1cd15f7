package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.weituo.model.MoniAccount;
import android.view.View;

import com.evtanix.android.weituo.moni.WeituoLoginMoniMatch;

public class MoniMatchClickListener implements View.OnClickListener {

	public MoniMatchClickListener(WeituoLoginMoniMatch view) {
		matchView = view;
	}

	@Override
	public void onClick(View v) {
		HexinCBASUtil.onEvent("g_moni.lxq");
		// The event is logged on every click. The query starts only when a pending account exists.
		MoniAccount account = LoginManager.getInstance().getPendingAccount();
		if (account != null) {
			LoginManager.getInstance().startAccountQueryWithListener(account, new MoniMatchCallback(this));
		}
	}

	final WeituoLoginMoniMatch matchView;

}
