/*
 * Handler bound to a given looper that applies table data to the WithDrawals adapter. On message 1
 * carrying a WithDrawals.TableData, it sets the texts and colors, notifies the adapter and
 * refreshes the empty view.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.WithDrawals;

public class WithDrawalsHandler extends Handler {

    final WithDrawals withDrawals;

    /**
     * handleMessage runs on this looper's thread, and because it updates adapters and views, that
     * looper should be the UI thread's.
     */
    public WithDrawalsHandler(WithDrawals withDrawals, Looper looper) {
        super(looper);
        this.withDrawals = withDrawals;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The message is dropped when there is no adapter or obj is another type; other
                // codes are ignored.
                if (WithDrawals.getAdapter(withDrawals) != null && msg.obj instanceof WithDrawals.TableData) {
                    WithDrawals.TableData tableData = (WithDrawals.TableData) msg.obj;
                    WithDrawals.getAdapter(withDrawals).setTexts(tableData.getTexts());
                    WithDrawals.getAdapter(withDrawals).setColors(tableData.getColors());
                    WithDrawals.getAdapter(withDrawals).notifyDataSetChanged();
                    WithDrawals.refreshEmptyView(withDrawals);
                }
            default:
                break;
        }
    }
}
