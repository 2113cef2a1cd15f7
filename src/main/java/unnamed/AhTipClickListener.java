package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.config.SPConfig;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtanix.android.component.hangqing.HangQingAHTable;
import com.evtanix.util.HexinUtils;

/**
 * AH提示栏
 * 
 */
public class AhTipClickListener implements View.OnClickListener {
	final HangQingAHTable table;
	final RelativeLayout layout;

	public AhTipClickListener(HangQingAHTable table, RelativeLayout layout) {
		this.table = table;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// Sends the click statistic, then stores the current app version code under
		// "show_ah_version" before hiding the bar.
		HexinCBASUtil.sendClickEvent("tishi.shut", true);
		SPConfig.saveValue(table.getContext(),
				"_sp_login_record_state", "show_ah_version",
				HexinUtils.getAppVersionCode(table.getContext()));
		layout.setVisibility(View.GONE);
	}
}
