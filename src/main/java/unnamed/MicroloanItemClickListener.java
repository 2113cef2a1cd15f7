/*
 * Row click handler for the WeituoMicroloanDqhtC adapter. Rather than acting directly, it sends
 * message 3, with the clicked Row in obj, to the handler of the page that owns the adapter.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.evtanix.android.weituo.microloan.WeituoMicroloanDqhtC;

public class MicroloanItemClickListener implements android.view.View.OnClickListener {

    final WeituoMicroloanDqhtC.RowAdapter micAdapter;
    final WeituoMicroloanDqhtC.Row micRow;

    public MicroloanItemClickListener(WeituoMicroloanDqhtC.RowAdapter adapter, WeituoMicroloanDqhtC.Row row) {
        micAdapter = adapter;
        micRow = row;
    }

    @Override
    public void onClick(View v) {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = micRow;
        WeituoMicroloanDqhtC.getHandler(micAdapter.microloan).sendMessage(msg);
    }

}
