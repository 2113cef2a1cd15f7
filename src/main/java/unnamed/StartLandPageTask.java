/*
 * Runnable that starts the intent built by CommonBlankLandPage from the page's own context. That
 * context must be an instance of the activity class it is cast to, or run throws.
 */
package unnamed;

import android.content.Intent;

import com.evtanix.android.component.CommonBlankLandPage;
import com.evtanix.plat.android.Hexin;

// ------- Runnable：启动横屏页面 -------
public class StartLandPageTask implements Runnable
{
    final CommonBlankLandPage page;

    public StartLandPageTask(CommonBlankLandPage page)
    {
        this.page = page;
    }

    @Override
    public void run()
    {
        Hexin activity = (Hexin)this.page.getContext();
        Intent intent = CommonBlankLandPage.getStartIntent(this.page);
        activity.startActivity(intent);
    }
}
