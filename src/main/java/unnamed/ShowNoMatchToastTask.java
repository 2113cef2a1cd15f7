/*
 * Runnable that shows a short toast with a fixed message in the JHLCkh owner's context; the text
 * is hard-coded and does not come from resources.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.jhlc.JHLCkh;

public class ShowNoMatchToastTask implements Runnable {

    final JHLCkh owner;

    public ShowNoMatchToastTask(JHLCkh owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner.getContext(), "\u6ca1\u6709\u67e5\u8be2\u5230\u7b26\u5408\u6761\u4ef6\u7684\u57fa\u91d1\u516c\u53f8", Toast.LENGTH_SHORT).show();
    }
}
