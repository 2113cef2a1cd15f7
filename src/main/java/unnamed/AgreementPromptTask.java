/*
 * Builds and shows a two-button AlertDialog on the YhzzFirstPage's context, titled with the string
 * passed in. Because it creates and shows a dialog, it needs to run on the UI thread.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evtanix.android.weituo.yhzz.YhzzFirstPage;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * The bank-transfer agreement is not signed: asks whether to sign it, as the positions page does;
 * confirming opens the signing page (3902), cancelling only closes the prompt.
 */
public class AgreementPromptTask implements Runnable {
    final YhzzFirstPage page;
    final String title;

    public AgreementPromptTask(YhzzFirstPage page, String title) {
        this.page = page;
        this.title = title;
    }

    @Override
    public void run() {
        // The page's context ties the dialog to the page's window.
        AlertDialog.Builder builder = new AlertDialog.Builder(page.getContext());
        builder.setTitle(title);
        builder.setMessage("您还未签署银证转账协议，暂时无法使用此功能。是否签署协议？");
        builder.setPositiveButton(page.getContext().getResources().getString(R.string.button_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The prompt is closed before the jump, so it does not stay over the
                        // signing page.
                        dialog.dismiss();
                        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3902));
                    }
                });
        // The negative label is given as a resource id, which the builder resolves itself.
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
