/*
 * Applies a new table model and header values to the query screen in one queued step, then
 * refreshes the list if an adapter exists.
 */
package unnamed;

import com.evtanix.android.weituo.shvote.SzVoteQuery;

public class VoteQueryUpdateRunnable implements Runnable
{
    // 外部类引用，用于访问外部类的成员变量
    final SzVoteQuery query;
    final SzVoteQuery.TableModel model;
    final String[] values;
    
    public VoteQueryUpdateRunnable(SzVoteQuery context, SzVoteQuery.TableModel tableModel, String[] tableContent)
    {
        this.query = context;
        this.model = tableModel;
        this.values = tableContent;
    }
    
    @Override
    public void run()
    {
        // The model is set before the values, and the values are paired with the query's current
        // sort indexes.
        query.header.setModel(model);
        query.header.setValues(values, SzVoteQuery.getSortIndexes(query));
        query.listview.setListHeader(query.header);
        // 通知表格适配器更新表格
        if (query.simpleListAdapter != null)
        {
            query.simpleListAdapter.notifyDataSetChanged();
        }
    }
}
