/*
 * Renders one entry of a news timeline: the item text, an optional category tag, expand/collapse
 * state, a timeline dot and line, and up to two related stock labels. Callers first bind data with
 * setModelData and then call refreshUI, which fills the views, recomputes the timeline geometry
 * that onDraw uses, and registers this view as the click and digest state listener. Digest
 * expansion flows back through onExpand/onCollapse, which keep the model's expand and read flags
 * in sync. Clicks are routed by onClick to handlers that send CBAS tracking events and open other
 * frames through MiddlewareProxy.
 */
package com.evtanix.android.component.news;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.NewsGroup;
import com.evtanix.android.component.NewsZhiBo;
import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.android.component.yidong.YidongStockInfo;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQWebViewListStruct;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsZhiBoItemView extends LinearLayout implements NewsItem {

    private View mCircle;

    private TextView mTime;

    private TextView mShareBtn;

    private TextView mDetail;

    private LinearLayout mStockLayoutContainer;

    private TextView mTitle;

    private DigestTextView mDigest;

    private View mSpace;

    private NewsZhiBo.NewsZhiBoItemModel mDataModel;

    private Paint mPaint;

    /**
     * Used as the x coordinate of the vertical timeline in onDraw, not a y value; set to dp_19 in
     * initView.
     */
    private float mYOffset = 0.f;

    /**
     * Used as the y coordinate where the timeline starts in onDraw; computed in refreshTimeLine
     * and reset to 0 in onDraw for non-first sections.
     */
    private float mStartX = 0;

    private TextView mStockLabelName01;

    private TextView mStockLabelRise01;

    private TextView mStockLabelName02;

    private TextView mStockLabelRise02;

    private RelativeLayout mStockLabel01;

    private RelativeLayout mStockLabel02;

    private int mMenuHeight = 0;

    private int mCircleRadius = 0;

    /**
     * Top offset shared by the circle margin, the line start and, for the last item of a section,
     * the gap left below the line.
     */
    private int mFirstItemOffset = getResources().getDimensionPixelSize(R.dimen.dp_16);

    private int mTitleColor = 0;

    private int mDigestColor = 0;

    /**
     * Model color index that switches both title and digest to the red color in
     * refreshTitleAndDigest.
     */
    private static final int DIGEST_COLOR_RED = 2;

    private boolean mIsLastInSection = false;

    private AbsNewsBaseWithHangQing mHangQingData;

    private int mSectionPosition;

    private boolean mIsPlaying = false;

    // 根据未读已读状态设置字体颜色的alpha值
    private static final float TEXT_COLOR_UNREAD_ALPHA = 1.0f;

    private static final float TEXT_COLOR_READ_ALPHA = 0.6f;

    // CBAS过滤参数
    public static String sCBAS_NEWS_FILTER = "";

    // CBAS数据分发类型定义
    private static final int TYPE_CLICK = 0;

    private static final int TYPE_JUMP = 1;

    /**
     * Reused buffer returned by getTopRiseStockInfos; each call clears it, so a list obtained
     * earlier changes with the next call.
     */
    private List<YidongStockInfo> stockInfos = new ArrayList<YidongStockInfo>();

    /**
     * Appended to every CBAS id, e.g. position 3 gives "news.open.3".
     */
    private long mZXPosition;

    // CBAS相关埋点静态变量定义
    private static final String CBAS_ZX_UNFOLD = "news.open."; // 展开新闻正文点击事件CBAS埋点ID

    private static final String CBAS_ZX_FOLD = "news.close."; // 折叠新闻正文点击事件CBAS埋点ID

    private static final String CBAS_ZX_SHARE = "news.share."; // 分享链接CBAS埋点ID

    private static final String CBAS_ZX_DETAIL = "news.des."; // 跳转详情页面CBAS埋点ID

    private static final String CBAS_STOCK_LABEL = "news.stock."; // 个股标签点击CBAS埋点ID

    public static final String SEQ_PRE = "seq_";
    
    /**
     * Group 1 holds the digits between "/c" and the next dot, e.g. ".../c12345.html" yields
     * "12345"; "/c." matches with an empty group.
     */
    public static final Pattern PATTERN_SEQ = Pattern.compile("/c([0-9]*)\\."); // 抽出链接中的seq
    
    /**
     * When true, a stock label jump pushes a new page instead of returning to the last tab.
     */
    boolean mIsInFeed = false;
    
    public NewsZhiBoItemView(Context context) {
        this(context, null);
    }

    public NewsZhiBoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsZhiBoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // LinearLayout skips onDraw by default; without this the timeline line would not be drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so view lookups must happen here rather than in a
        // constructor.
        initView();
    }

    @Override
    public void initView() {
        mCircle = findViewById(R.id.circle);
        // The time and title ids come from the androidx.media R class, so the layout must use
        // those same ids; onClick also matches the title by that id.
        mTime = (TextView) findViewById(androidx.media.R.id.time);
        mShareBtn = (TextView) findViewById(R.id.share);
        mTitle = (TextView) findViewById(androidx.media.R.id.title);
        mDigest = (DigestTextView) findViewById(R.id.digest);
        mDetail = (TextView) findViewById(R.id.detail);
        mStockLayoutContainer = (LinearLayout) findViewById(R.id.stock_label_container);
        mStockLabel01 = (RelativeLayout) findViewById(R.id.stock_label_01);
        mStockLabelName01 = (TextView) findViewById(R.id.stock_label_1_name);
        mStockLabelRise01 = (TextView) findViewById(R.id.stock_label_1_rise);
        mStockLabel02 = (RelativeLayout) findViewById(R.id.stock_label_02);
        mStockLabelName02 = (TextView) findViewById(R.id.stock_label_2_name);
        mStockLabelRise02 = (TextView) findViewById(R.id.stock_label_2_rise);
        mSpace = findViewById(R.id.space);
        mPaint = new Paint();
        // Pixel sizes are cached once here and reused by refreshTimeLine and onDraw on every
        // refresh.
        mYOffset = getResources().getDimensionPixelSize(R.dimen.dp_19);
        mCircleRadius = getResources().getDimensionPixelSize(R.dimen.dp_3);
        mMenuHeight = getResources().getDimensionPixelSize(R.dimen.dp_18);
    }

    @Override
    public void setModelData(NewsZhiBo.NewsZhiBoItemModel data, AbsNewsBaseWithHangQing hangQingData,
            int sectionPosition, boolean isLastItemInSection, long position) {
        // Only stores references; nothing on screen changes until refreshUI runs.
        this.mDataModel = data;
        this.mHangQingData = hangQingData;
        this.mSectionPosition = sectionPosition;
        this.mIsLastInSection = isLastItemInSection;
        this.mZXPosition = position;
    }

    @Override
    public void refreshUI(String showTime) {
        // Order matters: refreshData writes "--" placeholders into the stock labels and
        // updateStockLabelView, run last, overwrites them with real values; refreshTimeLine must
        // set mStartX before the next draw.
        refreshData(showTime);
        refreshTimeLine();
        refreshTheme();
        refreshTag();
        setListener();
        updateStockLabelView();
    }

    private void refreshTag() {
        // The first keyword found wins, so a tag containing both strings shows the
        // ParticularChanges label.
        String tag = mDataModel.geTag();
        TextView tag1 = (TextView) findViewById(R.id.tag1);
        if (tag != null && tag.contains(getResources().getString(R.string.ParticularChanges))) {
            tag1.setVisibility(View.VISIBLE);
            tag1.setText(getResources().getString(R.string.ParticularChanges));
        } else if (tag != null && tag.contains(getResources().getString(R.string.Chance))) {
            tag1.setVisibility(View.VISIBLE);
            tag1.setText(getResources().getString(R.string.Chance));
        } else {
            tag1.setVisibility(View.GONE);
        }
    }

    private void refreshData(String showTime) {
        // With no model bound, the texts and stock labels keep whatever they showed before.
        if (mDataModel != null) {
            mTime.setText(showTime);
            if (TextUtils.isEmpty(mDataModel.getTitle())) {
                mTitle.setVisibility(View.GONE);
            } else {
                mTitle.setText(mDataModel.getTitle());
                mTitle.setVisibility(View.VISIBLE);
            }

            String digest = mDataModel.getDigest();
            // A literal "null" (any case) is treated as empty; newlines become two spaces so the
            // digest reads as one paragraph.
            if (!TextUtils.isEmpty(digest) && !"null".equalsIgnoreCase(digest)) {
                mDigest.setText(digest.replace("\n", "  "));
                mDigest.setVisibility(View.VISIBLE);
            } else {
                mDigest.setVisibility(View.GONE);
            }

            // The model's expand flag decides the state, so rebinding the same item restores it;
            // the detail and share buttons follow it, subject to their URL checks.
            if (mDataModel.isExpand()) {
                mDigest.expand();
                setDetailView(VISIBLE);
                setShareView(VISIBLE);
            } else {
                mDigest.collapse();
                setDetailView(GONE);
                setShareView(GONE);
            }

            // Labels are reset here to "--" placeholders based on the raw stock count;
            // updateStockLabelView later fills them and may still hide the container when no stock
            // has valid quote data.
            if (mDataModel.getStockList() != null) {
                int stockSize = mDataModel.getStockList().size();
                switch (stockSize) {
                    case 0:
                        mStockLabel02.setTag(null);
                        mStockLabelName02.setText("--");
                        mStockLabelRise02.setText("--");
                        mStockLabel01.setTag(null);
                        mStockLabelName01.setText("--");
                        mStockLabelRise01.setText("--");
                        mStockLayoutContainer.setVisibility(View.GONE);
                        break;
                    case 1:
                        // INVISIBLE keeps the second label's space in the row while only the first
                        // is shown.
                        mStockLabel02.setVisibility(View.INVISIBLE);
                        mStockLabelName01.setText("--");
                        mStockLabelRise01.setText("--");
                        mStockLayoutContainer.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mStockLabel02.setTag(null);
                        mStockLabel02.setVisibility(View.VISIBLE);
                        mStockLabelName02.setText("--");
                        mStockLabelRise02.setText("--");
                        mStockLabelName01.setText("--");
                        mStockLabelRise01.setText("--");
                        mStockLayoutContainer.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                mStockLayoutContainer.setVisibility(View.GONE);
            }
        }
    }

    private void refreshTheme() {
        mTime.setTextColor(ThemeManager.getColor(getContext(), R.color.red_E93030));
        mCircle.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.ring_shape));
        mDetail.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
        mShareBtn.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
        mStockLabel01.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.stock_label_bg));
        mStockLabel02.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.stock_label_bg));
        refreshTitleAndDigest();
    }

    private void setDetailView(int visibility) {
        // The requested visibility applies only when the item has a URL; otherwise the button
        // stays GONE whatever is requested.
        if (TextUtils.isEmpty(mDataModel.getUrl())) {
            mDetail.setVisibility(GONE);
        } else {
            mDetail.setVisibility(visibility);
        }
    }

    private void setShareView(int visibility) {
        // Same rule as setDetailView, keyed on the share URL.
        if (TextUtils.isEmpty(mDataModel.getShareUrl())) {
            mShareBtn.setVisibility(GONE);
        } else {
            mShareBtn.setVisibility(visibility);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The color is read from the theme on each draw, so a theme change shows up on the next
        // redraw.
        mPaint.setColor(ThemeManager.getColor(getContext(), R.color.micro_loan_font_gray_background));
        // For later sections the line starts at the very top, overriding the offset
        // refreshTimeLine stored; only section 0 starts at the dot.
        if (mSectionPosition != 0) {
            mStartX = 0;
        }
        // The last item's line stops mFirstItemOffset above the bottom; other items run to the
        // bottom so consecutive lines join.
        if (mIsLastInSection) {
            canvas.drawLine(mYOffset, mStartX, mYOffset, getMeasuredHeight() - mFirstItemOffset, mPaint);
        } else {
            canvas.drawLine(mYOffset, mStartX, mYOffset, getMeasuredHeight(), mPaint);
        }
    }

    private void refreshTitleAndDigest() {
        // Read items use alpha 0.6 and unread items full alpha; only unread, non-red items give
        // the title and digest different base colors.
        int colorIndex = mDataModel.getColor();
        if (mDataModel.isRead()) {
            if (DIGEST_COLOR_RED == colorIndex) {
                mTitleColor = HexinUtils.getSpecificAlphaColor(
                        ThemeManager.getColor(getContext(), R.color.red_E93030), TEXT_COLOR_READ_ALPHA);
                mDigestColor = mTitleColor;
            } else {
                mTitleColor = HexinUtils.getSpecificAlphaColor(ThemeManager.getColor(getContext(),
                        R.color.weituo_change_account_title), TEXT_COLOR_READ_ALPHA);
                mDigestColor = mTitleColor;
            }
        } else {
            if (DIGEST_COLOR_RED == colorIndex) {
                mTitleColor = HexinUtils.getSpecificAlphaColor(
                        ThemeManager.getColor(getContext(), R.color.red_E93030), TEXT_COLOR_UNREAD_ALPHA);
                mDigestColor = mTitleColor;
            } else {
                mTitleColor = HexinUtils.getSpecificAlphaColor(
                        ThemeManager.getColor(getContext(), R.color.zx_close_textColor), TEXT_COLOR_UNREAD_ALPHA);
                mDigestColor = HexinUtils.getSpecificAlphaColor(ThemeManager.getColor(getContext(),
                        R.color.weituo_change_account_title), TEXT_COLOR_UNREAD_ALPHA);
            }
        }
        mDigest.setTextColor(mDigestColor);
        mTitle.setTextColor(mTitleColor);
    }

    private void refreshTimeLine() {
        // The cast requires the circle's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCircle.getLayoutParams();
        // Centers the dot on the menu row: with 16dp=48px, 18dp=54px and 3dp=9px, the margin is
        // 48+(27-9)=66, so the dot spans 66–84 with its center at 75.
        params.topMargin = mFirstItemOffset + (mMenuHeight / 2 - mCircleRadius);
        mCircle.setLayoutParams(params);
        if (mSectionPosition == 0) {
            // 48+54/2=75 in the same example, so in section 0 the line starts at the dot's center.
            mStartX = mFirstItemOffset + mMenuHeight / 2;
        } else {
            mStartX = mFirstItemOffset;
        }
        if (mIsLastInSection) {
            mSpace.setVisibility(View.VISIBLE);
        } else {
            mSpace.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        // This view is both the click listener for every control and the digest's state listener
        // that receives onExpand/onCollapse.
        mShareBtn.setOnClickListener(this);
        mTitle.setOnClickListener(this);
        mDigest.setOnClickListener(this);
        mDigest.addStateChangeListener(this);
        mDetail.setOnClickListener(this);
        mStockLabel01.setOnClickListener(this);
        mStockLabel02.setOnClickListener(this);
    }

    // 获取相关个股涨幅排名前两个个股的数据
    @Override
    public List<YidongStockInfo> getTopRiseStockInfos() {
        // Lower mRiseIndex means a better rank; the loop keeps the best two in slots 0 and 1, with
        // top1 and top2 holding their indexes.
        stockInfos.clear();
        if (mDataModel.getStockList() == null) {
            return stockInfos;
        }
        int top1 = Integer.MAX_VALUE;
        int top2 = Integer.MAX_VALUE;
        int rankIndex; // 用于记录个股显示的名次
        for (EQBasicStockInfo stockInfo : mDataModel.getStockList()) {
            EQBasicStockInfo hangQingInfo = null;
            // Without quote data the loop skips every stock and the returned list stays empty.
            if (mHangQingData != null) {
                hangQingInfo = mHangQingData.getHangQingDataByStockCode(stockInfo.mStockCode);
            }
            // Stocks whose quote is missing or not a YidongStockInfo are skipped.
            if (!(hangQingInfo instanceof YidongStockInfo)) {
                continue;
            }
            YidongStockInfo info = (YidongStockInfo) hangQingInfo;
            if (isStockInfoInvalid(info)) {
                continue;
            } else {
                // Runs after the validity check, so a delisted stock's "--" value still counts as
                // valid and can be ranked.
                handleDelistStock(info);
                rankIndex = info.mRiseIndex;
                // A new best shifts the old best into slot 1. Trace for indexes 5, 2, 3: [5]; then
                // [5,5] and set slot 0 giving [2,5]; then 3 is not below 2 but below 5, giving
                // [2,3].
                if (rankIndex < top1) {
                    if (stockInfos.size() >= 1) {
                        top2 = stockInfos.get(0).mRiseIndex;
                        if (stockInfos.size() >= 2) {
                            stockInfos.set(1, stockInfos.get(0));
                        } else {
                            stockInfos.add(1, stockInfos.get(0));
                        }
                        stockInfos.set(0, info);
                    } else {
                        stockInfos.add(0, info);
                    }
                    top1 = rankIndex;
                } else {
                    // A tie with top1 lands here and can take slot 1 if it beats top2.
                    if (rankIndex < top2) {
                        if (stockInfos.size() >= 2) {
                            stockInfos.set(1, info);
                        } else {
                            stockInfos.add(1, info);
                        }
                        top2 = rankIndex;
                    }
                }
            }
        }
        return stockInfos;
    }
    
    // 0x400 为退市标志位
    private void handleDelistStock(YidongStockInfo info) {
        // The flag string is parsed as a decimal number, e.g. "1024" has bit 0x400 set; the quote
        // object itself is modified, and color 0 makes updateStockLabelView fall back to the
        // default color.
        if (HexinUtils.isValidStockFlag(info.mStockFlag) 
                && (Long.valueOf(info.mStockFlag.trim()) & 0x400L) == 0x400L) {
            info.mZDFValue = "--";
            info.mZDFColor = 0;
        }
    }
    

    private boolean isStockInfoInvalid(YidongStockInfo info) {
        // A quote needs both a rise value and a name to be shown.
        if (info == null || TextUtils.isEmpty(info.mZDFValue) || TextUtils.isEmpty(info.mStockName)) {
            return true;
        }
        return false;
    }

    @Override
    public void handleShareBtnOnClickEvent(NewsZhiBo.NewsZhiBoItemModel data) {

    }

    @Override
    public void handleDigestOnClickEvent() {
        // Taps are ignored while the digest is animating or hidden; the CBAS id records the action
        // about to happen, fold when currently expanded.
        if (mDigest != null && !mDigest.isAnimating() && mDigest.getVisibility() == VISIBLE) {
            if (mDigest.isExpand()) {
                sendCBAS(CBAS_ZX_FOLD + mZXPosition, TYPE_CLICK, null, null, null, sCBAS_NEWS_FILTER);
                mDigest.collapse(true);
            } else {
                sendCBAS(CBAS_ZX_UNFOLD + mZXPosition, TYPE_CLICK, null, null, null, sCBAS_NEWS_FILTER);
                mDigest.expand(true);
            }
        }
    }

    @Override
    public void handleDetailBtnOnClickEvent(NewsZhiBo.NewsZhiBoItemModel data) {
        // Uses mDataModel's URL for tracking but the argument's seq, date and URLs for the read
        // record and the page it opens.
        if (data == null) {
            return;
        }
        // Flags the containing group so it knows an item was clicked.
        if (mHangQingData instanceof NewsGroup) {
            NewsGroup newsGroup = (NewsGroup) mHangQingData;
            newsGroup.setItemClicked(true);
        }
        sendDetailCBAS(mDataModel.getUrl());
        // The read flag is set here but the title and digest colors are not refreshed by this
        // method.
        mDataModel.setRead(true);
        // Integer.parseInt throws NumberFormatException if the seq is not numeric.
        MiddlewareProxy.insertNewsReaded(Integer.parseInt(data.getSeq()), "滚动", data.getCdate().getTime());
        EQWebViewListStruct eqWebViewListStruct = new EQWebViewListStruct();
        eqWebViewListStruct.setUrlStr(data.getAppUrl());
        eqWebViewListStruct.setSeqStr(data.getSeq());
        eqWebViewListStruct.setSummaryInfoStr(data.getTitle());
        eqWebViewListStruct.setTitle(getContext().getResources().getString(R.string.zixun_title));
        EQGotoFrameAction frameAction = new EQGotoFrameAction(1, 2704);
        EQGotoParam gotoParam = new EQGotoParam(24, null);
        gotoParam.setValue(eqWebViewListStruct);
        frameAction.setParam(gotoParam);
        MiddlewareProxy.executorAction(frameAction);
    }

    /**
     * 点击进入资讯详情页的CBAS埋点
     * 
     * @param url
     *            资讯的跳转链接地址
     */
    private void sendDetailCBAS(String url) {
        // Nothing is sent when the URL is null or lacks the "/c<digits>." pattern;
        // ".../c12345.html" sends resource id "seq_12345" with frame id "2704".
        if (url != null) {
            Matcher matcher = PATTERN_SEQ.matcher(url);
            if (matcher.find()) {
                String seq = matcher.group(1);
                sendCBAS(CBAS_ZX_DETAIL + mZXPosition, TYPE_JUMP, null, String.valueOf(2704), SEQ_PRE + seq, sCBAS_NEWS_FILTER);
            }
        }
    }

    // 点击跳转到个股详情页的逻辑
    @Override
    public void handleStockLabelOnClickEvent(EQBasicStockInfo stockInfo, int id) {
        // Label tags are null while placeholders are shown, so tapping a placeholder does nothing.
        if (stockInfo != null && HexinUtils.isStockInfoValidate(stockInfo)) {
            EQGotoFrameAction action = EQGotoUnknownFrameAction.createEQAction(2205,
                    stockInfo.mMarket);
            // The frame id sent for tracking is whatever the created action resolved from the
            // stock's market.
            sendCBAS(CBAS_STOCK_LABEL + mZXPosition, TYPE_JUMP, stockInfo, String.valueOf(action.getGotoFrameId()), null, sCBAS_NEWS_FILTER);
            EQGotoParam param = new EQGotoParam(1, stockInfo);
            param.setUsedForAll();
            action.setParam(param);
            action.isGoback2LastTab = true;
            if (mIsInFeed) {
                action.isGoback2LastTab = false;
                action.isPushNowPage = true;
            }
            MiddlewareProxy.executorAction(action);
        }
    }

    @Override
    public void updateStockLabelView() {
        List<YidongStockInfo> topList = getTopRiseStockInfos();
        int size = topList == null ? 0 : topList.size();
        switch (size) {
            case 1:
                if (topList.get(0) != null) {
                    mStockLabel01.setTag(topList.get(0));
                    if (!TextUtils.isEmpty(topList.get(0).mStockName)) {
                        mStockLabelName01.setText(topList.get(0).mStockName);
                    }
                    mStockLabelName01.setTextColor(ThemeManager.getColor(getContext(), R.color.zx_command_textcolor));
                    if (!TextUtils.isEmpty(topList.get(0).mZDFValue)) {
                        mStockLabelRise01.setText(topList.get(0).mZDFValue);
                    }
                    // A quote color of 0, including a delisted stock reset by handleDelistStock,
                    // falls back to the default comment color.
                    mStockLabelRise01.setTextColor(topList.get(0).mZDFColor == 0 ? getResources().getColor(
                            R.color.zx_comments_textColor) : topList.get(0).mZDFColor);
                }
                break;
            case 2:
                mStockLayoutContainer.setVisibility(VISIBLE);
                if (topList.get(1) != null) {
                    mStockLabel02.setTag(topList.get(1));
                    if (!TextUtils.isEmpty(topList.get(1).mStockName)) {
                        mStockLabelName02.setText(topList.get(1).mStockName);
                    }
                    mStockLabelName02.setTextColor(ThemeManager.getColor(getContext(), R.color.zx_close_textColor));
                    if (!TextUtils.isEmpty(topList.get(1).mZDFValue)) {
                        mStockLabelRise02.setText(topList.get(1).mZDFValue);
                    }
                    mStockLabelRise02.setTextColor(topList.get(1).mZDFColor == 0 ? getResources().getColor(
                            R.color.zx_comments_textColor) : topList.get(1).mZDFColor);
                }
                if (topList.get(0) != null) {
                    mStockLabel01.setTag(topList.get(0));
                    if (!TextUtils.isEmpty(topList.get(0).mStockName)) {
                        mStockLabelName01.setText(topList.get(0).mStockName);
                    }
                    mStockLabelName01.setTextColor(ThemeManager.getColor(getContext(), R.color.zx_command_textcolor));
                    if (!TextUtils.isEmpty(topList.get(0).mZDFValue)) {
                        mStockLabelRise01.setText(topList.get(0).mZDFValue);
                    }
                    mStockLabelRise01.setTextColor(topList.get(0).mZDFColor == 0 ? getResources().getColor(
                            R.color.zx_comments_textColor) : topList.get(0).mZDFColor);
                }
                break;
            default:
                mStockLayoutContainer.setVisibility(GONE);
                break;
        }
    }
    
    /**
     * CBAS埋点方法，包括两种类型，点击事件和跳转事件
     * 
     * @param cbasId
     *            埋点ID
     * @param type
     *            分发数据类型
     * @param sotckInfo
     *            个股数据，只针对跳转个股详情页有效，其他不需要输入
     * @param frameId
     *            跳转目标frameID
     * @param webResourceId
     *            跳转到资讯的资源ID，只针对资讯有效，其他为null
     * @param cbasFilter
     *            CBAS过滤器
     */
    @Override
    public void sendCBAS(String cbasId, int type, EQBasicStockInfo sotckInfo, String frameId, String webResourceId,
            String cbasFilter) {
        // Only the two known types send anything; TYPE_JUMP replaces a null frame id or stock with
        // empty strings.
        switch (type) {
            case TYPE_CLICK:
                HexinCBASUtil.sendStandardFunctionActionCbas(1, cbasId, null, true);
                break;
            case TYPE_JUMP:
                CbasJumpPageModel modelTemp = new CbasJumpPageModel();
                modelTemp.setmFrameId(frameId == null ? "" : frameId);
                modelTemp.setmStockCode(sotckInfo != null ? sotckInfo.mStockCode : "");
                modelTemp.setmWebResourceId(webResourceId);
                HexinCBASUtil.sendStandardJumpPageCbas(1, cbasId, modelTemp, true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Title and digest both toggle the digest; stock labels pass the quote stored in their
        // tag.
        switch (v.getId()) {
            case R.id.detail:
                handleDetailBtnOnClickEvent(mDataModel);
                break;
            case R.id.share:
                handleShareBtnOnClickEvent(mDataModel);
                break;
            case androidx.media.R.id.title:
            case R.id.digest:
                handleDigestOnClickEvent();
                break;
            case R.id.stock_label_01:
            case R.id.stock_label_02:
                handleStockLabelOnClickEvent((EQBasicStockInfo) v.getTag(), v.getId());
                break;
            default:
                break;
        }
    }

    @Override
    public void onExpand() {
        if (mDetail != null) {
            // Stores the state in the model so rebinding keeps the item expanded; button
            // visibility still depends on the URLs.
            mDataModel.setExpand(true);
            setDetailView(VISIBLE);
            setShareView(VISIBLE);
        }
    }

    @Override
    public void onCollapse() {
        // Unlike onExpand, the buttons are hidden directly without the URL checks.
        if (mDetail != null) {
            mDataModel.setExpand(false);
            mDetail.setVisibility(GONE);
            mShareBtn.setVisibility(GONE);
        }
        // 收起时进行已读状态改变，所以无论当前是什么颜色，收起时直接设置成降低透明度之后的已读状态颜色
        mDataModel.setRead(true);
        // The read record is written on every collapse, and the same Integer.parseInt rule applies
        // to the seq.
        MiddlewareProxy.insertNewsReaded(Integer.parseInt(mDataModel.getSeq()), "滚动",
                mDataModel.getCdate().getTime());
        refreshTitleAndDigest();
    }
    
    public void setInFeed(boolean isInFeed) {
        mIsInFeed = isInFeed;
    }
}
