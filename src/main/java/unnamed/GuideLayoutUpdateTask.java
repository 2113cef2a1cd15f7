/*
 * Resizes the headline component's head layout to match the guide's visibility, redraws the
 * component, and tells the K-line curve view. Height is the dip85 dimension when visible and dip20
 * when hidden; width always fills the parent.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.component.fenshitab.component.FenShiHeadLineComponent;

public class GuideLayoutUpdateTask implements Runnable {
	
	final FenShiHeadLineComponent component;
	final boolean visible;
	
	public GuideLayoutUpdateTask(FenShiHeadLineComponent component, boolean visible) {
		this.component = component;
		this.visible = visible;
	}

	@Override
	public void run() {
		// The cast assumes the head layout's parent is a LinearLayout; the changed params are set
		// back on the view so it lays out again at the new size.
		LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) FenShiHeadLineComponent.getHeadLayout(this.component).getLayoutParams();
        parentParams.height = (int) (visible ? component.getContext().getResources().getDimension(R.dimen.dip85) : component.getContext().getResources().getDimension(R.dimen.dip20));
        parentParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        FenShiHeadLineComponent.getHeadLayout(this.component).setLayoutParams(parentParams);
        component.postInvalidate();
        // The curve view is searched from the whole root view, not from this component; instanceof
        // is false for a null view as well.
        View curveView = component.getRootView().findViewById(R.id.kline_surface);
        if ((curveView != null) && (curveView instanceof CurveSurfaceView)) {
            ((CurveSurfaceView) curveView).notifyGuidePositionChanged(visible);
        }
	}
	
}
