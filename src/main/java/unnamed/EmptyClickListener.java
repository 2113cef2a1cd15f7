/*
 * Click listener with an empty onClick, so a click on any view it is attached to triggers no
 * action.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.huaxin.FirstPageHuaxin;

/** 空实现的点击监听 */
public class EmptyClickListener  implements View.OnClickListener
{

    final FirstPageHuaxin page;

    public EmptyClickListener(FirstPageHuaxin page)
    {
        this.page = page;
    }

    @Override
    public void onClick(View arg0)
    {
    }

}
