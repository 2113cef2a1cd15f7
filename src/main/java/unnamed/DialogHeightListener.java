/*
 * On each global layout pass, shrinks the container's parent and grandparent to the container's
 * own height whenever the parent is taller, so the surrounding frames fit the content. Both
 * ancestors must be ViewGroups with existing layout params for the casts and height writes to
 * succeed.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

final class DialogHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ViewGroup container;

    DialogHeightListener(ViewGroup container) {
        this.container = container;
    }

    public void onGlobalLayout() {
        View parent = (View) container.getParent();
        if (parent.getHeight() > container.getHeight()) {
            ViewGroup layout = (ViewGroup) container.getParent();
            ViewGroup.LayoutParams params2 = layout.getLayoutParams();
            params2.height = container.getHeight();
            layout.setLayoutParams(params2);
            ViewGroup.LayoutParams params3 = ((ViewGroup) layout.getParent()).getLayoutParams();
            params3.height = container.getHeight();
            ((ViewGroup) layout.getParent()).setLayoutParams(params3);
        }
    }
}
