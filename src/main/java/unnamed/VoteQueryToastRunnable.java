/*
 * Shows a long toast with a fixed string resource on the query view's context. As a Runnable it
 * can be queued and shown later.
 */
package unnamed;

import com.evtanix.android.weituo.shvote.SzVoteQuery;

public class VoteQueryToastRunnable implements Runnable
{
    // 外部类引用，用于访问外部类的成员变量
    final SzVoteQuery query;
    
    public VoteQueryToastRunnable(SzVoteQuery context)
    {
        this.query = context;
    }
    
    @Override
    public void run()
    {
        // 弹出提示
        android.widget.Toast.makeText(query.getContext(), 2131167535, android.widget.Toast.LENGTH_LONG).show();
    }
}
