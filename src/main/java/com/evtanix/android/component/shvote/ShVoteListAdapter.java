/*
 * Supplies rows that pair a code with its name from two parallel arrays, each row inflated from
 * the spinner code-and-name layout. getCount follows codeList alone, and getView reads
 * codeNameList at the same index. Views are reused through a Viewholder tag, and both texts are
 * refilled on every call.
 */
package com.evtanix.android.component.shvote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

public class ShVoteListAdapter extends BaseAdapter {

    private String[] codeList;
    private String[] codeNameList;

    private LayoutInflater inflater;

    ShVoteListAdapter(String[] codeList, String[] codeNameList, Context context) {
        this.codeList = codeList;
        this.codeNameList = codeNameList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Viewholder 股票代码，股票名称的holder类
     */
    class Viewholder {
        private TextView codeTv;
        private TextView codeNameTv;
    }

    @Override
    public int getCount() {
        // A null codeList gives an empty list.
        return codeList != null ? codeList.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // No item object is returned, and every position gets the constant id 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View conertView, ViewGroup parent) {
        View rowView = conertView;
        Viewholder viewHolder = null;
        // A new row gets its holder stored as the tag; a reused row gets its holder back from the
        // tag, which avoids repeated view lookups.
        if (rowView == null) {
            viewHolder = new Viewholder();
            rowView = inflater.inflate(R.layout.shvote_spinner_code_and_name, null);
            viewHolder.codeTv = ((TextView) rowView.findViewById(R.id.spinner_code));
            viewHolder.codeNameTv = ((TextView) rowView.findViewById(R.id.spinner_code_name));
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (Viewholder) rowView.getTag();
        }
        // Any exception while filling, such as codeNameList being shorter than codeList, is
        // caught, and the row is returned with whatever text it already had.
        try {
            viewHolder.codeTv.setText(codeList[position]);
            viewHolder.codeNameTv.setText(codeNameList[position]);
            ThemeManager.setTextDarkColorIn(viewHolder.codeTv);
            ThemeManager.setTextDarkColorIn(viewHolder.codeNameTv);
        } catch (Exception e) {
        }

        return rowView;
    }
}
