/*
 * Handler that redraws the Huaxin first-page navigation bar when it receives message 0.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.huaxin.FirstPageNaviBarHuaxin;

/** 收到消息 0 后刷新导航栏 */
public class HuaxinNaviBarHandler extends Handler
{
    final FirstPageNaviBarHuaxin navBar;
    
    public HuaxinNaviBarHandler(FirstPageNaviBarHuaxin navBar)
    {
        // The no-argument super binds the handler to the looper of the thread that creates it.
        super();
        this.navBar = navBar;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        // Any other message code is ignored.
        case 0:
            FirstPageNaviBarHuaxin.refresh(this.navBar);
        }
    }
}
