/*
 * Runnable that shows the CNJJjjsg page's stored return-message title and content in its result
 * dialog, passing null as the third argument.
 */
package unnamed;

import com.evtanix.android.weituo.cnjj.CNJJjjsg;

public class JjsgRetMsgDialogTask
    implements Runnable
{
    final CNJJjjsg page;

    public JjsgRetMsgDialogTask(CNJJjjsg cnjjjjsg)
    {
        page = cnjjjjsg;
    }

    public void run()
    {
        String s = CNJJjjsg.getRetMsgTitle(page);
        String s1 = CNJJjjsg.getRetMsgContent(page);
        page.showRetMsgDialog(s, s1, null);
    }
}
