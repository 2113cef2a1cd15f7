/*
 * Runnable that shows the CNJJfhfs page's stored return-message title and content in its result
 * dialog.
 */
package unnamed;

import com.evtanix.android.weituo.cnjj.CNJJfhfs;

public class ShowFhfsRetMsgDialogTask
    implements Runnable
{
    final CNJJfhfs page;

    public ShowFhfsRetMsgDialogTask(CNJJfhfs cnjjfhfs)
    {
        page = cnjjfhfs;
    }

    public void run()
    {
        String s = CNJJfhfs.getRetMsgTitle(page);
        String s1 = CNJJfhfs.getRetMsgContent(page);
        page.showRetMsgDialog(s, s1);
    }
}
