/*
 * Compares two query rows by the text in one fixed column, ignoring case, so a table can be sorted
 * on that column. Both arguments are cast to WeituoQuery.RowData, and the column index must lie
 * within each row's stringRow.
 */
package unnamed;

import com.evtanix.app.FunctionManager;
import com.evtanix.android.weituo.component.WeituoQuery;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.Comparator;

public class ColumnSortComparator implements Comparator<Object> {
    final WeituoQuery query;
    final int column;

    public ColumnSortComparator(WeituoQuery query, int col) {
        this.query = query;
        this.column = col;
    }

    @Override
    public int compare(Object row1, Object row2) {
        int result;
        WeituoQuery.RowData r1 = (WeituoQuery.RowData) row1;
        WeituoQuery.RowData r2 = (WeituoQuery.RowData) row2;
        result = r1.stringRow[this.column].compareToIgnoreCase(r2.stringRow[this.column]);
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        // Stays 0 when no function manager exists, so in that case the order is reversed.
        int keyvalue = 0;
        if (functionManager != null) {
            keyvalue = functionManager.getProperty("is_sort_zx", 0);
        }
        // Order is reversed unless the "is_sort_zx" setting is 10000
        return keyvalue != 10000 ? 0 - result : result;
    }
}
