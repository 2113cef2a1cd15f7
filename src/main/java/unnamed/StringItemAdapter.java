/*
 * List adapter for plain strings: each item goes into the standard text1 view, colored with the
 * textColor fixed at construction, the same for every row.
 */
package unnamed;

import android.content.Context;

import com.evtanix.android.view.adapter.MListBaseAdapter;
import com.evtanix.android.view.adapter.ViewHolder;

import com.evtanix.android.weituo.otc.OTCCPXQ;

public class StringItemAdapter extends MListBaseAdapter<String> {
    final OTCCPXQ owner;
    final int textColor;

    public StringItemAdapter(OTCCPXQ owner, Context context, int resource, int textColor) {
        super(context, resource);
        this.owner = owner;
        this.textColor = textColor;
    }

    @Override
    protected void setValue(ViewHolder holder, String item, int position) {
        holder.setText(android.R.id.text1, item);
        holder.setTextColor(android.R.id.text1, textColor);
    }
}
