package unnamed;

import android.view.View;

import com.evtanix.android.lgt.LgtContent;

public class LgtAdTagClickListener implements View.OnClickListener {
	
	final LgtContent.PostAdapter parent;
	
	public LgtAdTagClickListener(LgtContent.PostAdapter parent) {
		this.parent = parent;
	}

	/**
	 * Passes the clicked view itself, not the adapter, on to showAdPopup.
	 */
	@Override
	public void onClick(View view) {
		// owner is the LgtContent that encloses the adapter
		LgtContent.showAdPopup(parent.owner, view);
	}

}
