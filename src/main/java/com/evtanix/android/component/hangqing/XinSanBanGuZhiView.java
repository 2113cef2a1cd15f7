/*
 * Shows two index summary rows and a constituent-stock button. onForeground applies theme colors
 * and queues one table request. receive copies the reply into a new TableData in mModel and posts
 * a refresh task through mHandler, after which updateItemViews fills each item by matching stock
 * codes. A click on an item opens a frame for that index, and the button opens frame 2597.
 */
package com.evtanix.android.component.hangqing;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.InstanceIdManager;
import com.evtanix.android.component.model.CbasJumpPageModel;
import unnamed.LogUtils;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.TableData;
import unnamed.ThemeChangeListener;
import com.evtanix.app.event.param.EQGotoParam;
import unnamed.XinSanBanGuZhiHandler;
import unnamed.XinSanBanGuZhiRefreshTask;

public class XinSanBanGuZhiView extends FrameLayout implements View.OnClickListener,
        ThemeChangeListener, Component, NetWorkClinet {

    /**
     * Fields read from the reply; column k of the built model holds field mIds[k].
     */
    private static final int[] FIELD_IDS = {

        55,
        10,
        34818,
        34821,
        19,
        // 股票代码
        4,
        34338

    };

    private static final String TAG = "XinSanBanGuZhiView";

    /**
     * Request body lines separated by CRLF: classify 7, 15 rows starting at row 0.
     */
    private String mRequestParams = "classifyId=7\r\n" +
            "startrow=0\r\n" +
            "rowcount=15";

    private HangQingGuZhiItemView mShanghaiItem;

    private HangQingGuZhiItemView mShenzhenItem;

    /** 成分股 */
    private RelativeLayout mChengfenButton;

    /** 根布局 */
    private LinearLayout mRootView;

    public TableData mModel = null;

    /**
     * Page id sent with every request from request().
     */
    public int mGuzhiPageId = 1206;

    /**
     * Runs the XinSanBanGuZhiRefreshTask posted from receive.
     */
    private Handler mHandler = new XinSanBanGuZhiHandler(this);

    public int[] mIds = FIELD_IDS;

    public XinSanBanGuZhiView(Context context) {
        super(context);
    }

    public XinSanBanGuZhiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XinSanBanGuZhiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are built right after inflation, so applyTheme and updateItemViews can rely on
        // mRootView and both items.
        initViews();
    }

    @Override
    public void onPageFinishInflate() {

    }

    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {
        // Theme first, then a fresh data request on every return to the foreground.
        applyTheme();
        request();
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

    }

    @Override
    public void onClick(View v) {
        if (v instanceof HangQingGuZhiItemView) {
            EQGotoUnknownFrameAction action = null;
            final EQBasicStockInfo stockInfo = ((HangQingGuZhiItemView) v)
                    .getStockInfo();
            // An item with no stock info or an empty code ignores the click.
            if (stockInfo == null || TextUtils.isEmpty(stockInfo.mStockCode)) {
                return;
            }

            final String scode = stockInfo.mStockCode;
            final String iscode = stockInfo.mMarket;
            // Only codes 899002 and 899001 have a target frame, 2210 and 2225, and the market is
            // passed along; for any other code action stays null and nothing happens.
            if (TextUtils.equals(scode, "899002")) {
                action = new EQGotoUnknownFrameAction(1, 2210, (byte) 1, iscode);
            } else if (TextUtils.equals(scode, "899001")) {
                action = new EQGotoUnknownFrameAction(1, 2225, (byte) 1, iscode);
            }

            if (action != null) {
                HexinCBASUtil.sendStandardJumpPageCbas("zhishu." + scode, action.getGotoFrameId(), null, true, stockInfo.mStockCode);

                // 清空标题链表
                MiddlewareProxy.saveTitleLabelListStruct(null);
                // The stock info travels on the goto parameter, marked with setUsedForAll before
                // the action runs.
                EQGotoParam params = new EQGotoParam(1, stockInfo);
                params.setUsedForAll();
                action.setParam(params);
                MiddlewareProxy.executorAction(action);
            }

        } else if (mChengfenButton == v) {

            // The constituent button logs its event and jumps to frame 2597.
            HexinCBASUtil.sendStandardJumpPageCbas("chengfengu", new CbasJumpPageModel(String.valueOf(2597)));
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2597));
        }

    }

    public static Handler getHandler(XinSanBanGuZhiView instance) {
        return instance.mHandler;
    }

    protected void initViews() {
        // Inflated without a parent and then added as a child; both items and the button route
        // clicks back to onClick.
        mRootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_hqguzhi_new_hs, null);
        mShanghaiItem = (HangQingGuZhiItemView) mRootView.findViewById(R.id.hqguzhiShe);
        mShanghaiItem.setOnClickListener(this);
        mShenzhenItem = (HangQingGuZhiItemView) mRootView.findViewById(R.id.hqguzhiShen);
        mShenzhenItem.setOnClickListener(this);
        mChengfenButton = (RelativeLayout) mRootView
                .findViewById(R.id.hqguzhichengfen);
        mChengfenButton.setOnClickListener(this);
        addView(mRootView);

    }

    @Override
    public void receive(StuffBaseStruct message) {
        LogUtils.logError(TAG, message.toString());
        // Ignores anything that is not a table reply, and everything while mIds is null.
        if (message instanceof StuffTableStruct && mIds != null) {
            StuffTableStruct tables = (StuffTableStruct) message;
            int modelCount = tables.getRow();

            // Turns the column-wise reply into row-major arrays. For example, content[1][1] holds
            // field 10, the price, of the second row.
            String[][] content = new String[modelCount][mIds.length];
            int[][] color = new int[modelCount][mIds.length];

            int fieldCount = tables.getCol();
            int length = mIds.length;
            for (int i = 0; i < length && i < mIds.length; i++) {
                int id = mIds[i];
                String[] contentRaw = tables.getData(id);
                int[] colorRaw = tables.getDataColor(id);
                // A field missing text or colors leaves null and 0 in that column for every row.
                if (contentRaw == null || colorRaw == null) {
                    continue;
                }
                for (int j = 0; j < modelCount; j++) {
                    content[j][i] = contentRaw[j];
                    color[j][i] = colorRaw[j];
                }
            }

            // 用当前数据新建数据模型
            TableData newModel = new TableData();
            newModel.fieldIds = mIds;
            newModel.rowCount = modelCount;
            // columnCount is the reply's column count, which can differ from mIds.length.
            newModel.columnCount = fieldCount;
            newModel.values = content;
            newModel.colors = color;
            // The new model replaces the old one whole; the view update is posted through
            // mHandler, not done here.
            mModel = newModel;

            mHandler.post(new XinSanBanGuZhiRefreshTask(this));
        }

    }

    @Override
    public void request() {
        // Each call asks getInstanceId for an id, which is -1 when the id queue is full.
        MiddlewareProxy.addRequestToBuffer(
                2590, mGuzhiPageId,
                getInstanceId(), mRequestParams);
    }

    @Override
    public void notifyThemeChanged() {
    }

    /**
     * Dereferences mRootView, so initViews must have run.
     */
    protected void applyTheme() {
        int textColor = ThemeManager.getColor(getContext(),
                R.color.text_white_1);
        mRootView.setBackgroundColor(textColor);

        DigitalTextView browser_tv0 = (DigitalTextView) mRootView
                .findViewById(R.id.ngcl_guzhi);
        textColor = ThemeManager.getColor(getContext(),
                R.color.text_dark_color);
        browser_tv0.setTextColor(textColor);
        
        mRootView.findViewById(R.id.guzhi_top_task_hs).setBackgroundColor(
                ThemeManager.getColor(getContext(),
                        R.color.list_split_color));
        mRootView.findViewById(R.id.hqguzhi_divider).setBackgroundColor(
                ThemeManager.getColor(getContext(),
                        R.color.list_split_color));
        DigitalTextView titleView = (DigitalTextView) mRootView
                .findViewById(R.id.ngcl_guzhi);
        titleView.setTextColor(ThemeManager.getColor(getContext(),
                R.color.text_dark_color));
        ImageView right_arrow = (ImageView) mRootView.findViewById(R.id.arrow);
        right_arrow.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.icon_arrow_right));
    }
    /**
     * 更新指数界面item
     * 
     */
    public void updateItemViews() {
        // Rows whose code is neither 899002 nor 899001 are skipped, and a repeated code overwrites
        // the earlier row's values.
        int textColor = ThemeManager.getColor(getContext(),
                R.color.text_dark_color);

        if (mModel != null) {
            int pageCount = mModel.rowCount;
            for (int index = 0; index < pageCount; index++) {
                // 股票代码
                String stockCodeStr = mModel
                        .getString(index, 4);
                String stockPriceStr = mModel.getString(index,
                        10);
                String increaseSymbolStr = mModel.getString(index,
                        34338);
                String increaseStr = mModel.getString(index,
                        34821);
                String rangeStr = mModel.getString(index, 34818);
                // Field 34821 is passed as decreaseStr and field 34818 as increasePriceStr, each
                // after signValue.
                String decreaseStr = HexinUtils.signValue(increaseStr,
                        new StringBuffer());
                String increasePriceStr = HexinUtils.signValue(rangeStr,
                        new StringBuffer());
                // The color comes from the price field 10. The icon is the decrease drawable only
                // when that color equals the theme's new_green, and the increase drawable
                // otherwise.
                int increaseColor = HexinUtils.getTransformedColor(
                        mModel.getColor(index, 10), getContext());

                int imageResId = R.drawable.hangqing_increase_icon;
                if (increaseColor == ThemeManager.getColor(getContext(),
                        R.color.new_green)) {
                    imageResId = R.drawable.hangqing_decrease_icon;
                }
                if ("899002".equals(stockCodeStr)) {

                    mShanghaiItem.updateView(getResources().getString(
                            R.string.hqhsguzhi_sh_index), textColor,
                            stockCodeStr, stockPriceStr, increaseColor,
                            imageResId, decreaseStr, increasePriceStr,
                            increaseSymbolStr);
                } else if ("899001".equals(stockCodeStr)) {
                    mShenzhenItem.updateView(getResources().getString(
                            R.string.hqhsguzhi_sz_index), textColor,
                            stockCodeStr, stockPriceStr, increaseColor,
                            imageResId, decreaseStr, increasePriceStr,
                            increaseSymbolStr);
                }
            }
        }
    }

    /**
     * 获取instanceid
     * 
     * @return instanceid
     */
    public int getInstanceId() {
        int instanceId = -1;
        try {
            // Stays -1 when QueueFullException is thrown; the exception is only printed.
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }
}
