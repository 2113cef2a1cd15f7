/*
 * Shows the outcome of submitted new-stock subscriptions: a headline icon and message, and one
 * list row per stock coloured by its success flag. parseRuntimeParam turns a StuffTableStruct of
 * value type 12 into a TipsData through buildTipsData. onForeground later pushes that TipsData
 * into the views and a new ItemAdapter, or shows a no-data message when there is none. request and
 * receive have empty bodies, so this page takes no network replies. The query button's listener is
 * built with this page.
 */
package com.evtanix.android.weituo.xgsgthree;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.view.widget.AutoFitTextView;
import com.evtanix.android.view.HeXinButton;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.InstanceIdManager;
import unnamed.NewStockTipsClickListener;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import unnamed.StockApplyData;

public class NewStockTips extends RelativeLayout implements Component, NetWorkClinet{

    private ImageView iconView;
    private TextView titleView;
    private ListView listView;
    private TextView contentView;
    private TipsData tipsData;
    /**
     * Kept so that ItemAdapter can inflate rows and onForeground can format the title string.
     */
    private Context context;
    
    public NewStockTips(Context context)
    {
        super(context);
        this.context = context;
    }
    
    public NewStockTips(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onPageFinishInflate() 
    {
        iconView = (ImageView)findViewById(R.id.tips_icon_view);
        titleView = (TextView)findViewById(R.id.tips_title_view);
        listView = (ListView)findViewById(R.id.tips_list);
        contentView = (TextView)findViewById(R.id.tips_detail_content);
        
        HeXinButton findButton = (HeXinButton)findViewById(R.id.purchase_tips_date_query_btn);
        findButton.setOnClickListener(new NewStockTipsClickListener(this));
    }
    
    /**
     * Adapts a TipsItem array to list rows. A null array gives zero rows.
     */
    class ItemAdapter extends BaseAdapter
    {
        private TipsItem[] items;

        public ItemAdapter(TipsItem[] items) {
            super();
            this.items = items;
        }

        @Override
        public int getCount() 
        {
            return items != null ? items.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items[position] : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) 
        {
            // A new row view is inflated on each call, and convertView is not reused.
            View view = LayoutInflater.from(context).inflate(R.layout.new_stock_tips_item, parent, false);
            TextView nameView = (TextView)view.findViewById(R.id.item_title);
            TextView codeView = (TextView)view.findViewById(R.id.item_code);
            AutoFitTextView valueView = (AutoFitTextView)view.findViewById(R.id.item_value);
            nameView.setText(items[position].name);
            // The code column goes through highlightSuffix with StockApplyData.unit, so the unit
            // is appended if it is missing and drawn smaller than the code.
            codeView.setText(highlightSuffix(items[position].code, StockApplyData.unit));
            valueView.setText(items[position].value);
            // colorRes was chosen by buildTipsData from the row's flag.
            int color = getContext().getResources().getColor(items[position].colorRes);
            nameView.setTextColor(color);
            codeView.setTextColor(color);
            valueView.setTextColor(color);
            return view;
        }
        
    }
    
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
        // tipsData stays null when no value-type-12 StuffTableStruct has arrived, or when the
        // table had zero rows.
        if(tipsData == null) {
            contentView.setText("申购结果无数据");
        }
        else {
            // The table's title is passed as the format argument of the title string resource.
            titleView.setText(context.getString(R.string.new_stock_tips_info_title, tipsData.title));
            iconView.setImageResource(tipsData.iconRes);
            contentView.setText(Html.fromHtml(tipsData.html));
            ItemAdapter adapter = new ItemAdapter(tipsData.items);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam arg0) {
        if(arg0 != null && arg0.getValueType() == 12) 
        {
            Object object = arg0.getValue();
            if(object instanceof StuffTableStruct)
            {
                // A non-matching param leaves the earlier tipsData in place, and onForeground
                // shows it again.
                tipsData = buildTipsData((StuffTableStruct)object);
            }
        }
    }

    /**
     * Returns null for a null table or one with zero rows. Otherwise it builds one TipsItem per
     * row and counts successes to choose the headline icon and message.
     */
    private TipsData buildTipsData(StuffTableStruct stuff)
    {
        TipsData tipsData = null;
        if(stuff != null && stuff.getRow() != 0) 
        {
            tipsData = new TipsData();
            // The title comes from the table's extra data under id 2196, not from a column.
            tipsData.title = (String)stuff.getExtData(2196);
            tipsData.items = new TipsItem[stuff.getRow()];
            // Name, code, amount and flag columns are read by id, and each is indexed by row
            // number up to getRow().
            String[] stockNames = stuff.getData(2103);
            String[] stockCodes = stuff.getData(2126);
            String[] buyAmounts = stuff.getData(3421);
            String[] flags = stuff.getData(3420);
            int successCount = 0;
            for(int i=0; i<stuff.getRow(); i++)
            {
                TipsItem item = new TipsItem();
                item.name = stockNames[i];
                item.code = stockCodes[i];
                item.value = buyAmounts[i];
                // Only the flag "1" counts as a success and gets dlg_text_color1. Any other flag,
                // including null, marks the row in red.
                if("1".equals(flags[i]))
                {
                    successCount++;
                    item.colorRes = R.color.dlg_text_color1;
                }
                else
                {
                    item.colorRes = R.color.red_e8302e;
                }
                tipsData.items[i] = item;
            }
            // A single row gets a plain success or failure message. Several rows are classed as
            // all failed, all succeeded or mixed. Example: 3 rows with two "1" flags take the
            // partial icon and the text "成功2笔  失败1笔".
            if(stuff.getRow() == 1) 
            {
                if(successCount == 0)
                {
                    tipsData.iconRes = R.drawable.hq_purchase_failed;
                    tipsData.html = "<font color='#333333'>提交失败</font>"; 
                }
                else
                {
                    tipsData.iconRes = R.drawable.hq_purchase_success;
                    tipsData.html = "<font color='#333333'>已提交成功</font>";
                }
            }
            else 
            {
                if(successCount == 0)
                {
                    tipsData.iconRes = R.drawable.hq_purchase_failed;
                    tipsData.html = "<font color='#333333'>全部提交失败</font>"; 
                }
                else if(successCount == stuff.getRow())
                {
                    tipsData.iconRes = R.drawable.hq_purchase_success;
                    tipsData.html = "<font color='#333333'>已全部提交成功</font>";
                }
                else
                {
                    tipsData.iconRes = R.drawable.hq_purchase_part;
                    tipsData.html = String.format("<font color='#333333'>成功%s笔</font>"
                            + "&nbsp;&nbsp;<font color='#e8302e'>失败%s笔</font>", successCount, stuff.getRow() - successCount);
                }
            }
        }
        return tipsData;
    }
    
    @Override
    public void receive(StuffBaseStruct arg0) {
        
    }

    @Override
    public void request() {
        
    }
    
    /**
     * Allocates an instance id for this page. On QueueFullException it prints the trace and
     * returns the initial 0.
     */
    public int getInstanceId()
    {
        int instanceId = 0;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }
    
    
    /**
     * Example: value "abc" with subText "de" has no match, so the text becomes "abcde". Indices
     * 0–3 take the big size and 3–5 the small size. If subText already occurs at index k, the text
     * is unchanged and everything from k to the end is small. An empty value or subText returns
     * null, which leaves the TextView empty.
     */
    private SpannableString highlightSuffix(String value, String subText) {
        if(TextUtils.isEmpty(value) || TextUtils.isEmpty(subText))
        {
            return null;
        }
        String text = value;
        int startIndex = text.indexOf(subText);
        if(startIndex == -1) {
            text = text + subText;
            startIndex = text.indexOf(subText);
        }
        int bigTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.assets_page_index_value_text_size);
        int smallTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.car_account_statistics_value_size);
        SpannableString spanText = new SpannableString(text);
        spanText.setSpan(new AbsoluteSizeSpan(bigTextSize, false),
                0, startIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new AbsoluteSizeSpan(smallTextSize, false),
                startIndex, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }
    
    /**
     * Holds what buildTipsData derived for onForeground: the title, the row items, the headline
     * icon resource and the HTML message.
     */
    class TipsData
    {
        String title;
        TipsItem[] items;
        int iconRes;
        String html;
    }
    
    /**
     * One list row: name, code and amount text, plus a colour resource chosen by the row's success
     * flag.
     */
    class TipsItem
    {
        String name;
        String code;
        String value;
        int colorRes;
    }
    
}
