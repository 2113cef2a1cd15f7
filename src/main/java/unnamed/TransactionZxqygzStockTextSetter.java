package unnamed;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;
import com.evtanix.plat.android.R;

/**
 * Shows the chosen item of a spinner row of the share-transfer trade page; selected must be
 * within items.
 */
public class TransactionZxqygzStockTextSetter implements Runnable {
    final String[] items;
    final RelativeLayout layout;
    final int selected;

    public TransactionZxqygzStockTextSetter(TransactionZxqygzStock page, String[] items, RelativeLayout layout, int selected) {
        this.items = items;
        this.layout = layout;
        this.selected = selected;
    }

    @Override
    public void run() {
        if (items != null && items.length > 0 && layout != null) {
            TextView textView = (TextView) layout.findViewById(R.id.selected_item);
            textView.setText(items[selected]);
        }
    }
}
