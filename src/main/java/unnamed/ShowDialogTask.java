/*
 * Runnable that asks the WeituoXYFirstPage to show its confirm dialog, passing the
 * cs_autologin_prompt string as the second argument. The remaining arguments are fixed: nulls, -1
 * and two true flags.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.android.component.huafu.WeituoXYFirstPage;

/** 实现Runnable显示提示对话框 */
public class ShowDialogTask implements Runnable
{
    final WeituoXYFirstPage page;
    
    public ShowDialogTask(WeituoXYFirstPage page)
    {
        this.page = page;
    }
    
    @Override
    public void run()
    {
        page.showConfirmDialog(null, this.page.getResources().getString(R.string.cs_autologin_prompt), null, null, null, null, -1, true, true);
    }

}
