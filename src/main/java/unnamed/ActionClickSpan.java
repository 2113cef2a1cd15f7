package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * A link part of an agreement text (OTCRgGd): drawn in the given colour, and a tap runs the given
 * page action. A null action leaves the part inactive.
 */
public class ActionClickSpan extends ClickableSpan {
    private final int color;
    private final EQGotoFrameAction action;

    public ActionClickSpan(int color, EQGotoFrameAction action) {
        this.color = color;
        this.action = action;
    }

    @Override
    public void onClick(View widget) {
        if (action != null) {
            MiddlewareProxy.executorAction(action);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
    }
}
