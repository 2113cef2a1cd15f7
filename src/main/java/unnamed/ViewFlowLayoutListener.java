/*
 * On a global layout, unregisters the listener held in flow.orientationChangeListener, so only one
 * pass runs if that is this object, then reselects the current adapter index.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.zalravel.tzt.android.widget.viewflow.ViewFlow;

public class ViewFlowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ViewFlow flow;
	public ViewFlowLayoutListener(ViewFlow owner)
	{
		flow = owner;
	}
	@Override
	public void onGlobalLayout() {
		flow.getViewTreeObserver().removeGlobalOnLayoutListener(flow.orientationChangeListener);
				flow.setSelection(flow.mCurrentAdapterIndex);
	}
}
