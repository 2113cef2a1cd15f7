/*
 * Click handler for one option row of the WeituoMicroloanYqsq adapter; it hands a
 * YqsqItemSelectTask holding this row's index to the page's post, so the selection runs later from
 * the message queue.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.microloan.WeituoMicroloanYqsq;

public class YqsqItemClickListener implements android.view.View.OnClickListener {

    final WeituoMicroloanYqsq.OptionAdapter optionAdapter;
    final int itemIndex;

    public YqsqItemClickListener(WeituoMicroloanYqsq.OptionAdapter adapter, int index) {
        optionAdapter = adapter;
        itemIndex = index;
    }

    @Override
    public void onClick(View v) {
        optionAdapter.yqsq.post(new YqsqItemSelectTask(this));
    }

}
