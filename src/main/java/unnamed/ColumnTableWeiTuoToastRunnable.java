/*
 * Runnable that shows a ToastWindow in the table's context, with text from a string resource and
 * 4000 and 1 as the last two arguments.
 */
package unnamed;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;

public class ColumnTableWeiTuoToastRunnable implements Runnable {

    final ColumnDragableTableWeiTuo tuo;

    public ColumnTableWeiTuoToastRunnable(ColumnDragableTableWeiTuo columndragabletableweituo) {
        tuo = columndragabletableweituo;
    }

    @Override
    public void run() {
        ToastWindow.makeToast(tuo.getContext(), tuo.getResources().getString(0x7f07092f), 4000, 1).show();
    }
}
