/*
 * Adapter for spinner rows built from a list of strings, each row an icon plus an AutoFitTextView
 * inflated from hx_spinner_item. spinnerType decides whether the icon is shown and mCenterType
 * whether the text is fully centred or only vertically centred. The map constructors take their
 * texts and parallel values from the map's keys and values, exposed through getSpinnerValues,
 * while the list constructors leave the values null.
 */
package com.evtanix.android.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.widget.AutoFitTextView;
import com.evtanix.plat.android.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HXSpinnerAdapter extends BaseAdapter {

    private List<String> mSpinnerTexts;
    private Context mContext;
    private Map<List<String>, List<Object>> mSpinnerMap;
    private List<String> mSpinnerValues;

    public List<String> getSpinnerTexts() {
        return mSpinnerTexts;
    }

    public List<String> getSpinnerValues() {
        return mSpinnerValues;
    }

    /**
     * Defaults to TYPE_ONLY_TEXT; getView shows the icon only for TYPE_ICON_TEXT (0) and hides it
     * for any other value.
     */
    private int spinnerType = TYPE_ONLY_TEXT;

    public final static int TYPE_ONLY_TEXT = 1;
    public final static int TYPE_ICON_TEXT = 0;
    public final static int TV_CENTER = 1;
    /**
     * 0 by default, which gives CENTER_VERTICAL text; only TV_CENTER (1) centres it fully.
     */
    private int mCenterType = 0;

    public HXSpinnerAdapter(Context context, List<String> spinnerNames) {
        mContext = context;
        mSpinnerTexts = spinnerNames;
        spinnerType = TYPE_ONLY_TEXT;
    }

    public HXSpinnerAdapter(Context context, List<String> spinnerNames,
            int spinnerType) {
        mContext = context;
        mSpinnerTexts = spinnerNames;
        this.spinnerType = spinnerType;
    }

    /**
     * 文字取 map 最后一个键，取值取 map 最后一个值
     */
    public HXSpinnerAdapter(Context context, Map<List<String>, List<String>> spinnerMap) {
        mContext = context;
        // Loops to the end so the field keeps the key returned last in the map's iteration order;
        // an empty map leaves both lists null.
        Iterator<List<String>> iter = spinnerMap.keySet().iterator();
        while(iter.hasNext()){
            mSpinnerTexts = iter.next();
        }
        // Same scan over the values, leaving mSpinnerValues as the value returned last.
        Iterator<List<String>> iters = spinnerMap.values().iterator();
        while(iters.hasNext()){
            mSpinnerValues = iters.next();
        }
        spinnerType = TYPE_ONLY_TEXT;
    }

    public List<String> getmSpinnerTexts(){
        return mSpinnerTexts;
    }
    public HXSpinnerAdapter(Context context, List<String> spinnerNames,
                            int spinnerType, int centertype) {
        // Chains to the three-argument constructor, then sets the centring mode.
        this(context, spinnerNames, spinnerType);
        mCenterType = centertype;
    }

    public HXSpinnerAdapter(Context context, Map<List<String>, List<String>> spinnerMap,
                            int centertype) {
        // Chains to the map constructor, so spinnerType stays TYPE_ONLY_TEXT and only the centring
        // mode changes.
        this(context, spinnerMap);
        mCenterType = centertype;
    }

    public int getType() {
        return spinnerType;
    }

    @Override
    public int getCount() {
        return mSpinnerTexts.size();
    }

    @Override
    public Object getItem(int position) {
        return mSpinnerTexts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates with a null parent on first use and caches the two child views in the tag; recycled
     * rows reuse that holder, so each call resets icon visibility, text colour, text and gravity.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String tmpString = mSpinnerTexts.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.hx_spinner_item, null);
            viewHolder.spinnerIcon = (ImageView) convertView
                    .findViewById(R.id.spinner_icon);
            viewHolder.spinnerText = (AutoFitTextView) convertView
                    .findViewById(R.id.spinner_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (spinnerType == TYPE_ICON_TEXT) {
            viewHolder.spinnerIcon.setVisibility(View.VISIBLE);

        } else {
            viewHolder.spinnerIcon.setVisibility(View.GONE);
        }
        viewHolder.spinnerText.setTextColor(ThemeManager.getColor(mContext, R.color.text_dark_color));
        // A null entry shows as empty text and others are trimmed, so " A " displays as "A".
        viewHolder.spinnerText.setText((tmpString != null ? tmpString.trim() : ""));
        if(mCenterType == TV_CENTER){
            viewHolder.spinnerText.setGravity(Gravity.CENTER);
        }else{
            viewHolder.spinnerText.setGravity(Gravity.CENTER_VERTICAL);
        }
        return convertView;
    }

    static class ViewHolder {
        private ImageView spinnerIcon;
        private AutoFitTextView spinnerText;

    }
}
