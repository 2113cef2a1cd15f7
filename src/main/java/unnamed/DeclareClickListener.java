/*
 * Click handler that calls ComBehaviourDeclare.sendTradeRequestFor for the instance given at
 * construction. The clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkstock.ComBehaviourDeclare;

public class DeclareClickListener
    implements View.OnClickListener
{
    final ComBehaviourDeclare declare;

    public DeclareClickListener(ComBehaviourDeclare declare1)
    {
        declare = declare1;
    }

    @Override
    public void onClick(View view)
    {
        ComBehaviourDeclare.sendTradeRequestFor(declare);
    }
}
