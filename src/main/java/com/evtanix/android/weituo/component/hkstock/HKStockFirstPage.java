/*
 * Shows a trading home page made of tappable menu rows and two panels of status text and
 * remaining-limit figures, all fed from the middleware. onPageFinishInflate runs init, which wires
 * the rows and builds the refresh rotation, and then initTheme, which colours them. getTitleStruct
 * creates the title-bar refresh icon that starts request(). Replies arrive in receive and are
 * posted through DataHandler as messages tagged TEXT_DATA or CTRL_DATA. They are then applied to
 * the views in handleCtrlData or handleTextData, and each of those stops the spinning icon, while
 * menu taps become navigation actions sent to MiddlewareProxy.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

/**
 * Acts as a Component, a network client and a container at once, but most lifecycle hooks are
 * empty; onBackground is the only one that does work, and it stops the refresh animation.
 */
public class HKStockFirstPage extends RelativeLayout implements Component, View.OnClickListener, NetWorkClinet, ComponentContainer {

    /**
     * Page id passed as the second argument of every data request made by request().
     */
    public static final int EDU_PAGE_ID = 21628;

    /**
     * Message.what codes used to tell the two reply kinds apart; receive sets them and
     * DataHandler.handleMessage switches on them.
     */
    private static final int TEXT_DATA = 0;
    private static final int CTRL_DATA = 1;

    private RelativeLayout voteLayout, permActiveLayout,ruleLayout;
    private TextView tvVote, tvPerm,tvHgtRestLimitValueUnit,tvSgtRestLimitValueUnit;
    private TextView tvHgtRestLimitValue, tvSgtRestLimitValue;
    /**
     * Created in getTitleStruct, not in init, so it stays null until the title bar is built; the
     * uses outside the click handlers check for null first.
     */
    private ImageView btnRefresh;
    private RotateAnimation mRefreshAnimation;
    private TextView tvHgtIsTradeDate, tvSgtIsTradeDate;

    /**
     * Built in init, and handleMessage runs on that handler's looper, so view updates run there
     * rather than on whatever thread calls receive.
     */
    private DataHandler mHandler;

    public HKStockFirstPage(Context context) {
        super(context);
    }

    public HKStockFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * init must run before initTheme, because initTheme reads views that init stores, such as
     * tvVote and voteLayout; in the reverse order those fields would still be null.
     */
    @Override
    public void onPageFinishInflate() {
        init();
        initTheme();
    }

    private void init() {

        // A no-argument Handler binds to the looper of the thread constructing it, which is the
        // thread that inflates the page.
        mHandler = new DataHandler();
        RelativeLayout buyLayout = (RelativeLayout) findViewById(R.id.ggt_buy_layout);
        buyLayout.setOnClickListener(this);
        RelativeLayout saleLayout = (RelativeLayout) findViewById(R.id.ggt_sale_layout);
        saleLayout.setOnClickListener(this);
        RelativeLayout withdrawalsLayout = (RelativeLayout) findViewById(R.id.ggt_withdrawals_layout);
        withdrawalsLayout.setOnClickListener(this);
        RelativeLayout chicangLayout = (RelativeLayout) findViewById(R.id.ggt_chicang_layout);
        chicangLayout.setOnClickListener(this);
        RelativeLayout queryLayout = (RelativeLayout) findViewById(R.id.query_layout);
        queryLayout.setOnClickListener(this);
        voteLayout = (RelativeLayout) findViewById(R.id.vote_layout);
        voteLayout.setOnClickListener(this);
        permActiveLayout = (RelativeLayout) findViewById(R.id.perm_active_layout);
        permActiveLayout.setOnClickListener(this);
        ruleLayout =  (RelativeLayout) findViewById(R.id.rule_layout);
        ruleLayout.setOnClickListener(this);
        tvHgtRestLimitValue = findViewById(R.id.tv_hgt_rest_limit_value);
        tvSgtRestLimitValue = findViewById(R.id.tv_sgt_rest_limit_value);

        // Half-turn about the icon's centre, 250 ms per run, restarted 80 more times, so an
        // unanswered refresh spins for at most 81 × 250 ms = 20.25 s; fillAfter keeps the last
        // angle once it stops. Any reply, or going to the background, clears it sooner.
        mRefreshAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        mRefreshAnimation.setInterpolator(lir);
        mRefreshAnimation.setDuration(250);
        mRefreshAnimation.setRepeatCount(80);
        mRefreshAnimation.setRepeatMode(Animation.RESTART);
        mRefreshAnimation.setFillAfter(true);

        tvHgtIsTradeDate = findViewById(R.id.tv_hgt_is_trade_date);
        tvSgtIsTradeDate = findViewById(R.id.tv_sgt_is_trade_date);
        tvVote = findViewById(R.id.tv_vote);
        tvPerm = findViewById(R.id.tv_perm);
        tvHgtRestLimitValueUnit = findViewById(R.id.tv_hgt_rest_limit_value_unit);
        tvSgtRestLimitValueUnit = findViewById(R.id.tv_sgt_rest_limit_value_unit);

        // Only a property value of exactly 10000 hides the permission row, together with its
        // separator line6; the default 0, or any other value, leaves it shown.
        int isShowPerm = MiddlewareProxy.getFunctionManager().getProperty("ggt_jy_first_page_hide_permission_open",0);
        if (isShowPerm == 10000){
            permActiveLayout.setVisibility(GONE);
            View line_6 = findViewById(R.id.line6);
            line_6.setVisibility(View.GONE);
        }

        int isShowVotePerm = MiddlewareProxy.getFunctionManager().getProperty("ggt_jy_first_page_hide_vote_and_permission",0);
        if (isShowVotePerm == 10000){
            voteLayout.setVisibility(GONE);
            permActiveLayout.setVisibility(GONE);

            View line_5 = findViewById(R.id.line5);
            line_5.setVisibility(View.GONE);

            View line_6 = findViewById(R.id.line6);
            line_6.setVisibility(View.GONE);

            View line_7 = findViewById(R.id.line7);
            line_7.setVisibility(View.GONE);
        }
    }

    private void initTheme(){
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int titleTextColor = ThemeManager.getColor(getContext(),R.color.text_light_color);//查询后面的标题颜色
        ThemeManager.getColor(getContext(), R.color.titlebar_title_color);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int bgResId = ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_firstpage_menu_item_seletor);
        int lineColor = ThemeManager.getColor(getContext(), R.color.banner_line);

        // Any theme other than 0 counts as night. In that case the info panel and centre holder
        // get the night background and the four status labels turn white, while everything after
        // this block runs for every theme.
        boolean isNightSkin = ThemeManager.getCurrentTheme() != 0;
        if (isNightSkin){
            findViewById(R.id.trade_info_layout).setBackgroundColor(getResources().getColor(R.color.global_bg_night));
            findViewById(R.id.center_holder).setBackgroundColor(getResources().getColor(R.color.global_bg_night));
            tvHgtIsTradeDate.setTextColor(getResources().getColor(R.color.white));
            tvSgtIsTradeDate.setTextColor(getResources().getColor(R.color.white));
            TextView tvHgtRestLimit = findViewById(R.id.tv_hgt_rest_limit);
            tvHgtRestLimit.setTextColor(getResources().getColor(R.color.white));
            TextView tvSgtRestLimit = findViewById(R.id.tv_sgt_rest_limit);
            tvSgtRestLimit.setTextColor(getResources().getColor(R.color.white));
        }



        // Rows get the theme's selector drawable as background so their pressed state follows the
        // theme. The query, vote, perm, buy and sale images go through getTransformedBitmap, while
        // withdrawals and chicang use a themed resource id instead.
        tvVote.setTextColor(textColor);
        voteLayout.setBackgroundResource(bgResId);
        tvPerm.setTextColor(textColor);
        permActiveLayout.setBackgroundResource(bgResId);
        ruleLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_firstpage_menu_item_seletor));
        ((TextView)findViewById(R.id.ggt_buy)).setTextColor(textColor);
        ((TextView)findViewById(R.id.ggt_sale)).setTextColor(textColor);
        ((TextView)findViewById(R.id.ggt_withdrawals)).setTextColor(textColor);
        ((TextView)findViewById(R.id.ggt_chicang)).setTextColor(textColor);
        ((TextView)findViewById(R.id.tv_query)).setTextColor(textColor);
        ((TextView)findViewById(R.id.tv_query_content)).setTextColor(titleTextColor);
        ((TextView)findViewById(R.id.tv_rule)).setTextColor(textColor);
        ((TextView)findViewById(R.id.tv_rule_go)).setTextColor(ThemeManager.getColor(getContext(),R.color.new_yellow));
        findViewById(R.id.line1).setBackgroundColor(lineColor);
        findViewById(R.id.line2).setBackgroundColor(lineColor);
        findViewById(R.id.line3).setBackgroundColor(lineColor);
        findViewById(R.id.line4).setBackgroundColor(lineColor);
        findViewById(R.id.line5).setBackgroundColor(lineColor);
        findViewById(R.id.line6).setBackgroundColor(lineColor);
        findViewById(R.id.line7).setBackgroundColor(lineColor);
        findViewById(R.id.line8).setBackgroundColor(lineColor);

        findViewById(R.id.ght_navi_layout).setBackgroundColor(ThemeManager.getColor(getContext(),R.color.global_bg));

        findViewById(R.id.ggt_buy_layout).
                setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_firstpage_menu_item_seletor));
        findViewById(R.id.ggt_sale_layout).
                setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_firstpage_menu_item_seletor));
        findViewById(R.id.ggt_withdrawals_layout).
                setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_firstpage_menu_item_seletor));
        findViewById(R.id.ggt_chicang_layout).
                setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_firstpage_menu_item_seletor));
        ((ImageView)findViewById(R.id.query_img)).
                setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), R.drawable.weituo_hkstock_query));
        ((ImageView)findViewById(R.id.vote_img)).setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), R.drawable.weituo_hkstock_vote));
        ((ImageView)findViewById(R.id.perm_img)).setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), R.drawable.weituo_hkstock_perm));
        ((ImageView)findViewById(R.id.ggt_buy_img)).setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), R.drawable.weituo_hkstock_buy));
        ((ImageView)findViewById(R.id.ggt_sale_img)).setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), R.drawable.weituo_hkstock_sale));
        ((ImageView)findViewById(R.id.ggt_withdrawals_img)).setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_hkstock_withdrawals));
        ((ImageView)findViewById(R.id.ggt_chicang_img)).setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_hkstock_chicang));
        findViewById(R.id.query_layout).
                setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_firstpage_menu_item_seletor));

    }

    /**
     * Maps the tapped row to a jump id. Rows that keep needNavi true go through
     * EQGotoPageNaviAction with 3180 as its middle argument, and the vote, permission and rule
     * rows go straight to a frame. A view id matching no branch leaves jumpId 0 and needNavi true,
     * so a navi action with 0 is still sent.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        int jumpId = 0;
        boolean needNavi = true;
        // Refresh branch returns early. It requests even when the network is down, and spins the
        // icon only when HXNetworkManager reports a connection, unlike the title-bar listener,
        // which skips the request when offline.
        if(id == R.id.btn_refresh){
            btnRefresh.clearAnimation();
            if(HXNetworkManager.isAvaliable()){
                btnRefresh.startAnimation(mRefreshAnimation);
            }
            request();
            return;
        }
        else if (id == R.id.ggt_buy_layout) {
            jumpId = 3181;
        } else if (id == R.id.ggt_sale_layout) {
            jumpId = 3182;
        } else if (id == R.id.ggt_withdrawals_layout) {
            jumpId = 3184;
        } else if (id == R.id.ggt_chicang_layout) {
            jumpId = 3183;
        } else if (id == R.id.query_layout) {
            jumpId = 3185;
        }else if (id == R.id.vote_layout) {
            jumpId = 3331;
            needNavi = false;
        }else if (id == R.id.perm_active_layout){
            jumpId = 3333;
            needNavi = false;
        }else if (id == R.id.rule_layout){
            jumpId = 3319;
            needNavi = false;
        }
        if (needNavi) {
            EQGotoPageNaviAction action = new EQGotoPageNaviAction(1, 3180, jumpId);
            MiddlewareProxy.executorAction(action);
        } else {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, jumpId));
        }
    }

    /**
     * Asks the middleware for page data, passing this page's queue id from getInstanceid();
     * replies come back through receive. Callers start the spin before calling, and the reply
     * handlers stop it.
     */
    @Override
    public void request() {
        MiddlewareProxy.request(3330, EDU_PAGE_ID, getInstanceid(), null);

    }

    /**
     * Runtime parameters are ignored, so how the page is opened does not change what request()
     * sends.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    /**
     * Gets this page's id from QueueManagement; if the queue is full, the exception is printed and
     * -1 is returned, and request() passes that on unchanged.
     */
    public int getInstanceid() {
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }

        return instanceId;
    }

    @Override
    public void onForeground() {

    }

    /**
     * Stops the spin so it does not keep running while the page is hidden; the null check covers a
     * page whose title bar was never built.
     */
    @Override
    public void onBackground() {
        if (btnRefresh != null) {
            btnRefresh.clearAnimation();
        }
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void onActivity() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem arg0) {
        return false;
    }

    /**
     * Touches no views itself: it wraps the struct in a Message tagged by its type and hands it to
     * mHandler. A struct of any other type is dropped silently.
     */
    @Override
    public void receive(StuffBaseStruct structBase) {
        if (structBase instanceof StuffCtrlStruct) {
            StuffCtrlStruct ctrlData = (StuffCtrlStruct) structBase;
            Message message = new Message();
            message.what = CTRL_DATA;
            message.obj = ctrlData;
            mHandler.sendMessage(message);
        } else if (structBase instanceof StuffTextStruct) {
            StuffTextStruct textData = (StuffTextStruct) structBase;
            Message message = new Message();
            message.what = TEXT_DATA;
            message.obj = textData;
            mHandler.sendMessage(message);
        }

    }

    /**
     * Builds a fresh title on each call and replaces btnRefresh with a new icon, so animation
     * clearing acts on the icon from the latest call. Its listener spins and requests only when
     * the network is available, so a tap while offline just clears any running spin.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct tbs = new TitleBarStruct();

        tbs.setTitle(getResources().getString(R.string.hgt_name));
        btnRefresh = (ImageView) TitleBarViewBuilder.createImageView(getContext(), R.drawable.hk_refresh_img);
        btnRefresh.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                btnRefresh.clearAnimation();
                if(HXNetworkManager.isAvaliable()){
                    btnRefresh.startAnimation(mRefreshAnimation);
                    request();
                }
            }
        });
        tbs.setRightView(btnRefresh);
        btnRefresh.setVisibility(View.VISIBLE);
        tbs.setTitleBarMiddleVisible(true);
        tbs.setTitleBarVisible(true);
        return tbs;
    }

    /**
     * The second instanceof check ignores a message whose what and obj do not agree; any unknown
     * what is ignored as well.
     */
    class DataHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TEXT_DATA:
                    if (msg.obj instanceof StuffTextStruct) {
                        handleTextData((StuffTextStruct) msg.obj);
                    }
                    break;
                case CTRL_DATA:
                    if (msg.obj instanceof StuffCtrlStruct) {
                        handleCtrlData((StuffCtrlStruct) msg.obj);
                    }
                    break;
            }
        }

    }

    /**
     * Reads four control entries by numeric key. Each entry is a newline-separated string whose
     * second line, index 1, holds the value, and an entry with no second element is skipped. The
     * two status lines get a fixed label prefix, and the two limit figures are split into number
     * and unit.
     */
    private void handleCtrlData(StuffCtrlStruct ctrlData) {
        if (ctrlData == null) {
            return;
        }
        String hgtKeyCtrlData = ctrlData.getCtrlContent(34834);//hgt是否为交易日
        if (hgtKeyCtrlData != null) {
            String[] hgtData = hgtKeyCtrlData.split("\n");
            // Java's split drops trailing empty strings, so "x\n" yields one element and is
            // skipped here. The "---" fallback fires only when more text follows an empty second
            // line: "x\n\ny" splits to three elements, with an empty one at index 1.
            if (hgtData.length > 1) {
                if (TextUtils.isEmpty(hgtData[1])){
                    hgtData[1] = "---";
                }
                String hgtTradeDate = getContext().getResources().getString(R.string.ggt_edu_page_trade_status) + hgtData[1];
                tvHgtIsTradeDate.setText(hgtTradeDate);
            }
        }

        String sgtKeyCtrlData = ctrlData.getCtrlContent(34835);//sgt是否为交易日
        if (sgtKeyCtrlData != null) {
            String[] sgtData = sgtKeyCtrlData.split("\n");
            if (sgtData.length > 1) {
                if (TextUtils.isEmpty(sgtData[1])){
                    sgtData[1] = "---";
                }
                String sgtTradeDate = getContext().getResources().getString(R.string.ggt_edu_page_trade_status) + sgtData[1];
                tvSgtIsTradeDate.setText(sgtTradeDate);
            }
        }

        String hgtKeyData = ctrlData.getCtrlContent(34820);//hgt剩余额度key
        if (hgtKeyData != null) {
            String[] hgtData = hgtKeyData.split("\n");
            if (hgtData.length > 1) {
                // The formatted string is cut in two: its last character goes to the unit label
                // and the rest to the value label. For example, a formatted result of "12.3X"
                // shows "12.3" with unit "X".
                String cutData = HexinUtils.formatNumberStr(hgtData[1]);
                String unit = "" + cutData.charAt(cutData.length()-1);
                tvHgtRestLimitValue.setText(cutData.substring(0,cutData.length()-1));
                tvHgtRestLimitValueUnit.setText(unit);
            }
        }

        String sgtKeyData = ctrlData.getCtrlContent(34832);//sgt剩余额度key
        if (sgtKeyData != null) {
            String[] sgtData = sgtKeyData.split("\n");
            if (sgtData.length > 1) {
                String cutData = HexinUtils.formatNumberStr(sgtData[1]);
                String unit = "" + cutData.charAt(cutData.length()-1);
                tvSgtRestLimitValue.setText(cutData.substring(0,cutData.length()-1));
                tvSgtRestLimitValueUnit.setText(unit);

            }
        }

        // Stops the spin after the update, whichever of the four keys were present.
        if (btnRefresh != null){
            btnRefresh.clearAnimation();
        }

    }

    /**
     * Clears the spin before the null check, so even a null reply stops it. Only a text struct
     * whose id is 0 is shown, as a one-button dialog; other ids are dropped.
     */
    private void handleTextData(StuffTextStruct textData) {
        if (btnRefresh != null) {
            btnRefresh.clearAnimation();
        }
        if (textData == null) {
            return;
        }
        if (textData.getId() == 0) {
            showAlertDialog(textData.getCaption(), textData.getContent());
        }

    }

    /**
     * Builds a one-button dialog with DialogFactory, using the label_ok_key string as the button
     * text, and wires its ok_btn to dismiss the dialog.
     */
    private void showAlertDialog(String caption, String content) {
        final Dialog dialog = DialogFactory
                .getOneBtnDialog(getContext(), caption, content,
                        getContext()
                                .getResources()
                                .getString(
                                        R.string.label_ok_key));
        ((Button) dialog.findViewById(R.id.ok_btn))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Container hooks do nothing; the only lifecycle work sits in onBackground.
     */
    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }


    // Accessors for the page's refresh icon and animation in package unnamed
    public static ImageView getRefreshButton(HKStockFirstPage page) {
        // Static helpers that read the private fields. The button is null until getTitleStruct has
        // run on that page.
        return page.btnRefresh;
    }

    /**
     * Returns the single animation built in init, which the refresh taps start and onBackground
     * and the reply handlers clear; it is null before onPageFinishInflate.
     */
    public static RotateAnimation getRefreshAnimation(HKStockFirstPage page) {
        return page.mRefreshAnimation;
    }
}
