/*
 * Wraps another scroll-changed listener for a PopupWindow and forwards scroll events to it only
 * while the popup still has a live anchor. The anchor is read by reflection from the given field
 * of the window, which is expected to hold a WeakReference. A null reference, or one whose target
 * has been cleared, drops the event.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.evtanix.android.component.TitleBarLeftPopMoreView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class PopupScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final TitleBarLeftPopMoreView popMoreView;
    final Field anchorField;
    final PopupWindow window;
    final ViewTreeObserver.OnScrollChangedListener listener;

    public PopupScrollListener(TitleBarLeftPopMoreView popMoreView, Field anchorField, PopupWindow window,
                        ViewTreeObserver.OnScrollChangedListener listener) {
        this.popMoreView = popMoreView;
        this.anchorField = anchorField;
        this.window = window;
        this.listener = listener;
    }

    @Override
    public void onScrollChanged() {
        try {
            // The field must already be accessible. If reading it is refused, the stack trace is
            // printed and the event is not forwarded.
            WeakReference reference = (WeakReference) anchorField.get(window);
            if (reference == null || reference.get() == null) {
                return;
            }

            listener.onScrollChanged();
        } catch (IllegalAccessException illegalAccessException) {
            illegalAccessException.printStackTrace();
        }

    }
}
