/*
 * When the popup closes, this callback resets the selection arrow to a drawable resolved through
 * the theme. It then forwards the event to the declare view's own onDismiss, in that order.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.hkstock.ComBehaviourDeclare;

public class DeclareDismissListener
    implements PopupWindow.OnDismissListener
{
    final ComBehaviourDeclare declare;

    public DeclareDismissListener(ComBehaviourDeclare declare1)
    {
        declare = declare1;
    }

    @Override
    public void onDismiss()
    {
        ComBehaviourDeclare.getSelectionArrow(declare).setImageResource(ThemeManager.getDrawableRes(declare.getContext(), 2130838541));
        declare.onDismiss();
    }
}
