/*
 * Converts a table response into a column-draggable table model and installs it on an HKQueryMark
 * view. It reads the header ids and copies each column's values and colors into rows-by-columns
 * arrays. It then reads the optional total size and scroll start from extension data, posts an
 * empty-result check, and hands the model to the adapter, header and list view. The struct field
 * supplies rows, columns and data, while response supplies only the caption.
 */
package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.weituo.hkstock.HKQueryMark;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.lang.reflect.Array;

public class HKQueryMarkUpdateTask
    implements Runnable
{
    final HKQueryMark mark;
    final StuffTableStruct struct;
    final StuffBaseStruct response;

    public HKQueryMarkUpdateTask(HKQueryMark hkquerymark, StuffTableStruct stufftablestruct, StuffBaseStruct datamessage)
    {
        mark = hkquerymark;
        struct = stufftablestruct;
        response = datamessage;
    }

    @Override
    public void run()
    {
        int rows = struct.getRow();
        int cols = struct.getCol();
        String[] headers = struct.getTableHead();
        HKQueryMark.setTableHeaders(mark, struct.getTableHead());
        int ids[] = struct.getTableHeadId();
        // Without header ids there is no column order, so the whole update is skipped and the view
        // keeps its previous model.
        if (ids != null)
        {
            // Every header is drawn opaque black, 0xff000000, whatever the column.
            int headerColors[] = new int[ids.length];
            for (int index = 0; index < ids.length; index++)
            {
                headerColors[index] = 0xff000000;
            }

            int[][] colors;
            String values[][];
            int id;
            int columns;
            // The arrays are as wide as the number of header ids, which can differ from cols, the
            // value stored on the model.
            columns = ids.length;
            colors = (int[][])Array.newInstance(Integer.TYPE, new int[] {
                rows, columns
            });
            values = (String[][])Array.newInstance(String.class, new int[] {
                rows, columns
            });
            for (int col = 0; col < columns; col++)
            {
                id = ids[col];
                String columnData[] = struct.getData(id);
                int columnColors[] = struct.getDataColor(id);
                // A column missing either its values or its colors is skipped. That column keeps
                // null strings and 0 colors in every row.
                if (columnData == null || columnColors == null)
                {
                    continue;
                }
                // Each column that is present must have at least rows entries, or the copy throws
                // ArrayIndexOutOfBoundsException.
                for (int row = 0; row < rows; row++)
                {
                    values[row][col] = columnData[row];
                    colors[row][col] = columnColors[row];
                }

            }

            com.evtanix.android.component.ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel tablemodel = mark.new AndroidColumnDragableTableModel();
            tablemodel.ids = ids;
            tablemodel.rows = rows;
            tablemodel.cols = cols;
            tablemodel.values = values;
            tablemodel.colors = colors;
            tablemodel.tableHeads = headers;
            tablemodel.tableInfo = ((StuffTableStruct)response).getCaption();
            // The total is read only when the data type masked by 0x7000 equals 8192. For example,
            // type 0x2001 masks to 0x2000, which is 8192. A missing value gives a total of 0.
            if ((struct.getDataType(34056) & 0x7000) == 8192)
            {
                Object totalValue = struct.getExtData(34056);
                int total = 0;
                if (totalValue != null)
                {
                    total = ((Integer)totalValue).intValue();
                }
                tablemodel.totalSize = total;
            }
            // The empty check is posted, so it runs later and sees this same model object,
            // including fields set after this line.
            mark.post(new HKQueryMarkEmptyResultTask(this, tablemodel));
            // The scroll start uses the same type test as the total. When the test fails,
            // scrollPos keeps its default.
            if ((struct.getDataType(34055) & 0x7000) == 8192)
            {
                Object beginValue = struct.getExtData(34055);
                int begin = 0;
                if (beginValue != null)
                {
                    begin = ((Integer)beginValue).intValue();
                }
                tablemodel.scrollPos = begin;
            }
            // The adapter, the view's model field and the header all share one model object, so
            // they all read the same arrays.
            mark.simpleListAdapter.setItems(tablemodel);
            mark.model = tablemodel;
            mark.header.setModel(tablemodel);
            mark.header.setValues(headers, headerColors);
            mark.listview.setListHeader(mark.header);
            if (mark.simpleListAdapter != null)
            {
                mark.simpleListAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
