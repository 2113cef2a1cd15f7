package unnamed;

import android.view.View;

import com.evtanix.android.view.ContentClickableSpan;
import com.evtanix.app.event.action.EQAction;

/**
 * A protocol link: a tap runs its action, as ContentClickableSpan does, and then tells the
 * listener the protocol no longer has to be clicked (false).
 */
public class CheckableClickableSpan extends ContentClickableSpan {

    private CheckStateListener checkStateListener;

    public CheckableClickableSpan(int color, EQAction action) {
        super(color, action);
    }

    public void setCheckStateListener(CheckStateListener listener) {
        this.checkStateListener = listener;
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);
        if (checkStateListener != null) {
            checkStateListener.onCheckChanged(false);
        }
    }
}
