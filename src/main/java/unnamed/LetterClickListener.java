/*
 * Letter-index handler for the AddSales page that scrolls the sales list to the group of the
 * tapped letter.
 */
package unnamed;

import com.evtanix.android.component.AddSales;
import com.evtanix.android.weituo.component.LetterIndicatorView;

/**
 * 点右侧字母索引：列表跳到该字母的分组头
 */
public class LetterClickListener implements LetterIndicatorView.OnLetterClickListener {
    final AddSales page;

    public LetterClickListener(AddSales page) {
        this.page = page;
    }

    @Override
    public void onLetterClick(int index, String letter) {
        AddSales.SalesAdapter adapter = AddSales.getSalesList(page).getAndroidSalseAdapter();
        // Before the list has an adapter, a tap does nothing.
        if (adapter != null) {
            // The adapter maps the index and letter to a list position, and setSelection moves the
            // list there.
            AddSales.getSalesList(page).setSelection(adapter.getPositionForLetter(index, letter));
        }
    }
}
