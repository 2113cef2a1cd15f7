package unnamed;

import android.view.View;

import com.evtanix.android.component.fenshitab.component.FenShiHeadLineComponent;

public class DismissClickListener implements View.OnClickListener {
	
	final FenShiHeadLineComponent component;
	
	public DismissClickListener(FenShiHeadLineComponent component) {
		this.component = component;
	}

	@Override
	public void onClick(View view) {
		// Any click dismisses the popup. The clicked view is ignored.
		FenShiHeadLineComponent.getPopupWindow(component).dismiss();
	}

}
