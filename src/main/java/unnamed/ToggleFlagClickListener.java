/*
 * Sets the owner's selected flag at the stored index to 1 and then calls updateSelection. Repeated
 * clicks leave the flag at 1 instead of toggling it, and an index outside the array throws.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.xtlc.XtlcKh;

public class ToggleFlagClickListener implements View.OnClickListener {
	final XtlcKh.XTKHAdapter outer;
	final int index;
	
	public ToggleFlagClickListener(final XtlcKh.XTKHAdapter outer,int index) {
		this.outer=outer;
		this.index=index;
	}
	@Override
	public void onClick(final View v) {
		XtlcKh.getSelectedFlags(this.outer.owner)[index]=1;
		XtlcKh.updateSelection(this.outer.owner);
	}
	
}
