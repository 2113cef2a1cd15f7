/*
 * Forwards each click, with the original view, to whatever listener the wrapped
 * LgtContentBottomView holds at click time; with none set, the click is ignored.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.lgt.LgtContentBottomView;

public class BottomViewClickListener implements View.OnClickListener {
	
	final LgtContentBottomView view;
	
	public BottomViewClickListener(LgtContentBottomView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (LgtContentBottomView.getClickListener(view) != null) {
			LgtContentBottomView.getClickListener(view).onClick(v);
		}
	}

}
