/*
 * Click handler that starts an activity by explicit class name inside this application's own
 * package, using the page's context. The application context must be a HexinApplication, because
 * the code casts it before reading the package name.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.evtanix.android.component.huaxin.FirstPageHuaxin;
import com.evtanix.plat.android.HexinApplication;

/** 打开华鑫实盘 */
public class OpenTradeAppClickListener  implements View.OnClickListener
{
    final FirstPageHuaxin page;

    public OpenTradeAppClickListener(FirstPageHuaxin page)
    {
        this.page = page;
    }

    @Override
    public void onClick(View arg0)
    {
        Intent huaxinIntent = new Intent();
        huaxinIntent.setClassName(((HexinApplication)this.page.getContext().getApplicationContext()).getPackageName(), "com.zalravel.hxsckh.android.app.MainActivity");
        this.page.getContext().startActivity(huaxinIntent);
    }

}
