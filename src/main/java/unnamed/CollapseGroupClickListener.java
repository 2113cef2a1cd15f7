/*
 * Collapses whichever group ShvoteVote reports as expanded in the given list when the bound view
 * is clicked. Both the screen and the list are fixed at construction.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.android.component.shvote.ShvoteVote;

/**
 * ShvoteVote中用于收起列表分组的OnClickListener接口实现类
 */
public class CollapseGroupClickListener implements android.view.View.OnClickListener
{
    // 外部类引用，用于访问外部类的成员变量和方法
    final ShvoteVote vote;
    final ExpandableListView listView;
    
    public CollapseGroupClickListener(ShvoteVote context, ExpandableListView listView)
    {
        this.vote = context;
        this.listView = listView;
    }
    
    @Override
    public void onClick(View v)
    {
        // 收起当前展开的分组
        listView.collapseGroup(ShvoteVote.getExpandedGroupPosition(vote));
    }
}
