/*
 * Popup dismiss callback. It forwards every dismissal of the popup to
 * ComBehaviourDeclareAll.dismissDropdownOf, using the instance given at construction.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.hkstock.ComBehaviourDeclareAll;

public class DeclareAllDismissListener
    implements PopupWindow.OnDismissListener
{
    final ComBehaviourDeclareAll declareAll;

    public DeclareAllDismissListener(ComBehaviourDeclareAll declareall1)
    {
        declareAll = declareall1;
    }

    @Override
    public void onDismiss()
    {
        ComBehaviourDeclareAll.dismissDropdownOf(declareAll);
    }
}
