/*
 * On click, calls HexinUtils.gcxJump with the table's context and the fixed tag "hangqing";
 * nothing else is done.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.hangqing.HangQingTJGJSTable;
import com.evtanix.util.HexinUtils;

public class TJGJSJumpClickListener implements View.OnClickListener {

	public void onClick(View v) {
		HexinUtils.gcxJump(table.getContext(), "hangqing");
	}

	final HangQingTJGJSTable table;
	
	public TJGJSJumpClickListener(HangQingTJGJSTable tabl) {
		table = tabl;
	}
}
