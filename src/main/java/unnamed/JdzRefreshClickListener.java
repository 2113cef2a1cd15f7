/*
 * Click listener that delegates to JDZWdjdzXiNan.refresh for the page it was built with.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.qs.xinan.JDZWdjdzXiNan;

public class JdzRefreshClickListener implements View.OnClickListener{

	final JDZWdjdzXiNan page;

	public JdzRefreshClickListener(JDZWdjdzXiNan page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		JDZWdjdzXiNan.refresh(page);
	}
}
