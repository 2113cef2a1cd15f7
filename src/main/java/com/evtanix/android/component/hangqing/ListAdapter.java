/*
 * Binds rows of an HQDataModel to list items: getCount reports the model's totalSize, and getView
 * inflates a row or reuses one, then fills name, code, rise percent and, for type 1, price by
 * field id from the model. Each row's four DigitalTextViews are kept in a ViewHolder stored as the
 * view's tag, so recycled rows skip findViewById. Colors come from the model per field, with -1
 * replaced by gray.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

public class ListAdapter extends BaseAdapter {
    static class ViewHolder {
        DigitalTextView name, code, price, risepercent;
    }

    private HQDataModel model;
    private Context mContext;
    // only type 1 shows the price column
    private int mType;

    public ListAdapter(Context context, int type) {
        model = null;
        mContext = context;
        mType = type;
    }

    public void setModel(HQDataModel model) {
        this.model = model;
    }

    public HQDataModel getModel() {
        return model;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Until setModel is called the list has no rows, and getView also returns null in that
        // state.
        if (model == null) {
            return 0;
        }
        return model.totalSize;
    }

    @Override
    public Object getItem(int position) {
        // The item is just its position; getView reads the row's data from the model by that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (model == null) {
            return null;
        }
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hushen_listview_item, parent, false);
            holder = new ViewHolder();
            holder.name = (DigitalTextView) convertView.findViewById(R.id.stockname);
            holder.code = (DigitalTextView) convertView.findViewById(R.id.stockcode);
            holder.price = (DigitalTextView) convertView.findViewById(R.id.price);
            holder.risepercent = (DigitalTextView) convertView.findViewById(R.id.risepercent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A position at or past totalSize leaves the row showing whatever a recycled view last
        // held.
        if (model != null && model.totalSize > position) {
            holder.name.setText(model.getValueById(position, 55));
            holder.code.setText(model.getValueById(position, 4));
            StringBuffer buffer = new StringBuffer();
            String rawvalue = model.getValueById(position, 34818);
            String value = HexinUtils.signValue(rawvalue, buffer);
            holder.risepercent.setText(value);

            int color = model.getColorById(position, 34818);
            // Example: getColorById returning -1 for the rise field draws the percentage in
            // Color.GRAY.
            if (color == -1) {
                color = Color.GRAY;
            }
            holder.risepercent.setTextColor(color);
            if (mType == 1) {
                holder.price.setText(model.getValueById(position, 10));
                color = model.getColorById(position, 10);
                if (color == -1) {
                    color = Color.GRAY;
                }
                holder.price.setTextColor(color);
            } else {
                // INVISIBLE rather than GONE keeps the price column's space, so the other columns
                // stay in place. mType is fixed per adapter, so a type-1 adapter never reuses a
                // row hidden here.
                convertView.findViewById(R.id.price).setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }
}
