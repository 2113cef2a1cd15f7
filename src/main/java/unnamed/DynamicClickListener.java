/*
 * Forwards clicks on the dynamic area to the owner's status-popup dismissal; the clicked view is
 * not consulted.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.firstpage.qs.FirstPageDynamicQs;

/**
 * 动态区域点击事件
 */
public class DynamicClickListener implements View.OnClickListener {

	final /* synthetic */ FirstPageDynamicQs owner;

	public DynamicClickListener(FirstPageDynamicQs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		FirstPageDynamicQs
				.triggerDismissStatusPopup(owner);
	}
}
