/*
 * Runnable that shows a single-choice AlertDialog of dividend-mode names taken from a CNJJfhfs
 * page, with the page's current selection pre-checked.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evtanix.android.weituo.cnjj.CNJJfhfs;

public class FhfsDividendModeDialogTask
    implements Runnable
{
    final CNJJfhfs page;

    public FhfsDividendModeDialogTask(CNJJfhfs cnjjfhfs)
    {
        page = cnjjfhfs;
    }

    public void run()
    {
        Object obj = page.getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(((Context) (obj)));
        String s = "\u8BF7\u9009\u62E9\u5206\u7EA2\u65B9\u5F0F";
        builder = builder.setTitle(s);
        obj = CNJJfhfs.getDividendModeNames(page);
        int i = CNJJfhfs.getSelectedDividendModeIndex(page);
        DialogInterface.OnClickListener listener = CNJJfhfs.getDividendModeChoiceListener(page);
        // The page's current index pre-checks one entry; on Android a negative index leaves none
        // checked.
        builder.setSingleChoiceItems(((CharSequence []) (obj)), i, listener);
        s = "\u53D6\u6D88";
        CNJJfhfs cnjjfhfs = page;
        // The same page listener serves both item taps and the cancel button, so it must tell them
        // apart by the which argument: cancel arrives as a negative button constant, items as
        // indexes from 0.
        builder.setNegativeButton(s, CNJJfhfs.getDividendModeChoiceListener(cnjjfhfs)).show();
    }
}
