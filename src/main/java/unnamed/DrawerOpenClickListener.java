/*
 * Click handler that gets the page's DrawerLayout through FirstPageHuaxin.getDrawerLayout and
 * opens the drawer on the START edge, which is the left side in left-to-right layouts.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import com.evtanix.android.component.huaxin.FirstPageHuaxin;

/** 菜单打开 */
public class DrawerOpenClickListener  implements View.OnClickListener
{
    final FirstPageHuaxin page;

    public DrawerOpenClickListener(FirstPageHuaxin page)
    {
        this.page = page;
    }

    @Override
    public void onClick(View arg0)
    {
        FirstPageHuaxin.getDrawerLayout(this.page).openDrawer(Gravity.START);
    }

}
