/*
 * Shows the detail page for one new-share subscription record. parseRuntimeParam receives a
 * NewStockPurchaseItem through an EQParam, stores it, fills the header fields and then uses the
 * item's status code to choose which lot-number and winning sections appear. setPHZQStatus drives
 * two helpers: setPHStatus toggles the lot-number rows, and setZQStatus toggles the winning rows,
 * sizes the description box and fills the payment rows. The payment layout depends on a config
 * value read once in onPageFinishInflate, which must bind every view before parseRuntimeParam
 * runs. The detail button opens a browser frame built from the stored stock code.
 */
package com.evtanix.android.weituo.yjdx;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.Component;
import unnamed.NewStockPurchaseItem;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.config.SPConfig;
import com.evtanix.middleware.session.HangqingConfigManager;

/**
 * 新股申购详情界面
 */
public class NewStockPurchaseDetail extends FrameLayout implements View.OnClickListener, Component
{
    /**
     * Status codes are compared against NewStockPurchaseItem.statusCode in setPHZQStatus.
     */
    public static final String STATE_PRIZE_FAILED = "0"; // 中签失败
    /**
     * STATE_PRIZE_SUCCESS, STATE_BUY_SUCCESS and STATE_BUY_FAILED share one branch in
     * setPHZQStatus, so these three codes draw the same winning layout.
     */
    public static final String STATE_PRIZE_SUCCESS = "1"; // 中签成功
    public static final String STATE_BUY_SUCCESS = "2"; // 申购成功
    public static final String STATE_BUY_FAILED = "3"; // 申购失败
    /**
     * These two codes are compared with equals, so any other spelling, such as a lower-case letter
     * or surrounding whitespace, matches no branch.
     */
    public static final String STATE_PEIHAO_SUCCESS = "T+1"; // 配号成功
    public static final String STATE_PURCHASE_SUCCESS = "T"; // 新股申购

    /**
     * Matched with equals against the status string that updatePayStatus receives, to pick the
     * payment icon.
     */
    public static final String PAY_NOT_YET = "未缴款"; // 未缴款
    public static final String PAY_ALL = "全部缴款"; // 全部缴款
    public static final String PAY_SOME = "部分缴款"; // 部分缴款
    public static final String PAY_FAILED = "缴款失败"; // 缴款失败

    private TextView stockName;
    private TextView stockCode;
    private Button detailButton;
    private ImageView statusImage;
    private TextView listingDate;
    private TextView issuePrice;
    private TextView issueShares;
    private TextView accountType;

    private TextView phNumberText;
    private TextView phCountText;

    private View statusBackground;
    private ImageView statusIcon;
    private TextView statusText;
    
    private RelativeLayout descContainer;
    private TextView descText;
    
    private RelativeLayout phLayoutOne;
    private LinearLayout phLayoutTwo;
    private RelativeLayout phLayoutThree;
    
    private RelativeLayout zqLayoutOne;
    private FrameLayout zqLayoutTwo;
    private View zqHideViewOne;
    private LinearLayout zqHideLayout;
    private View zqHideViewTwo;
    private TextView zqCountText;
    private TextView zqSharesText;
    private TextView zqAmountText;
    private ImageView payIcon;
    private TextView payLabel;
    private TextView payAmount;
    private TextView payTitle;
    private TextView payTime;
    private TextView payNote;
    private LinearLayout payRow;
    private LinearLayout payDetailRow;
    private LinearLayout noteRow;

    /**
     * Stays null until parseRuntimeParam receives a param of the expected type; a later param of
     * another type leaves the previous item in place.
     */
    private NewStockPurchaseItem stockInfo = null;
    /**
     * Read once from config in onPageFinishInflate; updatePayStatus branches on its exact value
     * and calls equals on it, so it must be set before any winning record is shown.
     */
    private String fundAccountId;

    public NewStockPurchaseDetail(Context context)
    {
        super(context);
    }

    public NewStockPurchaseDetail(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onPageFinishInflate()
    {
        // Every field bound here is used later without a null check, so each id must exist in the
        // inflated layout.
        stockName = (TextView) findViewById(R.id.stockname);
        stockCode = (TextView) findViewById(R.id.stockcode);
        detailButton = (Button) findViewById(R.id.detail);
        statusImage = (ImageView) findViewById(R.id.join_container);
        // setLayerType exists only from API level 11, so older devices skip the call and keep the
        // default layer.
        if (Build.VERSION.SDK_INT >= 11)
        {
            statusImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        listingDate = (TextView) findViewById(R.id.list_date);
        issuePrice = (TextView) findViewById(R.id.issue_price);
        issueShares = (TextView) findViewById(R.id.issue_share);
        accountType = (TextView) findViewById(R.id.account_type);

        phNumberText = (TextView) findViewById(R.id.ph_number_text);
        phCountText = (TextView) findViewById(R.id.ph_count_text);

        statusBackground = findViewById(R.id.status_background);
        statusIcon = (ImageView) findViewById(R.id.image_state);
        statusText = (TextView) findViewById(R.id.ph_state_text);
        descContainer = (RelativeLayout) findViewById(R.id.desc_container);
        descText = (TextView) findViewById(R.id.desc_text);

        phLayoutOne = (RelativeLayout) findViewById(R.id.ph_title_layout_one);
        phLayoutTwo = (LinearLayout) findViewById(R.id.ph_desc_layout_two);
        phLayoutThree = (RelativeLayout) findViewById(R.id.ph_count_layout_three);

        zqLayoutOne = (RelativeLayout) findViewById(R.id.zq_title_layout_one);
        zqLayoutTwo = (FrameLayout) findViewById(R.id.zq_desc_layout_two);
        zqHideViewOne = findViewById(R.id.zq_hide_view_one);
        zqHideLayout = (LinearLayout) findViewById(R.id.zq_hide_layout);
        zqHideViewTwo = findViewById(R.id.zq_hide_view_two);
        zqCountText = (TextView) findViewById(R.id.zq_count_text);
        zqSharesText = (TextView) findViewById(R.id.zq_shares_text);
        zqAmountText = (TextView) findViewById(R.id.zq_amount_text);
        payIcon = (ImageView) findViewById(R.id.pay_icon);
        payLabel = (TextView) findViewById(R.id.pay_amount_title);
        payAmount = (TextView) findViewById(R.id.pay_amount);
        payTitle = (TextView) findViewById(R.id.pay_time_title);
        payTime = (TextView) findViewById(R.id.pay_time);
        payNote = (TextView) findViewById(R.id.pay_note);
        payRow = (LinearLayout) findViewById(R.id.layout_pay_row);
        payDetailRow = (LinearLayout) findViewById(R.id.layout_pay_row_detail);
        noteRow = (LinearLayout) findViewById(R.id.layout_pay_note);

        // The value is read only here, so a config change takes effect only after the page is
        // inflated again.
        HangqingConfigManager configReader = new HangqingConfigManager(getContext());
        fundAccountId = configReader.getConfig("qsid");
    }

    /**
     * Ignores the message and always returns 0.
     */
    public int OnNotifyProcess(String msgString)
    {
        return 0;
    }

    /**
     * These Component lifecycle hooks do nothing; the page reacts only to parseRuntimeParam and to
     * clicks.
     */
    @Override
    public void onActivity()
    {
    }

    @Override
    public void lock()
    {
    }

    @Override
    public void unlock()
    {
    }

    @Override
    public void onBackground()
    {
    }

    @Override
    public void onForeground()
    {
    }

    @Override
    public void onRemove()
    {
    }

    @Override
    public void parseRuntimeParam(EQParam runtimeParam)
    {
        // 获取股票信息
        if (runtimeParam != null && runtimeParam.getValueType() == 60 && runtimeParam.getValue() instanceof NewStockPurchaseItem)
        {
            // Each matching call replaces the stored item and redraws every field, so the same
            // view can show a new record without being inflated again.
            stockInfo = (NewStockPurchaseItem) runtimeParam.getValue();
            showStockInfo(stockInfo);
        }
        // 设置按钮点击监听
        if (stockInfo != null)
        {
            // The listener is attached only once stockInfo is set, because onClick reads
            // stockInfo.stockCode without a null check.
            detailButton.setOnClickListener(this);
        }
    }

    /**
     * 点击按钮打开webview页面
     */
    @Override
    public void onClick(View v)
    {
        if (v == detailButton)
        {
            // The code is first passed through MiddlewareProxy.transformNewstockCode and then
            // substituted into the URL template from the string resource, which String.format
            // fills with this single argument.
            String stockCode = MiddlewareProxy.transformNewstockCode(stockInfo.stockCode);
            String tempUrl = getContext().getResources().getString(R.string.yzs_url);
            String urlNewStock = String.format(tempUrl, stockCode);
            // The browser entity gets the title 新股详情 and the formatted URL, and the goto action is
            // handed to MiddlewareProxy to run.
            EQGotoFrameAction request2 = new EQGotoFrameAction(1, 2804);
            request2.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity("新股详情", urlNewStock, "no")));
            MiddlewareProxy.executorAction(request2);
        }
    }

    /**
     * 新股购详情显示
     * 
     * @param item
     */
    private void showStockInfo(NewStockPurchaseItem item)
    {
        stockName.setText(item.stockName); // 股票名称
        stockCode.setText(item.stockCode); // 股票代码
        // An 8-character value is split into 4, 2 and 2 characters joined by hyphens; other
        // lengths are shown unchanged. length() is called directly, so item.date must be non-null
        // here, unlike formatDate, which checks for empty first.
        if (item.date.length() == 8)
        {
            listingDate.setText(item.date.substring(0, 4) + "-" + item.date.substring(4, 6) + "-" + item.date.substring(6, 8)); // 上市日期显示，添加'-'
        }
        else
        {
            listingDate.setText(item.date); // 上市日期显示
        }
        issuePrice.setText(item.issuePrice + "元"); // 发行价格
        issueShares.setText(item.purchaseQuantity + "股"); // 发行股数
        SPConfig.saveIntSPValue(getContext(), "weituo_login_index", "_key_wt_yyb_index", 0);
        // The account type is fixed text and does not come from the item.
        accountType.setText("普通账户"); // 账户类别
        setPHZQStatus(item); // 申购状态
    }

    /**
     * 配号中签状态显示
     * 
     * @param item
     */
    public void setPHZQStatus(NewStockPurchaseItem item)
    {
        // The status code in item.statusCode decides which sections are visible. A code not listed below
        // changes no view, and a null item.statusCode throws.
        if (item.statusCode.equals(STATE_PURCHASE_SUCCESS))
        {// 新股申购
            // At the subscription stage both sections are hidden and only the lottery announcement
            // date is shown.
            statusBackground.setBackgroundColor(getContext().getResources().getColor(R.color.blue_297));
            statusIcon.setImageResource(R.drawable.image_ph_wine_glass_bg);
            statusText.setTextColor(getContext().getResources().getColor(R.color.white));
            statusText.setText(String.format("新股配号信息将于%s公布", formatDate(item.lotteryDate)));
            setPHStatus(false);
            setZQStatus(false);
        }
        else if (item.statusCode.equals(STATE_PEIHAO_SUCCESS))
        {// 配号成功
            // After lot numbers are assigned, item.market fills the lot-number text and
            // lotNumberCount the count; the winning section stays hidden.
            statusBackground.setBackgroundColor(getContext().getResources().getColor(2131493972));
            statusIcon.setImageResource(R.drawable.image_zq_wine_glass_bg);
            statusText.setTextColor(getContext().getResources().getColor(R.color.red_e93));
            statusText.setText(String.format("中签信息将于%s日公布", formatDate(item.winDate)));
            setPHStatus(true, item.market, item.lotNumberCount);
            setZQStatus(false);
        }
        else if (item.statusCode.equals(STATE_PRIZE_SUCCESS) || item.statusCode.equals(STATE_BUY_SUCCESS) || item.statusCode.equals(STATE_BUY_FAILED))
        {// 中签成功STATE_PRIZE_SUCCESS || 申购成功STATE_BUY_SUCCESS || 申购失败STATE_BUY_FAILED
            // The winning branch is the only one that passes the whole item on, since setZQStatus
            // reads many of its fields.
            statusBackground.setBackgroundColor(getContext().getResources().getColor(R.color.blue_297));
            statusIcon.setImageResource(R.drawable.image_ph_wine_glass_bg);
            statusText.setTextColor(getContext().getResources().getColor(R.color.blue_ff9));
            statusText.setText(String.format("恭喜您中签啦！"));
            setPHStatus(true, item.market, item.lotNumberCount);
            setZQStatus(true, item);
        }
        else if (item.statusCode.equals(STATE_PRIZE_FAILED))
        {// 中签失败
            // A lost lottery still shows the lot numbers but hides the winning section.
            statusBackground.setBackgroundColor(getContext().getResources().getColor(R.color.blue_297));
            statusIcon.setImageResource(R.drawable.image_ph_wine_glass_bg);
            statusText.setTextColor(getContext().getResources().getColor(R.color.white));
            statusText.setText(String.format("很遗憾，您未中签"));
            setPHStatus(true, item.market, item.lotNumberCount);
            setZQStatus(false);
        }
    }

    /**
     * 配号标题及内容显示
     * 
     * @param isShow
     */
    private void setPHStatus(boolean isShow)
    {
        // The empty strings are never written, because the hide branch of the three-argument
        // overload ignores them.
        setPHStatus(isShow, "", "");
    }

    /**
     * 配号标题及内容显示
     * 
     * @param isShow
     * @param phNumber
     * @param phCount
     */
    private void setPHStatus(boolean isShow, String phNumber, String phCount)
    {
        // The count gets a 个 suffix, so "5" is shown as "5个".
        if (isShow)
        { // 显示
            phLayoutOne.setVisibility(View.VISIBLE);
            phLayoutTwo.setVisibility(View.VISIBLE);
            phLayoutThree.setVisibility(View.VISIBLE);
            phNumberText.setText(phNumber);
            phCountText.setText(phCount + "个");
        }
        else
        {
            phLayoutOne.setVisibility(View.GONE);
            phLayoutTwo.setVisibility(View.GONE);
            phLayoutThree.setVisibility(View.GONE);
        }
    }

    /**
     * 中签标题及内容显示
     * 
     * @param isShow
     */
    private void setZQStatus(boolean isShow)
    {
        // Passing null is only valid because the hide branch never reads item.
        setZQStatus(isShow, null);
    }

    /**
     * 中签标题及内容显示
     * 
     * @param isShow
     * @param item
     */
    private void setZQStatus(boolean isShow, NewStockPurchaseItem item)
    {
        if (isShow)
        { // 显示
            // The three zqHide views are set to GONE in both branches, so they never appear
            // through this method.
            zqLayoutOne.setVisibility(View.VISIBLE);
            zqLayoutTwo.setVisibility(View.VISIBLE);
            descContainer.setVisibility(View.VISIBLE);
            zqHideViewOne.setVisibility(View.GONE);
            zqHideLayout.setVisibility(View.GONE);
            zqHideViewTwo.setVisibility(View.GONE);
            
            //计算中签描述标题的布局高度
            adjustDescHeight(item.secondaryCode);
            
            // remark is shown as the winning count, with the 个 suffix.
            zqCountText.setText(item.remark + "个"); // 中签个数显示
            zqSharesText.setText(item.winQuantity + "股"); // 中签股票数
            // The amount is computed only when both strings are non-empty, and otherwise the text
            // keeps its earlier content; for example "500" shares at "10.5" gives 5250.000元. A
            // non-numeric string throws NumberFormatException from Float.parseFloat.
            if (!TextUtils.isEmpty(item.winQuantity) && !TextUtils.isEmpty(item.issuePrice))
            {
                float f = Float.parseFloat(item.winQuantity) * Float.parseFloat(item.issuePrice);
                zqAmountText.setText(String.format("%.3f", f) + "元"); // 中签金额
            }
            // Item fields are passed by position: winDetail as status, minQuantity as
            // payAmountValue, maxQuantity as time, fundAmount as amount and extraField as note.
            updatePayStatus(item.winDetail, item.minQuantity, item.maxQuantity, item.fundAmount, item.extraField);
        }
        else
        {
            zqLayoutOne.setVisibility(View.GONE);
            zqLayoutTwo.setVisibility(View.GONE);
            zqHideViewOne.setVisibility(View.GONE);
            zqHideLayout.setVisibility(View.GONE);
            zqHideViewTwo.setVisibility(View.GONE);
            descContainer.setVisibility(View.GONE);
        }
    }
    
    private void adjustDescHeight(String desc)
    {
        descText.setText(desc);
        // Both specs are UNSPECIFIED, so the text is measured without any width or height limit
        // and reports its natural size.
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);  
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);  
        descText.measure(w, h);  
        int t2 = descText.getMeasuredHeight();
        // getHeight is the laid-out height, which is 0 before the first layout pass; the larger of
        // it and the measured height is used.
        int t = descText.getHeight();
        // The cast requires descContainer to sit inside a LinearLayout; another parent type throws
        // ClassCastException.
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) descContainer.getLayoutParams();
        float scale = getContext().getResources().getDisplayMetrics().density;
        // 32dp converted to pixels is added below the text; at density 2.0 that adds 64px, so a
        // measured height of 40 with a laid-out height of 0 gives 104px.
        int t1 = (int) (32*scale);
        llp.height = Math.max(t2, t)+ t1;
        descContainer.setLayoutParams(llp);
    }

    private void updatePayStatus(String status, String payAmountValue, String time, String amount, String note)
    {
        // With "166", only the amount row is left, filled from payAmountValue; the detail row,
        // note row and icon are hidden.
        if (fundAccountId.equals("166"))
        {
            payDetailRow.setVisibility(View.GONE);
            noteRow.setVisibility(View.GONE);
            payIcon.setVisibility(View.GONE);
            payAmount.setText(payAmountValue + "元");
        }
        else if (fundAccountId.equals("302"))
        {
            // With "302" and no status, the icon is hidden and amount, time and an optional note
            // are shown, with the note row hidden when the note is empty.
            if (TextUtils.isEmpty(status))
            {
                payIcon.setVisibility(View.GONE);
                payAmount.setText(payAmountValue + "元");
                payTime.setText(time);
                if (!TextUtils.isEmpty(note))
                {
                    payNote.setText(note);
                }
                else
                {
                    noteRow.setVisibility(View.GONE);
                }
            }
            else
            {
                // With a status, the row switches to the paid amount in red under the label 缴款金额,
                // and the icon is chosen by status; a status matching none of the three keeps the
                // icon from the layout. This method never sets a row back to VISIBLE, so a row
                // hidden by an earlier call stays hidden. Any other fundAccountId value changes
                // nothing.
                payDetailRow.setVisibility(View.GONE);
                noteRow.setVisibility(View.GONE);
                payLabel.setText("缴款金额");
                payAmount.setText(amount + "元");
                payAmount.setTextColor(getContext().getResources().getColor(R.color.red_e82));
                if (status.equals(PAY_NOT_YET))
                { // 未缴款
                    payIcon.setImageResource(R.drawable.image_pay_not_yet);
                }
                else if (status.equals(PAY_ALL))
                { // 全部缴款
                    payIcon.setImageResource(R.drawable.image_pay_all);
                }
                else if (status.equals(PAY_SOME))
                { // 部分缴款
                    payIcon.setImageResource(R.drawable.image_pay_part);
                }
            }
        }
    }

    // 8位日期改为yyyy-MM-dd格式
    private String formatDate(String date)
    {
        // Null or empty input is returned as is, so String.format later shows "null" or an empty
        // date; only 8-character strings are reshaped.
        if (!TextUtils.isEmpty(date) && date.length() == 8)
        {
            date = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
        }
        return date;
    }
}
