/*
 * Runnable that shows a ToastWindow toast of a string resource, built from the JHLCkh page's
 * context.
 */
package unnamed;

import com.evtanix.android.weituo.jhlc.JHLCkh;

public class JhlcKhCheckInputToastTask implements Runnable {

    final JHLCkh owner;

    public JhlcKhCheckInputToastTask(JHLCkh owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastWindow.makeToast(this.owner.getContext(), this.owner.getContext().getResources().getString(2131167191), 4000, 1).show();
    }
}
