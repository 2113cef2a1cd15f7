/*
 * Runnable that shows items[position] in the spinner text view of the given layout for the unsign
 * page. Unlike ContractSignSelectTask, it stores no selected position on the page.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.jhlc.JhlcContractUnsign;

/** Runnable that updates the spinner layout to show the selected unsign item. */
public class ContractUnsignSelectTask implements Runnable {
    final JhlcContractUnsign unsign;
    final String[] items;
    final RelativeLayout layout;
    final int position;

    public ContractUnsignSelectTask(JhlcContractUnsign u, String[] items,
            RelativeLayout layout, int position) {
        this.unsign = u;
        this.items = items;
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void run() {
        // A null or empty array leaves the text unchanged. Otherwise position must lie within
        // items.
        if (items != null && items.length > 0) {
            TextView text = (TextView) layout.findViewById(R.id.spinnerTextView);
            text.setText(items[position]);
        }
    }
}
