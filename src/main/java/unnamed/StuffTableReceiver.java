/*
 * Network client that requests a bond table and turns the reply into a TableData posted to a
 * Handler. requestHushenBond takes an instance id and either buffers or sends a query for a single
 * row. receive copies seven fixed columns into row-by-column text and color tables. dispatchResult
 * posts them as message 10001. After unregister clears the handler, replies are no longer posted.
 */
package unnamed;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.os.Handler;
import android.os.Message;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.lang.reflect.Array;

public class StuffTableReceiver implements NetWorkClinet {
    /**
     * Field ids copied from each reply, in this column order; the array also becomes
     * TableData.fieldIds.
     */
    private static final int[] columnIds = {55, 10, 36015, 36016, 36017, 4, 34338};
    /**
     * Not final because unregister sets it to null, which makes dispatchResult drop later results.
     */
    private Handler handler;

    public StuffTableReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void request() {
    }

    public void requestHushenBond(int screenId, boolean addToBuffer) {
        int instanceId = 0;
        try {
            // If the id queue is full, the exception is only printed and the request goes out with
            // id 0.
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }

        // Asks for one row starting at row 0, sorted by field 10 with sort order 0.
        String query = "rowcount=1\nstartrow=0\nsortid=10\nsortorder=0\ntype=HUSHEN_BOND\n";
        // addToBuffer chooses between queuing the request in the middleware buffer and sending it
        // at once; both paths use request type 3103.
        if (addToBuffer) {
            MiddlewareProxy.addRequestToBuffer(screenId, 3103, instanceId, query);
        } else {
            MiddlewareProxy.request(screenId, 3103, instanceId, query);
        }
    }

    @Override
    public void receive(StuffBaseStruct dataInstance) {
        if (dataInstance instanceof StuffTableStruct) {
            int[][] iData;
            String[][] sData;
            int rowCount;
            int columnCount;
            StuffTableStruct data = (StuffTableStruct) dataInstance;

            StuffTableStruct struct = data;
            rowCount = struct.getRow();
            columnCount = struct.getCol();
            int[] fieldIds = columnIds;

            // The tables are sized by the fixed field list, not by the reply's column count. For
            // example, they have 7 columns even if the reply reports 12.
            int fields = columnIds.length;
            sData = (String[][]) Array.newInstance(String.class, new int[]{rowCount, fields});
            iData = (int[][]) Array.newInstance(int.class, new int[]{rowCount, fields});
            // Copy each requested column into the row-major tables
            int tmpColumn = 0;
            for (int i : fieldIds) {
                String[] sValues = data.getData(i);
                int[] iValues = data.getDataColor(i);
                // A field lacking text or colors is skipped, leaving nulls and zeros in its
                // column. tmpColumn still advances, so later fields keep their positions.
                if (!(sValues == null || iValues == null)) {
                    int tmpRow = 0;
                    while (tmpRow < rowCount) {
                        // Each reply array must hold at least rowCount entries for this indexing
                        // to stay in bounds.
                        sData[tmpRow][tmpColumn] = sValues[tmpRow];
                        iData[tmpRow][tmpColumn] = iValues[tmpRow];
                        tmpRow++;
                    }
                }
                tmpColumn++;
            }

            TableData srcData = new TableData();
            srcData.fieldIds = fieldIds;
            srcData.rowCount = rowCount;
            // columnCount keeps the reply's own count, which can differ from fieldIds.length.
            srcData.columnCount = columnCount;
            srcData.values = sData;
            srcData.colors = iData;
            dispatchResult(srcData);
        }
    }

    private void dispatchResult(TableData data) {
        // Nothing is posted after unregister, because the handler is then null.
        if (handler != null && data != null) {
            Message msg = new Message();
            msg.what = 10001;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }

    /**
     * The handler is cleared first so no result is posted, then the instance id is released.
     */
    public void unregister() {
        handler = null;
        InstanceIdManager.releaseInstanceId(this);
    }
}
