/*
 * On click, passes the second entry of the stored items array to XtlcRg.selectItem and then closes
 * the dialog; the array needs at least two elements, or items[1] throws.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xtlc.XtlcRg;

public class SelectItemClickListener implements View.OnClickListener {
	final XtlcRg page;
	final String[] items;
	final Dialog dialog;
	
	public SelectItemClickListener(final XtlcRg page,final String[] items,final Dialog dialog) {
		this.page=page;
		this.items=items;
		this.dialog=dialog;
	}
	@Override
	public void onClick(final View v) {
		XtlcRg.selectItem(this.page,this.items[1]);
		this.dialog.dismiss();
	}
	
}
