/*
 * Shows the content of a StuffTextStruct in place of the WithDrawals list. It clears the adapter
 * if it has rows, puts the content into the empty view's message, then refreshes the empty view.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.weituo.component.WithDrawals;

public class UpdateEmptyTipRunnable implements Runnable {

    final WithDrawals withDrawals;
    final StuffTextStruct data;

    public UpdateEmptyTipRunnable(WithDrawals withDrawals, StuffTextStruct data) {
        this.withDrawals = withDrawals;
        this.data = data;
    }

    @Override
    public void run() {
        // Only a non-empty adapter is cleared, which leaves the empty view as the visible state.
        if (WithDrawals.getAdapter(withDrawals) != null &&
                WithDrawals.getAdapter(withDrawals).getCount() > 0) {
            WithDrawals.invokeClearAdapter(withDrawals);
        }
        WithDrawals.getEmptyHelper(withDrawals).setMessage(data.getContent());
        WithDrawals.refreshEmptyView(withDrawals);
    }
}
