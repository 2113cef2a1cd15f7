/*
 * Binds one shareholder-meeting row per table position into four text views, and on every bind
 * recolours three of them from the current theme. Row data comes from the inherited mTable by
 * column id, keyed on the adapter position.
 */
package unnamed;

import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.shvote.Shvotegddh;

/**
 * Shvotegddh中股东大会列表的适配器
 */
public class ShareholderMeetingAdapter extends MTableAdapter
{
    // 外部类对象引用，用于访问外部类的内部成员和方法
    final Shvotegddh shareholderVote;
    
    public ShareholderMeetingAdapter(Shvotegddh context, Context mContext, int rowCnt)
    {
        super(mContext, rowCnt);
        this.shareholderVote = context;
    }
    
    @Override
    protected void setValue(ViewHolder viewHolder, ItemStruct rowInfo, int position)
    {
        // 设置序号、标题（两列内容拼接）、第2321列内容和召开日期
        viewHolder.setText(R.id.index_view, String.valueOf(position + 1));
        // Example: at position 0 the index shows "1", and the title is column 2103, then two
        // spaces, then column 2102.
        viewHolder.setText(R.id.title_view,
                mTable.getData(position, 2103) + "  " + mTable.getData(position, 2102));
        viewHolder.setText(R.id.address_view, mTable.getData(position, 2321));
        // address_view keeps its default colour, and only the index, title and date views are
        // recoloured below.
        viewHolder.setText(R.id.interval_view, "股东大会召开日: " + mTable.getData(position, 2104));
        // 动态设置主题颜色
        ((TextView) viewHolder.getView().findViewById(R.id.index_view))
                .setTextColor(ThemeManager.getColor(shareholderVote.getContext(), 2131493832));
        ((TextView) viewHolder.getView().findViewById(R.id.title_view))
                .setTextColor(ThemeManager.getColor(shareholderVote.getContext(), 2131493832));
        ((TextView) viewHolder.getView().findViewById(R.id.interval_view))
                .setTextColor(ThemeManager.getColor(shareholderVote.getContext(), 2131493832));
    }
}
