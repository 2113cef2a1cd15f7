/*
 * Runnable for the new-stock today page. It builds a one-button message dialog only for a
 * non-empty message, with its title and button text taken from string resources. It shows the
 * dialog only while the middleware's main object exists and reports active.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.xgsgnew.XinguShengouToday;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 显示系统提示对话框，带关闭功能
 *
 */
public class XinguShengouTodayMessageDialogRunnable implements Runnable {
    final XinguShengouToday today;
    final String message;

    public XinguShengouTodayMessageDialogRunnable(XinguShengouToday today, String message2) {
        this.today = today;
        this.message = message2;
    }

    @Override
    public void run() {
        // A null or empty message returns before any dialog is built.
        if (this.message != null && !"".equals(this.message)) {
 
        	String title = this.today.getResources().getString(2131168468);
 
            String closeBtnText = this.today.getResources().getString(2131165209);
 
        	Dialog	dialog = DialogFactory.createSingleButtonDialog(this.today.getContext(), title, this.message,
					closeBtnText);
 
         	// The dialog layout must contain btn_left, otherwise closeBtn is null here.
         	Button closeBtn = (Button) dialog.findViewById(R.id.btn_left);
        	closeBtn.setOnClickListener(new DialogCloseOnClickListener(this, dialog));
 
        	// If the main object is missing or inactive, the dialog is built and wired but never
        	// shown.
        	if (MiddlewareProxy.getHexin() != null && MiddlewareProxy.getHexin()
					.isActive()) {
				dialog.show();
        	}
        }
    }
}
