package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WithDrawals;

class RefreshOnDismissListener2 implements DialogInterface.OnDismissListener {

    final ShowDialogTask5 task;

    RefreshOnDismissListener2(ShowDialogTask5 task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only actions 3008 and 3009 reload, and only while the list adapter exists.
        if ((3008 == task.actionType
                || 3009 == task.actionType)
                && WithDrawals.getAdapter(task.withDrawals) != null
                ) {
            task.withDrawals.refreshRequest();
        }
    }
}
