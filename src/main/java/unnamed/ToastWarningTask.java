/*
 * Runs on the main looper and shows a long toast warning that the screen in front does not belong
 * to this app, with the same string resource inserted twice into fixed text.
 */
package unnamed;

import android.widget.Toast;

class ToastWarningTask implements java.lang.Runnable {

    final AccountCheckTask checkTask;

    ToastWarningTask(AccountCheckTask checkTask) {
        this.checkTask = checkTask;
    }

    @Override
    public void run() {
        StringBuilder msg = new StringBuilder("注意！");
        msg.append(checkTask.database.context.getResources().getString(2131165207)).
                append("提醒您，您目前打开的是非").
                append(checkTask.database.context.getResources().getString(2131165207))
                .append("界面,请注意帐号安全!");
        Toast.makeText(checkTask.database.context, msg.toString(), Toast.LENGTH_LONG).show();

    }
}
