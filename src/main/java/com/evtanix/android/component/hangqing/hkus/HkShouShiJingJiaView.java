/*
 * Shows the closing-auction or volatility-adjustment panel for one stock: it requests a table of
 * ten fields through the middleware, picks one of two layouts from the reply, fills that layout,
 * or hides itself. setStockInfoAndRequest, requestNow and request() send the request with the
 * stock code and market; the middleware later calls receive with the table. parseStuffTableStruct
 * reads every field by id and tests the closing-auction phase flag first, then the start and stop
 * times. It also stores the matching help URL, which the icon click handler reads later. The view
 * must come from the attribute-set constructor, which inflates the layout, before initTheme or any
 * setter runs.
 */
package com.evtanix.android.component.hangqing.hkus;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.business.ClientHtmlJump;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/*港股收市竞价和市场波动信息类*/
public class HkShouShiJingJiaView extends LinearLayout implements NetWorkClinet {
    //港股收市竞价开始请求的id集
    //"282","10","69","278","70","271","276","277","51","34345"
    private static final int[] mDataIds = new int[]{0x11a, 0xa, 0x45, 0x116, 0x46, 0x10f, 0x114, 0x115, 0x33, 0x8629};

    /**
     * Each index is a position in mDataIds, so it also selects the matching row of the values and
     * colors arrays in the data model; INDEX_START_TIME (6) reads the row fetched with
     * mDataIds[6].
     */
    private static final int INDEX_JIAOYI_TIME = 0; //交易时间
    private static final int INDEX_REFRENCE_PRICE = 1; //参考价
    private static final int INDEX_TOP_PRICE = 2; //最高价
    private static final int INDEX_UNBLANCE_NUM = 3; //不平衡度数量
    private static final int INDEX_LOW_PRICE = 4;//最低价
    private static final int INDEX_SHOUSHI_JINGJIA = 5; //收市竞价
    private static final int INDEX_START_TIME = 6; //开始时间
    private static final int INDEX_STOP_TIME = 7; //结束时间
    private static final int INDEX_CKJG = 8; //参考价格
    private static final int INDEX_UNBLANCE_ORIENTATION = 9; //不平衡方向

    private static final String SHOUSHIJINGJIA_TITLE = "当前处于收市竞价阶段";
    /**
     * Used with a GMT zone in obtainFormateTime to show a count of seconds as a clock time.
     */
    private static final String DATA_TIME_FORMATE= "HH:mm:ss";
    private static final String SHICHANGBODONG_TITLE = "当前处于市场波动调节阶段";
    /**
     * Placeholder that clearData writes into every content view.
     */
    private static final String EMPTY_VALUE = "--";
    private static final String GUMING_SCHOOL_TITLE = "股民学校文章教学";

    /**
     * Multiplier from the seconds the server sends to the milliseconds that java.util.Date
     * expects.
     */
    private static final int SECOND_CHANGE2_MILLISECOND = 1000;

    //参考 StuffTableStruct结构表 收市竞价阶段
    private static final int The_THIRD = 4;

    //交易时间
    private TextView mTradeTimeTitle;
    private TextView mTradeTimeContent;
    //参考价
    private TextView mRefrencePriceTitle;
    //不平衡方向
    private TextView mUnblanceOrientationTitle;
    //不平衡范围
    private TextView mUnblanceNumTitle;
    //预计最低开盘价格量
    private TextView mLowestPriceTitle;
    private TextView mLowestPriceContent;
    //预计最高开盘价格量
    private TextView mTopestPriceTitle;
    private TextView mTopestPriceContent;

    //参考价格
    private TextView mRefrenceTitle;
    private TextView mRefrenceContent;
    private TextView mTopPriceLimitTitle;
    private TextView mTopPriceLimitContent;
    private TextView mLowPriceLimitTitle;
    private TextView mLowPriceLimitContent;
    private TextView mStartTimeTitle;
    private TextView mStartTimeContent;
    private TextView mStopTimePriceTitle;
    private TextView mStopTimeContent;

    private TextView mUnblanceOrientationContent;
    private TextView mUnblanceNumContent;
    private TextView mCompeteRefrencePriceContent;
    private LinearLayout mCASLayout;
    private LinearLayout mVCMLayout;

    private String mCbasPrefixValue;
    //股民学校服务下网址
    private String mCasOrVcmUrl;
    //cas vcm icon
    private ImageView casOrVcmIcon;
    //cas和vcm展开箭头
    private HkShouShiJingJiaExpandableView mCasOrVcm;

    private TextView mShoushijingjiaTitle;

    private EQBasicStockInfo mStockInfo;
    //上次页面保存数据
    private EQBasicStockInfo mOldStockInfo;

    //底线
    private View mButtomLine;


    /**
     * This constructor does not inflate the layout, so every view field stays null after it runs
     * alone.
     */
    public HkShouShiJingJiaView(Context context) {
        super(context);
    }

    /**
     * Inflates the layout and binds every view field, so this is the constructor used when the
     * view is declared in XML.
     */
    public HkShouShiJingJiaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    //初始化theme
    public void initTheme() {

        // The panel background, the header title, the field titles and the divider each use their
        // own themed color; the content values keep the colors the server sends.
        this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.cas_bg_color));

        int titleContentColor = ThemeManager.getColor(getContext(), R.color.cas_content_font_color);
        mShoushijingjiaTitle.setTextColor(ThemeManager.getColor(getContext(), R.color.cas_title_font_color));
        mTradeTimeTitle.setTextColor(titleContentColor);
        mLowestPriceTitle.setTextColor(titleContentColor);
        mTopestPriceTitle.setTextColor(titleContentColor);
        mRefrencePriceTitle.setTextColor(titleContentColor);
        mUnblanceOrientationTitle.setTextColor(titleContentColor);
        mUnblanceNumTitle.setTextColor(titleContentColor);

        mRefrenceTitle.setTextColor(titleContentColor);
        mTopPriceLimitTitle.setTextColor(titleContentColor);
        mLowPriceLimitTitle.setTextColor(titleContentColor);
        mStartTimeTitle.setTextColor(titleContentColor);
        mStopTimePriceTitle.setTextColor(titleContentColor);

        //colors
        int divideLineColor = ThemeManager.getColor(getContext(), R.color.cas_divider_line_color);
        mButtomLine.setBackgroundColor(divideLineColor);

        casOrVcmIcon.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.hk_shoushijingjia_info));

    }

    private void initView(Context context) {

        // Inflating with this view as the parent attaches the layout's children to it, so rootView
        // is this view and each findViewById below searches the inflated children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.fenshi_hk_shoushijingjia, this);
        //收市竞价title
        mShoushijingjiaTitle = (TextView) rootView.findViewById(R.id.shoushijingjia_title);
        //展开箭头
        mCasOrVcm = (HkShouShiJingJiaExpandableView) rootView.findViewById(R.id.hk_cas_vcm);
        //收市竞价Layout
        mCASLayout = (LinearLayout) rootView.findViewById(R.id.shoushijingjia);
        //title
        mTradeTimeTitle = (TextView) rootView.findViewById(R.id.jiaoyitime_title);

        mLowestPriceTitle = (TextView) rootView.findViewById(R.id.lowprice_title);
        mTopestPriceTitle = (TextView) rootView.findViewById(R.id.toprice_title);

        mTradeTimeContent = (TextView) rootView.findViewById(R.id.jiaoyitime_content);
        mLowestPriceContent = (TextView) rootView.findViewById(R.id.lowprice_content);
        mTopestPriceContent = (TextView) rootView.findViewById(R.id.toprice_content);

        mRefrencePriceTitle = (TextView) rootView.findViewById(R.id.refrenceprice_title);
        mUnblanceOrientationTitle = (TextView) rootView.findViewById(R.id.unblanceoriention_title);
        mUnblanceNumTitle = (TextView) rootView.findViewById(R.id.unblancenum_title);


        mCompeteRefrencePriceContent = (TextView) rootView.findViewById(R.id.refrenceprice_content);
        mUnblanceOrientationContent = (TextView) rootView.findViewById(R.id.unblanceoriention_content);
        mUnblanceNumContent = (TextView) rootView.findViewById(R.id.unblancenum_content);

        mVCMLayout = (LinearLayout) rootView.findViewById(R.id.shichangtiaojie);

        mRefrenceContent = (TextView) rootView.findViewById(R.id.ckj_content);
        mTopPriceLimitContent = (TextView) rootView.findViewById(R.id.jgsx_content);
        mLowPriceLimitContent = (TextView) rootView.findViewById(R.id.jgxx_content);
        mStartTimeContent = (TextView) rootView.findViewById(R.id.kssj_content);
        mStopTimeContent = (TextView) rootView.findViewById(R.id.jssj_content);

        mRefrenceTitle = (TextView) rootView.findViewById(R.id.ckj_title);
        mTopPriceLimitTitle = (TextView) rootView.findViewById(R.id.jgsx_title);
        mLowPriceLimitTitle = (TextView) rootView.findViewById(R.id.jgxx_title);
        mStartTimeTitle = (TextView) rootView.findViewById(R.id.kssj_title);
        mStopTimePriceTitle = (TextView) rootView.findViewById(R.id.jssj_title);
        mButtomLine = rootView.findViewById(R.id.bottom_line);
        casOrVcmIcon = (ImageView) rootView.findViewById(R.id.icon_cas_or_vcm);
        // The click opens the help page only after parseStuffTableStruct has stored a URL; until
        // the first matching reply the field is null and a click does nothing.
        casOrVcmIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=mCasOrVcmUrl && !mCasOrVcmUrl.equals("")){
                    HxURLIntent intent = new HxURLIntent();
                    // Only URLs that HxURLIntent accepts as an http header are opened; any other
                    // non-empty value is ignored.
                    if (intent.isHttpHeader(mCasOrVcmUrl)) {
                        ClientHtmlJump.jumpToUrl(mCasOrVcmUrl, GUMING_SCHOOL_TITLE, 2804);
                    }
                }

            }
        });

    }

    //connect to data
    public void setStockInfoAndRequest(EQBasicStockInfo stockInfo, int currentPage) {

        //paras control
        mStockInfo = stockInfo;
        // The expandable arrow view is given the current stock on every call, including a null
        // one.
        mCasOrVcm.setStockInfo(mStockInfo);
        // The expandable view is folded only when a new stock differs from the previous one; the
        // first call, or a call where either stock is null, leaves it as it is.
        if(null!=mStockInfo && null!=mOldStockInfo){
            if(!mStockInfo.isSameStockInfo(mOldStockInfo)){
                //stockcode is not same case
                 mCasOrVcm.needFoldCasOrVcmView();
            }
        }

        // The current stock is stored even when it is null, so after a null call the next stock is
        // not compared and does not fold the view.
        mOldStockInfo = mStockInfo;

        request(currentPage);
    }
    //request data
    private void request(int currentPage){
        // Nothing is sent unless both the stock code and the market are non-empty; the panel then
        // keeps whatever it last showed.
        if (mStockInfo != null &&
                !TextUtils.isEmpty(mStockInfo.mStockCode) && !TextUtils.isEmpty(mStockInfo.mMarket)) {
            // Each key=value pair is preceded by CRLF, giving a parameter string of the form CRLF
            // stockcode=<code> CRLF marketcode=<market>.
            String paras = "\r\nstockcode=" + mStockInfo.mStockCode + "\r\nmarketcode=" + mStockInfo.mMarket;
            // Buffered through addRequestToBuffer; requestNow sends the same frame id and
            // parameters through MiddlewareProxy.request instead.
            MiddlewareProxy.addRequestToBuffer(currentPage, 1270, getInstanceId(), paras);
        }
    }

    /**
     * Holds one parsed reply: values and colors are parallel to mDataIds, and
     * parseStuffTableStruct sets at most one of the two flags.
     */
    class HkShouShiJingJiaDataModel {
        //0x11a, 0xa, 0x45, 0x116, 0x46, 0x10f, 0x114, 0x115, 0x33, 0x8629
        String[][] values;
        int[][] colors;

        boolean isShowVCM;
        boolean isShowCAS;


    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        // Other struct types are ignored. Parsing runs on the calling thread, and the view changes
        // are posted to the UI thread, because Android views may only be changed there.
        if (stuffBaseStruct != null && stuffBaseStruct instanceof StuffTableStruct) {
            final HkShouShiJingJiaDataModel dataModel = parseStuffTableStruct((StuffTableStruct) stuffBaseStruct);
            post(new Runnable() {
                @Override
                public void run() {
                    if (dataModel != null) {
                        // The closing-auction layout takes precedence, and each branch hides the
                        // other layout so only one is ever visible.
                        if (dataModel.isShowCAS) {
                            setCASValuesAndColor(dataModel);
                            mCASLayout.setVisibility(VISIBLE);
                            mVCMLayout.setVisibility(GONE);
                        } else if (dataModel.isShowVCM) {
                            setVCMValuesAndColor(dataModel);
                            mVCMLayout.setVisibility(VISIBLE);
                            mCASLayout.setVisibility(GONE);
                        }
                        // The whole panel is hidden when neither phase applies, and shown again as
                        // soon as a later reply matches one.
                        if(!dataModel.isShowVCM && !dataModel.isShowCAS){
                            setVisibility(GONE);
                        }else{
                            setVisibility(VISIBLE);
                        }
                    } else {
                        //无数据时隐藏
                        setVisibility(GONE);
                    }
                }
            });
        }
    }

    //先进行CAS验证
    //在进行VCM验证
    private HkShouShiJingJiaDataModel parseStuffTableStruct(StuffTableStruct tableStruct) {

        if (mDataIds != null && mDataIds.length > 0) {
            UnifyUrlManager urlManager = UnifyUrlManager.getInstance();
            HkShouShiJingJiaDataModel value = new HkShouShiJingJiaDataModel();
            String[][] datas = new String[mDataIds.length][];
            int[][] colors = new int[mDataIds.length][];
            // Counts the ids with no data; if all ten are missing the reply is treated as empty
            // and receive hides the panel.
            int dataNullTemNum = 0;
            for (int i = 0; i < datas.length; i++) {
                // A row, or its color row, may be null when the table lacks that id; the later
                // setters check each row before they use it.
                datas[i] = tableStruct.getData(mDataIds[i]);
                colors[i] = tableStruct.getDataColor(mDataIds[i]);
                if (datas[i] == null) {
                    dataNullTemNum++;
                }
            }
            if (dataNullTemNum == mDataIds.length) {
                return null;
            }

            //首先进行CAS验证
            if (validateShowCAS(datas)) {
                value.isShowCAS = true;
                value.colors = colors;
                value.values = datas;
                // The help URL is written as a side effect on the receiving thread and read later
                // by the icon click listener on the UI thread.
                mCasOrVcmUrl = urlManager.getUrlByResourceId(R.string.guming_school_cas);
                return value;
            } else if (validateShowVCM(datas)) {
                //在进行VCM验证
                value.isShowVCM = true;
                value.colors = colors;
                value.values = datas;
                mCasOrVcmUrl = urlManager.getUrlByResourceId(R.string.guming_school_vcm);
                return value;
            }
        }

        // Reached when neither phase matches; mCasOrVcmUrl keeps the URL from the last match.
        return null;
    }

    //validate VCM stepping1
    private boolean validateShowVCM(String[][] datas) {
        // The volatility phase is shown only when the first start-time and stop-time values are
        // both digit strings above zero; for example "0" and "600" fail, and "600" and "900" pass.
        if (datas == null || datas[INDEX_START_TIME] == null || datas[INDEX_STOP_TIME] == null) {
            return false;
        }
        //开始时间 结束时间
        String startTime = datas[INDEX_START_TIME][0];
        String stopTime = datas[INDEX_STOP_TIME][0];
        // TextUtils.isDigitsOnly rejects a minus sign or a decimal point, so only non-negative
        // whole numbers reach parseLong.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(stopTime)
                && TextUtils.isDigitsOnly(startTime) && TextUtils.isDigitsOnly(stopTime)) {
            Long stopTime_num = Long.parseLong(stopTime);
            Long startTime_num = Long.parseLong(startTime);
            if (startTime_num > 0 && stopTime_num > 0) {
                return true;
            }
        }
        return false;
    }

    //validate CAS stepping 1
    private boolean validateShowCAS(String[][] datas) {
        // Only the first element of the phase field is read; a null row means the phase is not
        // closing auction.
        if (datas == null || datas[INDEX_SHOUSHI_JINGJIA] == null) {
            return false;
        }
        String text = datas[INDEX_SHOUSHI_JINGJIA][0];
        // The phase value is a bit set, and the bit of value 4 marks closing auction: "6" gives 6
        // & 4 = 4 and passes, while "3" gives 3 & 4 = 0 and fails.
        if (!TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text)) {
            int valueByte = Integer.parseInt(text);
            //收市竞价阶段数据处理
            if ((valueByte & 4) != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void request() {
        // Called by the middleware through NetWorkClinet; it repeats the last request for
        // mStockInfo against the current page id.
        request(MiddlewareProxy.getCurrentPageId());
    }

    /**
     * Registers this view in QueueManagement and returns its id; when the queue is full it prints
     * the stack trace and returns -1, and the request is still sent with that id.
     */
    private int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }


    public void setCASValuesAndColor(HkShouShiJingJiaDataModel data) {
        // Returns without changing anything when the model is null or either array is shorter than
        // mDataIds.
        if (data == null || data.values.length < mDataIds.length || data.colors.length < mDataIds.length) {
            return;
        }
        mShoushijingjiaTitle.setText(SHOUSHIJINGJIA_TITLE);
        // Each field follows the same pattern: the text is set only when the first value is
        // non-empty, and the color is set whenever the value row has at least one element, after
        // it passes through HexinUtils.getTransformedColor with this context.
        if (isCanSetText(mTradeTimeContent, data, INDEX_JIAOYI_TIME)) {
            mTradeTimeContent.setText(data.values[INDEX_JIAOYI_TIME][0]);
        }
        if (isCanSetTextColor(mTradeTimeContent, data, INDEX_JIAOYI_TIME)) {
            mTradeTimeContent.setTextColor(HexinUtils.getTransformedColor(data.colors[INDEX_JIAOYI_TIME][0], getContext()));
        }
        if (isCanSetText(mLowestPriceContent, data, INDEX_LOW_PRICE)) {
            mLowestPriceContent.setText(data.values[INDEX_LOW_PRICE][0]);
        }
        if (isCanSetTextColor(mLowestPriceContent, data, INDEX_LOW_PRICE)) {
            mLowestPriceContent.setTextColor(HexinUtils.getTransformedColor(data.colors[INDEX_LOW_PRICE][0], getContext()));
        }
        if (isCanSetText(mTopestPriceContent, data, INDEX_TOP_PRICE)) {
            mTopestPriceContent.setText(data.values[INDEX_TOP_PRICE][0]);
        }
        if (isCanSetTextColor(mTopestPriceContent, data, INDEX_TOP_PRICE)) {
            mTopestPriceContent.setTextColor(HexinUtils.getTransformedColor(data.colors[INDEX_TOP_PRICE][0], getContext()));
        }
        if (isCanSetText(mCompeteRefrencePriceContent, data, INDEX_REFRENCE_PRICE)) {
            mCompeteRefrencePriceContent.setText(data.values[INDEX_REFRENCE_PRICE][0]);
        }
        if (isCanSetTextColor(mCompeteRefrencePriceContent, data, INDEX_REFRENCE_PRICE)) {
            mCompeteRefrencePriceContent.setTextColor(HexinUtils.getTransformedColor(data.colors[INDEX_REFRENCE_PRICE][0], getContext()));
        }
        if (isCanSetText(mUnblanceNumContent, data, INDEX_UNBLANCE_NUM)) {
            mUnblanceNumContent.setText(data.values[INDEX_UNBLANCE_NUM][0]);
        }
        if (isCanSetTextColor(mUnblanceNumContent, data, INDEX_UNBLANCE_NUM)) {
            mUnblanceNumContent.setTextColor(HexinUtils.getTransformedColor(data.colors[INDEX_UNBLANCE_NUM][0], getContext()));
        }
        if (isCanSetText(mUnblanceOrientationContent, data, INDEX_UNBLANCE_ORIENTATION)) {
            mUnblanceOrientationContent.setText(data.values[INDEX_UNBLANCE_ORIENTATION][0]);
        }
        if (isCanSetTextColor(mUnblanceOrientationContent, data, INDEX_UNBLANCE_ORIENTATION)) {
            mUnblanceOrientationContent.setTextColor(HexinUtils.getTransformedColor(data.colors[INDEX_UNBLANCE_ORIENTATION][0], getContext()));
        }

    }

    /**
     * The top and low price rows are shared with the closing-auction layout but are written to
     * separate views here. The caller must pass a non-null model whose arrays cover every index,
     * because this method has no guard like setCASValuesAndColor.
     */
    public void setVCMValuesAndColor(HkShouShiJingJiaDataModel data) {
        mShoushijingjiaTitle.setText(SHICHANGBODONG_TITLE);

        if (isCanSetText(mRefrenceContent, data, INDEX_CKJG)) {
            mRefrenceContent.setText(data.values[INDEX_CKJG][0]);
        }
        if (isCanSetTextColor(mRefrenceContent, data, INDEX_CKJG)) {
            mRefrenceContent.setTextColor(HexinUtils.getTransformedColor(data.colors[INDEX_CKJG][0], getContext()));
        }
        if (isCanSetText(mTopPriceLimitContent, data, INDEX_TOP_PRICE)) {
            mTopPriceLimitContent.setText(data.values[INDEX_TOP_PRICE][0]);
        }
        if (isCanSetTextColor(mTopPriceLimitContent, data, INDEX_TOP_PRICE)) {
            mTopPriceLimitContent.setTextColor(HexinUtils.getTransformedColor(data.colors[INDEX_TOP_PRICE][0], getContext()));
        }
        if (isCanSetText(mLowPriceLimitContent, data, INDEX_LOW_PRICE)) {
            mLowPriceLimitContent.setText(data.values[INDEX_LOW_PRICE][0]);
        }
        if (isCanSetTextColor(mLowPriceLimitContent, data, INDEX_LOW_PRICE)) {
            mLowPriceLimitContent.setTextColor(HexinUtils.getTransformedColor(data.colors[INDEX_LOW_PRICE][0], getContext()));
        }
        if (isCanSetText(mStartTimeContent, data, INDEX_START_TIME)) {
            // Start and stop times arrive as seconds and are shown as HH:mm:ss.
            mStartTimeContent.setText(obtainFormateTime(data.values[INDEX_START_TIME][0]));
        }
        if (isCanSetTextColor(mStartTimeContent, data, INDEX_START_TIME)) {
            mStartTimeContent.setTextColor(HexinUtils.getTransformedColor(data.colors[INDEX_START_TIME][0], getContext()));
        }
        if (isCanSetText(mStopTimeContent, data, INDEX_STOP_TIME)) {
            mStopTimeContent.setText(obtainFormateTime(data.values[INDEX_STOP_TIME][0]));
        }
        if (isCanSetTextColor(mStopTimeContent, data, INDEX_STOP_TIME)) {
            mStopTimeContent.setTextColor(HexinUtils.getTransformedColor(data.colors[INDEX_STOP_TIME][0], getContext()));
        }
    }

    /**
     * Turns a count of seconds into a clock string: "34200" becomes 34,200,000 ms, which formats
     * as 09:30:00.
     */
    private String obtainFormateTime(String seconds){
        if(seconds==null && TextUtils.isDigitsOnly(seconds)){
            return null;
        }
        Long delay = Long.parseLong(seconds);
        delay = delay*SECOND_CHANGE2_MILLISECOND;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATA_TIME_FORMATE);
        // Using GMT stops the device's local zone from shifting the result, so the value reads as
        // an offset from midnight; 90000 seconds wraps past one day and shows 01:00:00.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return simpleDateFormat.format(new Date(delay));

    }

    /**
     * Text is allowed only when the row exists, has an element, and its first value is non-empty,
     * so a blank value leaves the earlier text in place.
     */
    private boolean isCanSetText(TextView targetView, HkShouShiJingJiaDataModel model, int indexValue) {
        return targetView != null && model.values[indexValue] != null && model.values[indexValue].length != 0 && !TextUtils.isEmpty(model.values[indexValue][0]);
    }

    /**
     * Unlike the text check, this allows an empty first value, so a field can get a new color
     * while keeping its old text.
     */
    private boolean isCanSetTextColor(TextView targetView, HkShouShiJingJiaDataModel model, int indexValue) {
        return targetView != null && model.values[indexValue] != null && model.values[indexValue].length != 0;
    }


    /**
     * Removes this view from QueueManagement, where getInstanceId registered it to get a request
     * id.
     */
    public void removeRequestClient() {
        QueueManagement.remove(this);
    }

    /**
     * Resets only the content views of both layouts to the placeholder; titles, colors, the help
     * URL and visibility are left unchanged.
     */
    public void clearData() {
        if (mTradeTimeContent != null) {
            mTradeTimeContent.setText(EMPTY_VALUE);
        }
        if (mLowestPriceContent != null) {
            mLowestPriceContent.setText(EMPTY_VALUE);
        }
        if (mTopestPriceContent != null) {
            mTopestPriceContent.setText(EMPTY_VALUE);
        }
        if (mCompeteRefrencePriceContent != null) {
            mCompeteRefrencePriceContent.setText(EMPTY_VALUE);
        }
        if (mUnblanceOrientationContent != null) {
            mUnblanceOrientationContent.setText(EMPTY_VALUE);
        }
        if (mUnblanceNumContent != null) {
            mUnblanceNumContent.setText(EMPTY_VALUE);
        }
        if (mRefrenceContent != null) {
            mRefrenceContent.setText(EMPTY_VALUE);
        }
        if (mTopPriceLimitContent != null) {
            mTopPriceLimitContent.setText(EMPTY_VALUE);
        }
        if (mLowPriceLimitContent != null) {
            mLowPriceLimitContent.setText(EMPTY_VALUE);
        }
        if (mStartTimeContent != null) {
            mStartTimeContent.setText(EMPTY_VALUE);
        }
        if (mStopTimeContent != null) {
            mStopTimeContent.setText(EMPTY_VALUE);
        }
    }

    //立即请求数据
    public void requestNow(EQBasicStockInfo stockcode,int currentPage) {
        // Sends right away for the given stock without storing it in mStockInfo or folding the
        // expandable view, so a later request() still uses the stock from setStockInfoAndRequest.
        if (stockcode!= null &&
                !TextUtils.isEmpty(stockcode.mStockCode) && !TextUtils.isEmpty(stockcode.mMarket)) {
            String paras = "\r\nstockcode=" + stockcode.mStockCode + "\r\nmarketcode=" + stockcode.mMarket;
            MiddlewareProxy.request(currentPage, 1270, getInstanceId(), paras);
        }
    }
}
