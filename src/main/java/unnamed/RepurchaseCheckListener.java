/*
 * Ties the page's end-date views to a checkbox: checked shows them, and unchecked hides them with
 * INVISIBLE, which keeps their layout space.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.evtanix.android.weituo.bjhg.RePurChaseBuyPage;

public class RepurchaseCheckListener implements CompoundButton.OnCheckedChangeListener{
	final RePurChaseBuyPage page;
	
	public RepurchaseCheckListener(RePurChaseBuyPage page){
		this.page=page;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		int visibility = isChecked ? View.VISIBLE : View.INVISIBLE;
		RePurChaseBuyPage.applyEndDateVisibility(page,visibility);
	}

}
