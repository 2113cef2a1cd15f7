/*
 * Popup dismiss listener that restores the button's surroundings once its popup closes. It resets
 * the index view's arrow resource and tears down any overlay component. When the context is a
 * Hexin activity that is not in the background, it also calls onForeground and onActivity on the
 * current page.
 */
package unnamed;

import com.evtanix.android.ui.Page;
import android.content.Context;
import android.widget.PopupWindow;

import com.evtanix.android.component.GGButton;
import com.evtanix.android.component.curve.view.FenshiOverLayComponent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;

public class GGButtonDismissListener implements PopupWindow.OnDismissListener {
    final GGButton returnValue;

    public GGButtonDismissListener(GGButton button) {
        this.returnValue = button;
    }

	@Override
	public void onDismiss() {
        if (returnValue.indexView != null) {
            returnValue.indexView.setArrowRes(2130838441);
        }
        if (GGButton.getOverlayComponent(returnValue) != null) {
            // onBackground runs before onRemove. The field is nulled afterwards, so a later
            // dismiss finds no overlay and skips this block.
            GGButton.getOverlayComponent(returnValue).onBackground();
            GGButton.getOverlayComponent(returnValue).onRemove();
            GGButton.setOverlayComponent(returnValue, (FenshiOverLayComponent) null);
        }
        Context context = returnValue.getContext();
        // If the context is not a Hexin activity or that activity is in the background, the
        // current page is left untouched.
        if (context instanceof Hexin && !((Hexin) context).isInBackground()) {
            Page basePage1 = MiddlewareProxy.getCurrentPage();
            if (basePage1 != null) {
                basePage1.onForeground();
                basePage1.onActivity();
            }
        }
    }
}
