/*
 * Spinner popup item handler for the prepay page: the clicked position is selected first and the
 * popup is dismissed after. The expand1Position argument is ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.rzrq.RzrqPrepay;

public class PrepaySpinnerItemListener implements HexinSpinnerExpandView.SpinnerExpandListener {
    final RzrqPrepay prepay;

    public PrepaySpinnerItemListener(RzrqPrepay prepay) {
        this.prepay = prepay;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, int expand1Position) {
        RzrqPrepay.selectSpinnerItem(prepay, position);
        RzrqPrepay.getPopupWindow(prepay).dismiss();
    }
}
