/*
 * Supplies strings from a fixed array as list rows, each a trimmed text line beside an icon that
 * is hidden on every row. Rows are inflated once and later reused through a ViewHolder kept in the
 * view tag. The type given at construction is stored and returned by getType.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * 
 * 营业部列表适配器
 *
 */
public class WeituoYYBAdapter extends BaseAdapter {

    /**
     * 默认的 0
     */
    public static final int YYB_TYPE = 0;
    
    /**
     * Type values a caller passes to the constructor; the adapter itself only stores the chosen
     * one.
     */
    public static final int ACCOUNT_TYPE = 1;
    public static final int ACCOUNT_EDIT=2;
    
    /**
     * 上下文Context 
     */
    private Context context;
    
    /**
     * 营业部列表
     */
    private String yybStrs[];
    
    private int type = 0;

    public int getType() {
        return type;
    }

    /**
     * The array is kept by reference and must be non-null, because getCount reads its length.
     */
    public WeituoYYBAdapter(Context context,String[] yybStrs, int type) {
        super();
        this.context = context;
        this.yybStrs = yybStrs;
        this.type = type;
    }
    @Override
    public int getCount() {
        return yybStrs.length;
    }

    @Override
    public Object getItem(int position) {
        return yybStrs[position];
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    private HexinSpinnerExpandView.IHexinSpinnerDismissListener  mListener;
    public void setDismissListener(HexinSpinnerExpandView.IHexinSpinnerDismissListener listener){
        mListener=listener;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        String dateValue = yybStrs[position];
        // A new row is inflated with no parent and its child views are cached in a ViewHolder; a
        // recycled row takes its holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.component_weituo_login_yyb_list_item, null);
            viewHolder.iconImage = (ImageView) view.findViewById(R.id.image_icon);
            viewHolder.yybText = (TextView) view.findViewById(R.id.yyb_text);
            viewHolder.iconImage.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_login_pulldown_listview_addqs_icon));
            viewHolder.yybText.setTextColor(ThemeManager.getColor(context,
                    R.color.text_dark_color));
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // Icon visibility and text colour are set again on every row, new or recycled, so nothing
        // from an earlier position carries over.
        viewHolder.iconImage.setVisibility(View.GONE);
        viewHolder.yybText.setTextColor(ThemeManager.getColor(context,
                R.color.text_dark_color));
        // Every entry must be non-null because it is trimmed before display.
        viewHolder.yybText.setText(dateValue.trim());
        viewHolder.yybText.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    static class ViewHolder {
        ImageView iconImage;
        TextView yybText;
    }
}
