/*
 * Key listener that returns false for every key, so it never consumes an event and the view's own
 * key handling still runs.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.evtanix.android.component.huaxin.FirstPageNaviBarHuaxin;

/** 不处理任何按键 */
public class NaviBarKeyListener implements View.OnKeyListener
{
    final FirstPageNaviBarHuaxin navBar;
    
    public NaviBarKeyListener(FirstPageNaviBarHuaxin navBar)
    {
        this.navBar = navBar;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        return false;
    }

}
