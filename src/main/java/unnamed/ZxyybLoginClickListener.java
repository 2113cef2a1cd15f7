/*
 * Click listener that runs JDZZXYYBLoginXINAN's static login routine for the page it was built
 * with.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.qs.xinan.JDZZXYYBLoginXINAN;

public class ZxyybLoginClickListener implements View.OnClickListener{

	final JDZZXYYBLoginXINAN page;

	public ZxyybLoginClickListener(JDZZXYYBLoginXINAN page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		JDZZXYYBLoginXINAN.login(page);
	}
}
