/*
 * Runnable that shows a single-button notice dialog with the given title and content for a
 * withdrawals page. The button closes the dialog. The dismiss listener receives this task so it
 * can read requestCode and decide whether the order list needs refreshing.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.dzjy.BlockTradingWithDrawals;

public class BlockTradingWithDrawalsDialogTask implements Runnable {
    final BlockTradingWithDrawals drawals;
    final String title;
    final String content;
    /**
     * Only codes 3008 and 3009 make the dismiss listener refresh the list; other codes just close
     * the notice.
     */
    final int requestCode;

    public BlockTradingWithDrawalsDialogTask(BlockTradingWithDrawals drawals, String title, String content, int requestCode) {
        this.drawals = drawals;
        this.title = title;
        this.content = content;
        this.requestCode = requestCode;
    }

    @Override
    public void run()
    {
        String buttonText = drawals.getResources().getString(2131165209);
        Dialog dialog = DialogFactory.createSingleButtonDialog(drawals.getContext(), title, content, buttonText);
        // The dialog layout must contain btn_left, or the cast view is null.
        Button confirmButton = (Button) dialog.findViewById(R.id.btn_left);
        confirmButton.setOnClickListener(new BlockTradingWithDrawalsCloseListener(this, dialog));
        dialog.setOnDismissListener(new BlockTradingWithDrawalsDismissListener(this));
        dialog.show();
    }
}
