/*
 * Runnable that writes items[position] into the spinner text view inside the given layout and
 * records the choice on the page. With reset true, the text is still shown, but the page stores -1
 * instead of the index.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.weituo.jhlc.JhlcContractSign;

/** Runnable that updates the spinner layout to show the selected item. */
public class ContractSignSelectTask implements Runnable {
    final JhlcContractSign sign;
    final String[] items;
    final RelativeLayout layout;
    final int position;
    final boolean reset;

    public ContractSignSelectTask(JhlcContractSign s, String[] items,
            RelativeLayout layout, int position, boolean reset) {
        this.sign = s;
        this.items = items;
        this.layout = layout;
        this.position = position;
        this.reset = reset;
    }

    @Override
    public void run() {
        // A null or empty array leaves both the text and the stored position unchanged. Otherwise
        // position must index within items.
        if (items != null && items.length > 0) {
            TextView text = (TextView) layout.findViewById(R.id.spinnerTextView);
            text.setText(items[position]);
            // Example: with reset true and position 0, the first hint is shown and -1 is stored.
            if (!reset) {
                JhlcContractSign.setSelectedPosition(sign, position);
            } else {
                JhlcContractSign.setSelectedPosition(sign, -1);
            }
        }
    }
}
