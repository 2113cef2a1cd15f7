/*
 * Click handler that forwards the click to the transaction screen's openRelatedPage. The commit
 * button's behaviour therefore lives in that screen.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;

public class RzrqCommitClickListener implements View.OnClickListener{
    final RzrqTransaction transaction;

    public RzrqCommitClickListener(RzrqTransaction rzrqTransaction) {
        transaction = rzrqTransaction;
    }

    @Override
    public void onClick(View view) {
        RzrqTransaction.openRelatedPage(transaction);
    }
}
