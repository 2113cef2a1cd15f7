/*
 * Shows a list of new-share apply records, each tracked through three steps: apply, allotment
 * number and lottery win. initRequest wires up the list and the date selector, which reports back
 * through onQueryDateClick and onTypeSelect. onForeground and date queries request page
 * PAGEID_COMPREHENSIVE_QUERY, and add the rzrq control when parseRuntimeParam has set isXY. A
 * resource reply is decoded from GBK JSON by parseTableSructToApplyInfoArr into data, with one
 * SparseArray per record keyed by numeric field ids. The adapter then filters data by currentType
 * through ZQTypeFilter, and setValue renders each row; data, currentType and the adapter's list
 * are shared by the reply handlers and the filter.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.adapter.MListBaseAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新股综合查询
 */
public class StockApplyWeituoQuery extends MLinearLayout implements Date2SelectXgStyle.OnXGQueryDateListener{
    
    /**
     * The default request body lists newline-separated control count, ids and values, with id 2091
     * carrying an empty value. REQUEST_TEXT_XY is the same body with a third control, 2016 set to
     * rzrq, which matches what onQueryDateClick adds when isXY is set.
     */
    private static final String REQUEST_TEXT = "ctrlcount=2\nctrlid_0=2092\nctrlvalue_0=1\nctrlid_1=2091\nctrlvalue_1=";

    private static final String REQUEST_TEXT_XY = "ctrlcount=3\nctrlid_0=2092\nctrlvalue_0=1\nctrlid_1=2091\nctrlvalue_1="
            + "\nctrlid_2=2016\nctrlvalue_2=rzrq";
    
    private static final String JSONKEY_DATE = "date";
    private static final String JSONKEY_STOCK_INFO = "stockInfo";
    private static final String JSONKEY_STOCK_NAME = "name";
    private static final String JSONKEY_STOCK_CODE = "code";
    private static final String JSONKEY_STOCK_PRICE = "price";
    private static final String JSONKEY_TYPE = "type";
    private static final String JSONKEY_SG_INFO = "sgInfo";
    private static final String JSONKEY_PH_INFO = "phInfo";
    private static final String JSONKEY_ZQ_INFO = "zqInfo";
    private static final String JSONKEY_MSG = "msg";
    private static final String JSONKEY_ZQ_MONEY = "money";
    
    /**
     * These status codes are compared as strings because parseTableSructToApplyInfoArr stores each
     * type field as "" + int. A missing type becomes "-1" (INVALID) and matches none of them.
     */
    public static final String APPLY_SUCC = "1";
    public static final String APPLYED = "0";
    
    public static final String SIGN_SUCCESS = "1";
    public static final String SIGN_FUTURE = "0";
    public static final String SIGN_NORECORD = "2";
    
    public static final String ATTACH_SUCCESS = "1";
    public static final String ATTACH_FUTURE = "0";
    public static final String ATTACH_PAST = "2";
    
    public static final int PAGEID_COMPREHENSIVE_QUERY = 22521;
    
    public static final int INVALID = -1;
    
    /**
     * Prefixes for the three step dates in setValue. A missing date arrives as "" from optString,
     * so that row shows only the bare prefix.
     */
    private static final String SG_DATE_FORMAT = "申购  %s";
    private static final String PH_DATE_FORMAT = "配号  %s";
    private static final String ZQ_DATE_FORMAT = "中签  %s";
    
    private ListView list;
    private Date2SelectXgStyle dateSelect;
    
    /**
     * Parsed records from the latest resource reply; this is null until the first reply arrives.
     * The adapter may hold this same list (see ZQTypeFilter).
     */
    private ArrayList<SparseArray<CharSequence>> data;
    private ApplyInfoAdapter adapter;
    
    /**
     * The filter key handed to ZQTypeFilter. "全部" or an empty value shows every record, "1" shows
     * only won records, and anything else shows only records that were not won.
     */
    private String currentType = "全部";

    private boolean isXY = false;
    
    public StockApplyWeituoQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void initRequest() {
        list = (ListView) getViewById(android.R.id.list);
        dateSelect = (Date2SelectXgStyle) findViewById(R.id.date_select);
        dateSelect.setQueryButtonBg(R.drawable.jiaoyi_login_btn_bg);
        dateSelect.setDefaultDate(7);
        // Registers this view so that the selector calls onQueryDateClick and onTypeSelect.
        dateSelect.registerXGQueryDateListener(this);
    }
    
    @Override
    public void onForeground() {
        // Each return to the foreground requests the default list again, with no date range.
        if(isXY){
            request0(PAGEID_COMPREHENSIVE_QUERY,REQUEST_TEXT_XY);
        }else{
            request0(PAGEID_COMPREHENSIVE_QUERY,REQUEST_TEXT);
        }
    }
    
    
    @Override
    public void onQueryDateClick(String startDate, String endDate) {
        // Sends the same controls as REQUEST_TEXT, plus control ids 36633 and 36634 carrying the
        // chosen start and end dates, and 2016=rzrq for a credit account.
        TextParam param = ParamFactory.createParam();
        param.put(36633, startDate);
        param.put(36634, endDate);
        param.put(2092, "1");
        param.put(2091, "");
        if(isXY){
            param.put(2016, "rzrq");
        }
        request0(PAGEID_COMPREHENSIVE_QUERY,param.parseString());
    }

    @Override
    public void onTypeSelect(String type) {
        // Maps the selector's label for won records to the code "1" that ZQTypeFilter and the
        // parsed 2994 field use; every other label is stored unchanged.
        if ("已中签".equals(type)) {
            currentType = "1";
        } else {
            currentType = type;
        }
        getDataShow();
    }
    
    @Override
    public void handleResourceDataReply(StuffResourceStruct resourceStruct) {
        byte[] s = resourceStruct.getBuffer();
        // A reply without a buffer leaves data and the shown rows unchanged.
        if(s == null){
            return;
        }
        String jsonText;
        try {
            // Decodes the reply bytes as GBK. If the charset is unsupported, only the stack trace
            // is printed and data keeps its old value.
            jsonText = new String(s, "gbk");
            
            Log.d("WeituoStockApply", "query receive = " + jsonText);
            
            // parseTableSructToApplyInfoArr never returns null, so from here on data is non-null,
            // at worst an empty list.
            data = parseTableSructToApplyInfoArr(jsonText);
            
            // The adapter is created and attached only once and is reused for later replies.
            if(adapter == null){
                adapter = new ApplyInfoAdapter(getContext(), R.layout.component_xgwt_listitem);
                list.setAdapter(adapter);
            }
            
             // Runs the filtering through the posted Runnable. Filter runs performFiltering off
             // the UI thread and publishResults on it, and publishResults is what replaces the
             // adapter's rows.
             post(new Runnable() {
                
                @Override
                public void run() {
                    adapter.filter(currentType);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public boolean handleTextDataReply(StuffTextStruct textStruct) {
        // Only an existing list is swapped for an empty one. While data is still null, the filter
        // returns null results and the rows stay as they are.
        if(data != null){
            data = new ArrayList<SparseArray<CharSequence>>(5);
        }
        if(adapter != null){
            adapter.notifyDataSetChanged();
            post(new Runnable() {

                @Override
                public void run() {
                    adapter.filter(currentType);
                }
            });
        }
        // After the list is cleared, the text reply itself is still handled by the superclass.
        return super.handleTextDataReply(textStruct);
    }
    
    /**
     * 参数为字符串"xy"时按信用账户查询
     */
    @Override
    public void parseRuntimeParam(EQParam param){
        // Reset on every call, so a missing param, or any value other than "xy" with value type
        // 50, selects the ordinary account.
        isXY = false;
        if (param != null && param.getValueType() == 50 && "xy".equals(param.getValue())) {
            isXY = true;
        }
    }
    
    /**
     * Does nothing until the first resource reply has created the adapter. currentType is still
     * kept and is applied when that reply is filtered.
     */
    private void getDataShow() {
        if (adapter == null) {
            return;
        }
        adapter.filter(currentType);
    }



    /**
     * The rows come from the adapter's mData list, which ZQTypeFilter.publishResults replaces;
     * setValue renders one record into its row view.
     */
    class ApplyInfoAdapter extends MListBaseAdapter<SparseArray<CharSequence>> {
        
        private ZQTypeFilter filter;

        public ApplyInfoAdapter(Context context, int resource) {
            super(context, resource);
        }

        public ApplyInfoAdapter(Context context, int resource, List<SparseArray<CharSequence>> objects) {
            super(context, resource, objects);
        }

        @Override
        protected void setValue(ViewHolder mholder, SparseArray<CharSequence> zq, int index) {
            View convertView = mholder.getConvertView();
            
            // Works on a clone because the dates and field 2994 are rewritten for display below.
            // Writing into the stored record would break the "1" test in ZQTypeFilter and would
            // add the date prefix again on each rebind.
            SparseArray<CharSequence> value = zq.clone();
            
            value.put(2141, String.format(SG_DATE_FORMAT, value.get(2141)));
            value.put(2992, String.format(PH_DATE_FORMAT, value.get(2992)));
            value.put(2995, String.format(ZQ_DATE_FORMAT, value.get(2995)));
            CharSequence sgType = value.get(2109);
            // Step 1 is checked for type "1" or "0"; "-1", from a missing type, leaves it
            // unchecked.
            if (APPLY_SUCC.equals(sgType) || APPLYED.equals(sgType)) {
                convertView.findViewById(R.id.step_1).setBackgroundResource(R.drawable.stock_apply_sg_step_check);
                ThemeManager.setTextDarkColorIn((TextView) convertView.findViewById(R.id.step_1_value));
            } else {
                convertView.findViewById(R.id.step_1).setBackgroundResource(R.drawable.stock_apply_sg_step_uncheck);
            }
            
            // Step 2 and the line leading to it are checked only when field 2991 is "1".
            if (ATTACH_SUCCESS.equals(value.get(2991))) {
                convertView.findViewById(R.id.step_2).setBackgroundResource(R.drawable.stock_apply_sg_step_check);
                convertView.findViewById(R.id.step_1_line).setBackgroundResource(R.color.xgsg_bg_ok);
                ThemeManager.setTextDarkColorIn((TextView) convertView.findViewById(R.id.step_2_value));
            } else {
                convertView.findViewById(R.id.step_2).setBackgroundResource(R.drawable.stock_apply_sg_step_uncheck);
                convertView.findViewById(R.id.step_1_line).setBackgroundResource(R.color.xgsg_bg_no);
                ThemeManager.setTextColor((TextView) convertView.findViewById(R.id.step_2_value), R.color.mgkh_text_gray);
            }
            // Turns field 2994 into display text here: "1" shows 已中签 in red, while "0", "2" and
            // "-1" all show 未中签 in blue.
            if (SIGN_SUCCESS.equals(value.get(2994))) {
                convertView.findViewById(R.id.step_3).setBackgroundResource(R.drawable.stock_apply_sg_step_check);
                convertView.findViewById(R.id.step_2_line).setBackgroundResource(R.color.xgsg_bg_ok);
                value.put(2994, "已中签");
                ThemeManager.setTextColor((TextView) convertView.findViewById(R.id.stockapply_statue),
                        R.color.mgkh_text_red);
                ThemeManager
                        .setTextColor((TextView) convertView.findViewById(R.id.step_3_value), R.color.mgkh_text_red);
            } else {
                convertView.findViewById(R.id.step_3).setBackgroundResource(R.drawable.stock_apply_sg_step_uncheck);
                convertView.findViewById(R.id.step_2_line).setBackgroundResource(R.color.xgsg_bg_no);
                value.put(2994, "未中签");
                ThemeManager.setTextColor((TextView) convertView.findViewById(R.id.stockapply_statue),
                        R.color.mgkh_text_blue);
                ThemeManager.setTextColor((TextView) convertView.findViewById(R.id.step_3_value),
                        R.color.mgkh_text_gray);
            }

            ThemeManager.setTextDarkColorIn((TextView) convertView.findViewById(R.id.stock_name));
            ThemeManager.setTextDarkColorIn((TextView) convertView.findViewById(R.id.stock_code));
            ThemeManager.setTextColor((TextView) convertView.findViewById(R.id.step_1_date), R.color.mgkh_text_gray);
            ThemeManager.setTextColor((TextView) convertView.findViewById(R.id.step_2_date), R.color.mgkh_text_gray);
            ThemeManager.setTextColor((TextView) convertView.findViewById(R.id.step_3_date), R.color.mgkh_text_gray);
            ThemeManager.setBackgroundColor(convertView.findViewById(R.id.line), R.color.list_divide_color);
            
            // Passes the rewritten clone, not the stored record, to
            // HexinUtils.bindDataWithTextviewTag together with the row view.
            HexinUtils.bindDataWithTextviewTag(convertView, value);
            ThemeManager.setBackgroundColor(convertView, R.color.firpage_menu_view_layout_bg);
        }
        
        /**
         * Creates a single ZQTypeFilter on first use and reuses it; each call starts a new
         * asynchronous filtering pass.
         */
        public void filter(String type){
            if(filter == null){
                filter = new ZQTypeFilter();
            }
            filter.filter(type);
        }
        
        class ZQTypeFilter extends Filter{

            @Override
            protected FilterResults performFiltering(CharSequence type) {
                // With no data yet, the result is null and publishResults keeps the current rows.
                if(data == null)
                    return null;
                
                FilterResults result = new FilterResults();
                
                // Returns data itself, not a copy. While this filter is active the adapter shares
                // its list with data; handleTextDataReply replaces data and filters again to empty
                // the shown rows.
                if (TextUtils.isEmpty(type) || "全部".equals(type)) {
                    result.values = data;
                    result.count = data.size();
                    return result;
                }
                
                // For example, with rows whose 2994 is "1", "0" and "-1", type "1" keeps one row,
                // while a type such as 未中签 keeps the other two. The kept rows are clones, so this
                // adapter list stays separate from data.
                final ArrayList<SparseArray<CharSequence>> newValues = new ArrayList<SparseArray<CharSequence>>(5);
                for (SparseArray<CharSequence> sparseArray : data) {
                    if ("1".equals(type)) {
                        if ("1".equals(sparseArray.get(2994))) {
                            newValues.add(sparseArray.clone());
                        }
                    } else if(!"1".equals(sparseArray.get(2994))){
                        newValues.add(sparseArray.clone());
                    }
                }

                result.values = newValues;
                result.count = newValues.size();
                return result;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if(results == null)
                    return;
                // The results list becomes the adapter's rows; for "全部" it is data itself.
                mData = (ArrayList<SparseArray<CharSequence>>) results.values;
                notifyDataSetChanged();
            }
            
        }
        
    }
    
    
    /**
     * Builds one SparseArray per JSON array element, and null or empty text yields an empty list.
     * Each element needs all of stockInfo, sgInfo, phInfo and zqInfo. If one is missing,
     * getJSONObject throws, parsing stops, and only the elements before it are returned; for
     * example, three elements where the second lacks phInfo give one record.
     */
    public ArrayList<SparseArray<CharSequence>> parseTableSructToApplyInfoArr(String json){
        ArrayList<SparseArray<CharSequence>> infoarr = new ArrayList<SparseArray<CharSequence>>(5);
        
        if(!TextUtils.isEmpty(json)){
            JSONArray ja;
            try {
                ja = new JSONArray(json);
                
                final int stockSize = ja.length();
                for(int i=0; i<stockSize; i++){
                    SparseArray<CharSequence> info = new SparseArray<CharSequence>();
                    final JSONObject item = ja.getJSONObject(i);
                    final JSONObject stock = item.getJSONObject(JSONKEY_STOCK_INFO);
                    final JSONObject sg = item.getJSONObject(JSONKEY_SG_INFO);
                    final JSONObject ph = item.getJSONObject(JSONKEY_PH_INFO);
                    final JSONObject zq = item.getJSONObject(JSONKEY_ZQ_INFO);
                    
                    // Missing string fields become "" through optString. The three type fields are
                    // stored as the int in string form, or "-1" when absent. These field ids are
                    // the ones that setValue and ZQTypeFilter read.
                    info.put(2102, stock.optString(JSONKEY_STOCK_CODE));
                    info.put(2103, stock.optString(JSONKEY_STOCK_NAME));
                    info.put(2129, stock.optString(JSONKEY_STOCK_PRICE));
                    info.put(2109, "" + sg.optInt(JSONKEY_TYPE, INVALID));
                    info.put(2141, sg.optString(JSONKEY_DATE));
                    info.put(2990, sg.optString(JSONKEY_MSG));
                    
                    info.put(2991, "" + ph.optInt(JSONKEY_TYPE, INVALID));
                    info.put(2992, ph.optString(JSONKEY_DATE));
                    info.put(2993, ph.optString(JSONKEY_MSG));
                    
                    info.put(2994, "" + zq.optInt(JSONKEY_TYPE, INVALID));
                    info.put(2995, zq.optString(JSONKEY_DATE));
                    info.put(2996, zq.optString(JSONKEY_MSG));
                    info.put(2997, zq.optString(JSONKEY_ZQ_MONEY));
                    
                    infoarr.add(info);
                }
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return infoarr;
    }

}
