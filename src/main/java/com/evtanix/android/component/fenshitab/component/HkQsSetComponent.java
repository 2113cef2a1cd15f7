/*
 * Shows the brokers on the buy and sell sides of a stock as two grouped lists, where each group is
 * one price level's title row followed by its broker rows. parseRuntimeParam stores the stock and
 * marks the next data as the first load, and request registers a realtime request for that stock.
 * receive decodes the UTF-8 JSON reply into mQsSetMap and posts setQsxwData to the view's handler,
 * which fills both CategoryAdapters, sizes the ListViews and toggles the disclaimer. onForeground
 * clears both lists, and notifyParentOverScroll reapplies the stored data after the first load.
 */
package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.component.fenshitab.data.QsContentDataModel;
import com.evtanix.android.component.fenshitab.data.QsSetDataModel;
import com.evtanix.android.component.fenshitab.data.QsSetTitleDataModel;
import com.evtanix.android.component.fenshitab.interfaces.ITopViewModeListener;
import com.evtanix.android.component.fenshitab.interfaces.TabNetWorkClient;
import com.evtanix.android.component.hangqing.AutoAdaptContentTextViewWithDefaultSize;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分时页港股券商买卖列表显示页面
 */
public class HkQsSetComponent extends RelativeLayout implements Component, TabNetWorkClient, ITopViewModeListener {
    private ListView mBuyListView;
    private ListView mSaleListView;
    private EQBasicStockInfo mStockInfo;
    private CategoryAdapter mBuyAdapter;
    private CategoryAdapter mSaleAdapter;
    /**
     * Holds the latest parsed reply under the keys "buy" and "sell". It is null until the first
     * reply arrives and is replaced whole by each receive.
     */
    private Map<String, List<QsSetDataModel>> mQsSetMap;
    /**
     * Set only while setQsxwData runs; the posted runnable and notifyParentOverScroll skip their
     * refresh while it is true.
     */
    private boolean mIsUpdateQsxwData;// 是否处于更新数据状态
    /**
     * True from parseRuntimeParam until the first setQsxwData finishes. While it is true, the
     * lists are sized to the full window height, the disclaimer stays hidden and overscroll
     * refreshes are ignored.
     */
    private boolean mIsFirstTimeReceiveData;
    private static final String PRICE = "price";
    private static final String COUNT = "count";
    private static final String STALL = "stall";
    private static final String TITLE_BUY = "买";
    private static final String TITLE_SALE = "卖";
    private static final String CODE = "code";
    private static final String ORGNAME = "ORGNAME";
    private static final String BUY = "buy";
    private static final String SALE = "sell";
    private static final String LIST = "list";
    private static final String COLOR = "color";
    private static final String BROKER_COUNT = "BrokerCount";
    private static final String UTF_8 = "utf-8";
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this view; receive uses it to run adapter and view updates there.
     */
    private Handler mHandler = new Handler();
    private LinearLayout mStatementLayout;

    public HkQsSetComponent(Context context) {
        super(context);
    }

    public HkQsSetComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HkQsSetComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBuyListView = (ListView) findViewById(R.id.buy_listView);
        mSaleListView = (ListView) findViewById(R.id.sale_listView);
        mStatementLayout = (LinearLayout) findViewById(R.id.hk_qs_statement);
        // Both adapters show nothing until initDatas is called, and onForeground and setQsxwData
        // are its only callers.
        mBuyAdapter = new CategoryAdapter();
        mSaleAdapter = new CategoryAdapter();
        mBuyListView.setAdapter(mBuyAdapter);
        mSaleListView.setAdapter(mSaleAdapter);
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only an EQBasicStockInfo value is taken; any other param leaves the old stock and the
        // first-load flag unchanged.
        if (param != null && param.getValue() instanceof EQBasicStockInfo) {
            mStockInfo = (EQBasicStockInfo) param.getValue();
            mIsFirstTimeReceiveData = true;
        }
    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {

    }

    /**
     * Empties both lists so the previous data is not shown, and passing true as isFirstTime hides
     * the disclaimer. The emptied lists are resized here only when the network is unavailable;
     * otherwise sizing waits for setQsxwData.
     */
    @Override
    public void onForeground() {
        initTheme();
        mBuyAdapter.initDatas(null);
        mSaleAdapter.initDatas(null);
        mBuyAdapter.notifyDataSetChanged();
        mSaleAdapter.notifyDataSetChanged();
        if(!HXNetworkManager.isAvailable()) {
            HexinUtils.setListViewHeightBasedOnChildren(mBuyListView);
            HexinUtils.setListViewHeightBasedOnChildren(mSaleListView);
        }
        setStatementVisibility(mStatementLayout, null, null, true);
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onRemove() {

    }

    /**
     * 设置listView的高度
     * 
     * @param listView
     *            Lsitview
     * @param isFullHeight
     *            是否填充满了窗口
     */
    private void setListViewHeight(ListView listView, boolean isFullHeight) {
        // On the first load both lists are set to HexinUtils.getWindowHeight(); later loads are
        // sized from their rows through HexinUtils.
        if (isFullHeight) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = HexinUtils.getWindowHeight();
            listView.setLayoutParams(params);
        }
        else {
            HexinUtils.setListViewHeightBasedOnChildren(listView);
        }
    }

    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        TextView buyTextView = (TextView) findViewById(R.id.buy_pan);
        TextView saleTextView = (TextView) findViewById(R.id.sale_pan);
        TextView statementTextView = (TextView) findViewById(R.id.hk_qs_statement_tv);
        View divideLine = findViewById(R.id.divide_line);
        buyTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.wt_qsname_text_color));
        saleTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.wt_qsname_text_color));
        statementTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.wt_account_text_color));
        divideLine.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.divide_bg));
    }

    /**
     * 解析返回数据
     * 
     * @param jsonObjectString
     *            返回的jsonobject数据
     */
    private Map<String, List<QsSetDataModel>> parseJsonObject(String jsonObjectString) {
        // A top-level JSON error leaves an empty map rather than null. setQsxwData still runs on
        // it, gives the adapters null lists, and both lists show nothing.
        if (jsonObjectString == null) {
            return null;
        }
        Map<String, List<QsSetDataModel>> qsDataMap = new HashMap<String, List<QsSetDataModel>>(2);
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            // optString returns an empty string for a missing key. parseQsDataModel then fails to
            // parse that as an array, catches the JSONException and returns an empty list.
            String jsonStringSale = jsonObject.optString(SALE);
            String jsonStringBuy = jsonObject.optString(BUY);
            List<QsSetDataModel> saleQsDataModels = parseQsDataModel(jsonStringSale, false);
            List<QsSetDataModel> buyQsDataModels = parseQsDataModel(jsonStringBuy, true);
            qsDataMap.put(SALE, saleQsDataModels);
            qsDataMap.put(BUY, buyQsDataModels);
        }
        catch (JSONException e) {
            Log.printStackTrace(e);
        }
        return qsDataMap;
    }

    /**
     * 解析买，卖交易商的数据
     * 
     * @param qsJsonString
     *            jsonarraytext
     * @param isBuy
     *            是否是买 true为买
     */
    private List<QsSetDataModel> parseQsDataModel(String qsJsonString, boolean isBuy) {
        if (qsJsonString == null) {
            return null;
        }
        List<QsSetDataModel> qsDataModels = new ArrayList<QsSetDataModel>();
        // A JSONException part way through ends the loop but keeps the groups already added.
        try {
            JSONArray jsonArray = new JSONArray(qsJsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                QsSetDataModel qsSetDataModel = new QsSetDataModel();
                // 买卖标题
                QsSetTitleDataModel qsSetTitleDataModel = new QsSetTitleDataModel();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                String stall = jsonObject.optString(STALL);
                String color = jsonObject.optString(COLOR);
                String price = jsonObject.optString(PRICE);
                String count = jsonObject.optString(COUNT);
                String qsContentJsonString = jsonObject.optString(LIST);
                String qsNum = jsonObject.optString(BROKER_COUNT);
                // The title joins the side label and the stall value, so stall "1" on the buy side
                // gives "买1".
                if (isBuy) {
                    qsSetTitleDataModel.setBuyOrSaleId(TITLE_BUY + stall);
                }
                else {
                    qsSetTitleDataModel.setBuyOrSaleId(TITLE_SALE + stall);
                }
                qsSetTitleDataModel.setColor(color);
                qsSetTitleDataModel.setPrice(price);
                qsSetTitleDataModel.setCount(count);

                List<QsContentDataModel> qsContentDataModels = parseQsContentDataModel(qsContentJsonString);
                // getQsNum wraps the broker count in parentheses, so "12" becomes "(12)" and a
                // missing count gives "()".
                qsSetTitleDataModel.setQsNum(getQsNum(qsNum));
                qsSetDataModel.setQsSetTitleDataModel(qsSetTitleDataModel);
                qsSetDataModel.setQsContentDataModels(qsContentDataModels);
                qsDataModels.add(qsSetDataModel);

            }
        }
        catch (JSONException e) {
            Log.printStackTrace(e);
        }
        return qsDataModels;
    }

    private String getQsNum(String jsonString) {
        return "(" + jsonString + ")";
    }

    /**
     * 解析交易商存放的具体的列表
     */
    private List<QsContentDataModel> parseQsContentDataModel(String qsJsonString) {
        // An empty or missing list gives null rather than an empty list, so a group can carry null
        // content models.
        if (TextUtils.isEmpty(qsJsonString)) {
            return null;
        }
        List<QsContentDataModel> qsDataModels = new ArrayList<QsContentDataModel>();
        try {
            JSONArray jsonArray = new JSONArray(qsJsonString);
            for (int j = 0; j < jsonArray.length(); j++) {
                QsContentDataModel qsContentDataModel = new QsContentDataModel();
                JSONObject exchangeObject = jsonArray.optJSONObject(j);
                String qsCode = exchangeObject.optString(CODE);
                String qsName = exchangeObject.optString(ORGNAME);
                qsContentDataModel.setQsCode(qsCode);
                qsContentDataModel.setQsName(qsName);
                qsDataModels.add(qsContentDataModel);
            }
        }
        catch (JSONException e) {
            Log.printStackTrace(e);
        }
        return qsDataModels;
    }

    @Override
    public void request() {
        // The payload comes from getRequestString and is null when no stock has been set.
        // onRequestRemove uses the same two ids and instance id to drop this registration.
        MiddlewareProxy.justAddRequestToBufferForRealdata(2338, 4017, HexinUtils.getInstanceid(this),
                getRequestString());
    }

    private String getRequestString() {
        if (mStockInfo == null) {
            return null;
        }
        // Builds two lines separated by CRLF, in the form "stockcode=X\r\nmarketcode=Y".
        StringBuffer sb = new StringBuffer();
        sb.append("stockcode=").append(mStockInfo.mStockCode);
        sb.append("\r\nmarketcode=").append(mStockInfo.mMarket);
        return sb.toString();
    }

    @Override
    public void onRequestRemove() {
        // Uses the same ids and instance id as request so the matching registration is removed,
        // then takes this component off the queue.
        MiddlewareProxy.removeRequestStruct(2338, 4017, HexinUtils.getInstanceid(this));
        QueueManagement.remove(this);
    }

    // 缓存数据
    @Override
    public void receive(StuffBaseStruct stuff) {
        // Only StuffResourceStruct replies are handled; any other type is ignored.
        if (stuff instanceof StuffResourceStruct) {
            byte[] dataBuffer = ((StuffResourceStruct) stuff).getBuffer();
            String jsonObjectString = null;
            try {
                jsonObjectString = new String(dataBuffer, UTF_8);
                // The map is stored before the runnable is posted, and setQsxwData reads the field
                // when it runs. If two replies arrive before the first runnable runs, the later
                // map is the one shown.
                mQsSetMap = parseJsonObject(jsonObjectString);

                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Skips the refresh while setQsxwData is already running; the map is kept,
                        // so a later reply or overscroll shows it.
                        if (!mIsUpdateQsxwData) {
                            setQsxwData();
                        }
                    }
                });
            }
            catch (UnsupportedEncodingException e) {
                Log.printStackTrace(e);
            }
        }
    }

    /**
     * 设置券商买卖部数据
     */
    private void setQsxwData() {
        if (mQsSetMap == null) {
            // 尚无数据
            return;
        }
        // The flag brackets the whole update so overlapping refreshes are skipped. The first-load
        // flag is cleared only after list sizing and the disclaimer have read it.
        mIsUpdateQsxwData = true;
        List<QsSetDataModel> buyQsdataModels = mQsSetMap.get(BUY);
        List<QsSetDataModel> saleQsdataModels = mQsSetMap.get(SALE);
        mBuyAdapter.initDatas(buyQsdataModels);
        mSaleAdapter.initDatas(saleQsdataModels);
        mBuyAdapter.notifyDataSetChanged();
        mSaleAdapter.notifyDataSetChanged();
        setListViewHeight(mBuyListView, mIsFirstTimeReceiveData);
        setListViewHeight(mSaleListView, mIsFirstTimeReceiveData);
        setStatementVisibility(mStatementLayout, buyQsdataModels, saleQsdataModels, mIsFirstTimeReceiveData);
        mIsFirstTimeReceiveData = false;
        mIsUpdateQsxwData = false;
    }

    /**
     * 免责声明是否显示
     * 
     * @param buyQsdataModels
     *            买
     * @param saleQsdataModels
     *            卖
     * @param isFirstTime
     *            是否是第一次进行第一次加载
     */
    private void setStatementVisibility(LinearLayout statementLayout, List<QsSetDataModel> buyQsdataModels,
            List<QsSetDataModel> saleQsdataModels, boolean isFirstTime) {
        // The disclaimer is hidden on the first load or when both sides are empty, and shown
        // otherwise. For example, a later load with buys but no sells shows it.
        if ((isEmpaty(buyQsdataModels) && isEmpaty(saleQsdataModels)) || isFirstTime) {
            statementLayout.setVisibility(View.GONE);
        }
        else {
            statementLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean isEmpaty(List<QsSetDataModel> dataModels) {
        return dataModels == null || dataModels.size() == 0;
    }

    /**
     * 买卖券商的数据标题信息
     * 
     * @title 买卖档位
     * @count 买卖盘量
     * @price 买卖盘价
     * @qsNum 券商数量
     */
    class QsSetTitleViewHolder {
        TextView titleTv;
        AutoAdaptContentTextViewWithDefaultSize countTv;
        AutoAdaptContentTextViewWithDefaultSize priceTv;
        AutoAdaptContentTextViewWithDefaultSize qsNumTv;
    }

    /**
     * 买卖券商条目信息
     * 
     * @QsName 券商姓名
     * @QsId 券商代码
     */
    class QsSetViewHolder {
        AutoAdaptContentTextViewWithDefaultSize qsNameTv;
        TextView qsIdTv;
    }

    /**
     * Flattens the groups into one row sequence in which each QsSetDataModel contributes
     * getItemCount rows, the first being its title row. Title rows have type TYPE_CATEGORY_ITEM
     * and are disabled; all other rows have type TYPE_ITEM.
     */
    public class CategoryAdapter extends BaseAdapter {

        private static final int TYPE_CATEGORY_ITEM = 0;

        private static final int TYPE_ITEM = 1;

        private List<QsSetDataModel> qsSetDataModel;

        public void initDatas(List<QsSetDataModel> qsSetDataModel) {
            this.qsSetDataModel = qsSetDataModel;
        }

        @Override
        public int getCount() {
            // The row count is the sum of the group counts, so groups of 3 and 2 rows give 5.
            int count = 0;
            if (qsSetDataModel != null) {
                for (QsSetDataModel dataModel : qsSetDataModel) {
                    count += dataModel.getItemCount();
                }
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            if (qsSetDataModel == null || position < 0 || position > getCount()) {
                return null;
            }
            // Walks the groups, moving start past each group until the position falls inside one.
            // With groups of 3 and 2, position 4 skips the first group (start becomes 3) and
            // returns the second group's item 1.
            int start = 0;
            for (QsSetDataModel dataModel : qsSetDataModel) {
                int count = dataModel.getItemCount();
                int index = position - start;
                if (index < count) {
                    return dataModel.getItem(index);
                }
                start += count;
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            if (qsSetDataModel == null || position < 0 || position > getCount()) {
                return TYPE_ITEM;
            }
            // A position is a title row only when it is the first row of some group; with groups
            // of 3 and 2, position 3 gives index 0 in the second group. Once start passes the
            // position the index goes negative and never equals 0, so the loop falls through to
            // TYPE_ITEM.
            int start = 0;
            for (QsSetDataModel dataModel : qsSetDataModel) {
                int count = dataModel.getItemCount();
                int index = position - start;
                if (index == 0) {
                    return TYPE_CATEGORY_ITEM;
                }
                start += count;
            }
            return TYPE_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the two type constants so ListView recycles title rows and broker rows
            // separately, which getView relies on when it casts the tag of convertView.
            return 2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            if (getItemViewType(position) == TYPE_CATEGORY_ITEM) {
                return false;
            }
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Broker rows cast getItem's result to QsContentDataModel and title rows cast it to
            // QsSetTitleDataModel. A group's item at index 0 must therefore be its title model.
            if (getItemViewType(position) != TYPE_CATEGORY_ITEM) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(HkQsSetComponent.this.getContext()).inflate(
                            R.layout.hk_qs_set_item_child, null);
                    QsSetViewHolder viewHolder = new QsSetViewHolder();
                    viewHolder.qsNameTv = (AutoAdaptContentTextViewWithDefaultSize) convertView
                            .findViewById(R.id.qs_name);
                    viewHolder.qsIdTv = (TextView) convertView.findViewById(R.id.qs_id);
                    convertView.setTag(viewHolder);
                }
                QsSetViewHolder viewHolder = (QsSetViewHolder) convertView.getTag();

                QsContentDataModel qsContentDataModel = (QsContentDataModel) getItem(position);
                viewHolder.qsNameTv.setText(qsContentDataModel.getQsName());
                viewHolder.qsIdTv.setText(qsContentDataModel.getQsCode());
                viewHolder.qsNameTv.setTextColor(ThemeManager.getColor(HkQsSetComponent.this.getContext(),
                        R.color.wt_account_text_color));
                viewHolder.qsIdTv.setTextColor(ThemeManager.getColor(HkQsSetComponent.this.getContext(),
                        R.color.wt_account_text_color));
            }
            else {
                if (convertView == null) {
                    convertView = LayoutInflater.from(HkQsSetComponent.this.getContext()).inflate(
                            R.layout.hk_qs_set_item_group, null);
                    QsSetTitleViewHolder viewHolder = new QsSetTitleViewHolder();
                    viewHolder.titleTv = (TextView) convertView.findViewById(R.id.title_name);
                    viewHolder.priceTv = (AutoAdaptContentTextViewWithDefaultSize) convertView.findViewById(R.id.price);
                    viewHolder.countTv = (AutoAdaptContentTextViewWithDefaultSize) convertView.findViewById(R.id.count);
                    viewHolder.qsNumTv = (AutoAdaptContentTextViewWithDefaultSize) convertView.findViewById(R.id.num);
                    convertView.setTag(viewHolder);
                }
                QsSetTitleViewHolder viewHolder = (QsSetTitleViewHolder) convertView.getTag();
                QsSetTitleDataModel qsSetTitleDataModel = (QsSetTitleDataModel) getItem(position);
                viewHolder.titleTv.setText(qsSetTitleDataModel.getBuyOrSaleId());
                viewHolder.priceTv.setText(qsSetTitleDataModel.getPrice());
                viewHolder.countTv.setText(qsSetTitleDataModel.getCount());
                viewHolder.qsNumTv.setText(qsSetTitleDataModel.getQsNum());
                viewHolder.titleTv.setTextColor(ThemeManager.getColor(HkQsSetComponent.this.getContext(),
                        R.color.wt_qsname_text_color));
                // Only the price text takes the reply's colour value, mapped through HexinUtils;
                // the other title texts use the theme colour.
                int color = HexinUtils.getTransformedHkQsColor(qsSetTitleDataModel.getColor(),
                        HkQsSetComponent.this.getContext());
                viewHolder.priceTv.setTextColor(color);
                viewHolder.countTv.setTextColor(ThemeManager.getColor(HkQsSetComponent.this.getContext(),
                        R.color.wt_qsname_text_color));
                viewHolder.qsNumTv.setTextColor(ThemeManager.getColor(HkQsSetComponent.this.getContext(),
                        R.color.wt_qsname_text_color));
            }
            return convertView;
        }

    }

    /**
     * Reapplies the stored map when the parent reports overscroll, but only after the first load
     * and not during an update. It does not request new data.
     */
    @Override
    public void notifyParentOverScroll(boolean isOverScroll) {
        // 当处于不是第一次更新数据，并且是不是正在更新数据的时候
        if (isOverScroll && !mIsUpdateQsxwData && !mIsFirstTimeReceiveData) {
            this.setQsxwData();
        }

    }

    @Override
    public void notifyTopViewMode(boolean isInTopViewMode) {
    }
}
