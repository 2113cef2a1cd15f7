/*
 * One-shot layout listener that, on the first global layout pass, unregisters itself and sets the
 * top margin of the main_root view to the status bar height.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evtanix.android.component.FirstPageNaviBarQs;
import com.evtanix.util.HexinUtils;

public class NaviGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FirstPageNaviBarQs returnValue;

    public NaviGlobalLayoutListener(FirstPageNaviBarQs navBar) {
        this.returnValue = navBar;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so the margin change, which causes another layout pass, does not call
        // this listener again.
        returnValue.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        RelativeLayout myFrameLayout = (RelativeLayout) returnValue.findViewById(R.id.main_root);
        // The cast needs main_root to carry FrameLayout layout params. Any other params type
        // throws ClassCastException.
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) myFrameLayout.getLayoutParams();
        params1.topMargin = HexinUtils.getStatusBarHeight(returnValue.getContext());
        myFrameLayout.setLayoutParams(params1);
    }
}
