/*
 * Page view that lets a signed-in user set price-alert conditions for one stock and submit them as
 * push or SMS alerts. parseRuntimeParam takes the stock from the runtime param and loads the quote
 * layout for its market. It then builds one input row per condition from PrewarningConditions and
 * registers each row's EditText with one shared soft keyboard, which also drives scrolling and
 * next-field focus. request() asks the middleware for quote data, and receive() posts
 * PrewarningDataUpdater to the UI thread to refresh the rows and the quote container. The title
 * bar's right button runs submitCondition, which turns the checked rows and the chosen tab into a
 * query string and sends it with AlarmRequest; the reply becomes a toast, a dialog or a reset of
 * the rows. AlarmRequest and OrderRequest release their instance ids in their own receive, and
 * onRemove releases those ids and the page's own id.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.TitleBarViewFactory;
import com.evtanix.android.component.model.PrewarningConditions;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import unnamed.DialogFactory;
import unnamed.AlarmResponseParser;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.EQUtils;
import unnamed.LogUtils;
import unnamed.StringUnscrambler;
import com.evtanix.android.weituo.hkustrade.helper.TextHelper;
import com.evtanix.util.config.SPConfig;

/**
 * Serves as the page component and as the network client for the quote request. Alarm submission
 * and ordering go through AlarmRequest and OrderRequest, which allocate instance ids of their own
 * and each have their own receive().
 */
public class PrewraningAddCondition extends RelativeLayout implements View.OnClickListener, Component, ComponentContainer,
        NetWorkClinet {

    private ScrollView scrollView;
    private LinearLayout contentLayout;
    private PrewarningHangqingContainer hangqingContainer;
    private LinearLayout headerLayout;
    private ImageView headerIcon;
    private TextView headerText;
    private LinearLayout leftTabLayout;
    private TextView leftTab;
    private TextView rightTab;
    private LinearLayout fixedLayout;
    private ImageView fixedIcon;
    private TextView fixedText;
    private TextView tipText;
    private PrewarningCondition fixedCondition;
    private TextView bottomText;
    /**
     * Set to true each time loadConditions rebuilds the rows. scrollToView clears it on the first
     * keyboard show, so only that first show uses the delayed scroll-to-field tasks.
     */
    private boolean firstFocus;
    /**
     * scrollToView adds this to the computed target and subtracts it again before scrolling, so
     * its value does not change where the view ends up.
     */
    private int scrollBase;
    /**
     * When true, restoreScroll skips exactly one restore and resets the flag, leaving the padding
     * and scroll position as they are.
     */
    private boolean skipScroll;
    private LinearLayout pushSettingLayout;
    /**
     * Rows in the order PrewarningConditions lists them. That position picks the tag
     * submitCondition sends for a row and the next field onKeyAction focuses.
     */
    private List<PrewarningCondition> conditions;
    private HexinCommonSoftKeyboard keyboard;
    /**
     * Window height captured in loadConditions. scrollToView subtracts the keyboard height from it
     * to find the lowest on-screen y a field may reach.
     */
    private int screenHeight;
    /**
     * Field ids read from each quote table reply, in the same order as the arrays receive() builds
     * and the values showQuote gets. Index 0 is the entry PrewarningDataUpdater parses as the
     * price, and id 4 is read through getExtData as a single value instead of getData.
     */
    private static final int[] fieldIds = { 10, 34318, 34315, 55, 4 };
    /**
     * Counts request() calls made while the user info is temporary. It is never reset, so only the
     * first such call in this view's life opens the activity instead of fetching quotes.
     */
    private int requestCount = 0;
    private StockInfo stockInfo = null;
 
    /**
     * 0 means push alerts (leftTab) and 1 means SMS alerts (rightTab). applyTheme, onClick and
     * submitCondition all branch on it, and submitCondition sends nothing for any other value.
     */
    private int selectedTab = 0;
    private LinearLayout conditionList;
    DecimalFormat priceFormat = new DecimalFormat("#0.00");
    /**
     * Most recent submission. It is kept so that onRemove can release its instance id.
     */
    AlarmRequest alarmRequest = null;
    /**
     * onRemove releases this request's instance id when the field is non-null.
     */
    public OrderRequest orderRequest = null;

    public PrewraningAddCondition(Context context) {
        super(context);
    }

    public PrewraningAddCondition(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrewraningAddCondition(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Views are looked up once here, after inflation. The methods that follow use these fields
     * without null checks, so each id must exist in the inflated layout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * Each cast relies on the layout's view types, so a mismatched layout fails here with
     * ClassCastException. fixedCondition gets its name now because it comes from the layout rather
     * than from PrewarningConditions.
     */
    private void bindViews() {
        scrollView = (ScrollView) findViewById(R.id.prewarning_add_condition_scrollView);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        hangqingContainer = (PrewarningHangqingContainer) findViewById(R.id.hangqing_container);
        headerLayout = (LinearLayout) findViewById(R.id.prewarning_less_condition_header_layout);
        headerIcon = (ImageView) findViewById(R.id.prewarning_add_condition_header_icon);
        headerText = (TextView) findViewById(R.id.prewarning_add_condition_header_text);
        leftTabLayout = (LinearLayout) findViewById(R.id.prewarning_less_condition_buttons_layout);
        leftTab = (TextView) findViewById(R.id.prewarning_condition_button_push);
        rightTab = (TextView) findViewById(R.id.prewarning_condition_button_message);
        fixedLayout = (LinearLayout) findViewById(R.id.prewarning_less_condition_fixed_parent_layout);
        fixedIcon = (ImageView) findViewById(R.id.prewarning_add_condition_fixed_header_icon);
        fixedText = (TextView) findViewById(R.id.prewarning_add_condition_fixed_header_text);
        tipText = (TextView) findViewById(R.id.prewarning_add_condition_tip);
        fixedCondition = (PrewarningCondition) findViewById(R.id.prewarning_add_condition_fixed);
        fixedCondition.setConditionName(getResources().getString(R.string.prewarning_save_product_change_title));
        bottomText = (TextView) findViewById(R.id.prewarning_add_condition_bottom_button);
        pushSettingLayout = (LinearLayout) findViewById(R.id.prewarning_less_condition_setting);
    }

    /**
     * Runs on every onForeground, so colours and drawables follow the current theme each time the
     * page returns.
     */
    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.prewarning_add_root_bg));
        int fontColor1 = ThemeManager.getColor(getContext(), R.color.prewarning_less_condition_textColor1);
        int fontColor2 = ThemeManager.getColor(getContext(), R.color.prewarning_less_condition_textColor2);
        int point1 = ThemeManager.getColor(getContext(), R.color.prewarning_item_arrow);
        int spliteLine = ThemeManager.getColor(getContext(), R.color.prewaning_conditon__div);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.prewarning_add_root_bg));
        // header
        headerLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.prewarning_less_condition_headerBg));
        headerIcon.setBackgroundColor(point1);
        headerText.setTextColor(fontColor1);
        // push or message button modify
        leftTabLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.prewarning_less_condition_button_pushbg));

        // The highlight follows selectedTab, so the tab chosen before the page went to the
        // background is still marked when it comes back. Any value other than 0 takes the SMS
        // branch.
        if (selectedTab == 0) {
            // push
            leftTab.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.prewarning_less_condition_button_pushbg_on));
            leftTab.setTextColor(getResources().getColor(R.color.prewarning_less_condition_textColor_onbg));
            rightTab.setTextColor(fontColor2);
            rightTab.setBackgroundResource(R.drawable.common_transparent_button);

        } else {
            // message
            rightTab.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.prewarning_less_condition_button_pushbg_on));
            rightTab.setTextColor(getResources().getColor(R.color.prewarning_less_condition_textColor_onbg));
            leftTab.setTextColor(fontColor2);
            leftTab.setBackgroundResource(R.drawable.common_transparent_button);
        }
        // fixd item
        fixedLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.prewarning_less_condition_headerBg));
        fixedIcon.setBackgroundColor(point1);
        fixedText.setTextColor(fontColor1);
        // conditon
        tipText.setTextColor(fontColor2);
        // fixed condition
        fixedCondition.setConditionType(6);
        bottomText.setTextColor(fontColor2);

        findViewById(R.id.prewaring_condition_title_split).setBackgroundColor(spliteLine);
        findViewById(R.id.prewaring_condition_split1).setBackgroundColor(spliteLine);
        findViewById(R.id.prewarning_add_condition_top_inter).setBackgroundColor(spliteLine);
        findViewById(R.id.prewaring_condition_split2).setBackgroundColor(spliteLine);
        findViewById(R.id.prewaring_condition_split4).setBackgroundColor(spliteLine);
        findViewById(R.id.prewaring_condition_split5).setBackgroundColor(spliteLine);
        findViewById(R.id.hangqing_container).setBackgroundColor(
                ThemeManager.getColor(getContext(), R.color.prewarning_less_condition_layout_hangqing_bg));
    }

    /**
     * Rebuilds the condition rows from PrewarningConditions for the current market. stockInfo and its
     * market must be set before this runs.
     */
    private void loadConditions() {
        // The list is created once and cleared on every call, so a second parseRuntimeParam
        // replaces the rows instead of appending to them.
        if (conditions == null) {
            conditions = new ArrayList<PrewarningCondition>();
        }
        conditions.clear();
        // The container is looked up lazily and cached, and its old row views are removed so the
        // views and the conditions list stay in step.
        if (conditionList == null) {
            conditionList = (LinearLayout) findViewById(R.id.prewarning_add_condition_list);
        }
        conditionList.removeAllViews();
        // Which rows exist, their units and their decimal places all depend on the market, so a
        // null market here decides what the page offers.
        PrewarningConditions factory = new PrewarningConditions(stockInfo.getMarket(), this.getContext());
        List<PrewarningConditions.ConditionInfo> items = factory.getConditionInfos();
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        for (int i = 0; i < items.size(); i++) {
            PrewarningConditions.ConditionInfo item = items.get(i);
            // Each row is inflated without a parent; its layout params are supplied when it is
            // added to conditionList below.
            PrewarningCondition condition = (PrewarningCondition) inflater.inflate(R.layout.prewarning_condition, null);
            condition.setConditionName(item.getConditionName());
            condition.setConditionUnit(item.getConditionUnit());
            condition.setConditionType(item.getType());
            condition.setConditionParent(scrollView);
            condition.setDecilmalPointPlaces(factory.getDecilmalPointPlaces());
            // The first call creates the shared keyboard, and every later call only adds this
            // row's field to it.
            this.registerKeyboard(condition.getEditText());
            this.conditions.add(condition);
            conditionList.addView(condition, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
        // The fixed row is hidden on every rebuild. submitCondition still reads its checked state
        // and appends "g" when it is checked.
        fixedCondition.setVisibility(View.GONE);
        // The height is captured here rather than at construction, so it reflects the window at
        // the time the rows are built.
        screenHeight = EQUtils.getWindowHeight();
        firstFocus = true;
    }

    /**
     * Passes the keyboard's action key presses on to onKeyAction together with the field that had
     * focus.
     */
    private class ConditionItemListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
        @Override
        public void onHexinImeAction(int keyCode, View view) {
            onKeyAction(keyCode, view);
        }
    }

    // 键盘弹出时滚动到输入框，收起时恢复
    private class PrewraningAddConditionListener implements SoftKeyboard.OnKeyboardListener {
        @Override
        public void onKeyBoardShow(int type, View view) {
            scrollToView(view);
        }

        @Override
        public void onKeyBoardDismiss(int type, View view) {
            restoreScroll();
        }
    }

    /**
     * The page then holds a single keyboard shared by every condition field. Its show and dismiss
     * events drive scrollToView and restoreScroll, and its action key drives onKeyAction.
     */
    private void registerKeyboard(EditText editText) {
        // One keyboard is created for the page (onForeground registers it with the page). Each call
        // afterwards just adds a field.
        if (this.keyboard == null) {
            keyboard = new HexinCommonSoftKeyboard((this.getContext()));
            PrewraningAddConditionListener keyboardActionListener = new PrewraningAddConditionListener();
            this.keyboard.registeOnKeyboardListener(keyboardActionListener);
            this.keyboard.registeHexinEditAndSoftKeyboardListener(new ConditionItemListener());
        }
        HexinCommonSoftKeyboard.HexinEditTextHolder field = new HexinCommonSoftKeyboard.HexinEditTextHolder(editText, 1 * 13);
        this.keyboard.registeEditToKeyboard(field);
    }

    /**
     * Only key code -101 is handled, and it moves focus down the rows by list position. For
     * example, with three rows an action in row 0 focuses row 1, while an action in row 2 hides
     * the keyboard. If the view matches no row, nothing happens.
     */
    private void onKeyAction(int keyCode, View view) {
        if (keyCode == -101 && conditions != null) {
            for (int i = 0; i < conditions.size(); i ++) {
                if (view.equals(conditions.get(i).getEditText())) {
                    if (i == conditions.size() - 1) {
                        keyboard.hideSoftKeyboard();
                    } else {
                        conditions.get(i + 1).getEditText().requestFocus();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Works out how far to scroll so the focused field's bottom sits just above the keyboard. For
     * example, a screen of 1920 with a 600 keyboard gives limit 1320. A field bottom of 1400 at
     * scrollY 100 scrolls to 1400-1320+100 = 180. A bottom of 1200 at scrollY 300 scrolls back to
     * 300-(1320-1200) = 180.
     */
    private void scrollToView(View view) {
        if (view instanceof EditText) {
            Rect frame = new Rect();
            view.getGlobalVisibleRect(frame);
            int limit = screenHeight - keyboard.getKeyboardHeight();
            int newScrollY = scrollBase;
            // If the field already fits and scrollY is 0, neither branch runs, so the target stays
            // at scrollBase and the view scrolls to 0.
            if (limit < frame.bottom) {
                newScrollY += frame.bottom - limit + this.scrollView.getScrollY();
            } else if (this.scrollView.getScrollY() > 0) {
                newScrollY += this.scrollView.getScrollY() - (limit - frame.bottom);
            }
            // Bottom padding equal to the keyboard height lets the content scroll far enough for
            // the lowest row to clear the keyboard. restoreScroll sets it back to 0.
            contentLayout.setPadding(0, 0, 0, this.keyboard.getKeyboardHeight());
            // On the first keyboard show after a rebuild, the computed target is not used. Instead
            // the view scrolls to the field's getY() twice, after 100 ms and after 200 ms, both
            // posted after the padding change above.
            if (firstFocus) {
                firstFocus = false;
                this.postDelayed(new ShowConditionViewTask(view), 100L);
                this.postDelayed(new RefreshConditionViewTask(view), 200L);
            } else {
                scrollView.scrollTo(0, newScrollY - scrollBase);
            }
        }
    }

    /**
     * Called when the keyboard is dismissed. It removes the keyboard padding and returns to the
     * top, unless skipScroll asks for one dismissal to be ignored.
     */
    private void restoreScroll() {
        if (skipScroll) {
            skipScroll = false;
        } else {
            contentLayout.setPadding(0, 0, 0, 0);
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * Hands the latest quote to every row. It is called from PrewarningDataUpdater on the UI
     * thread after the price has been parsed.
     */
    private void applyStockInfo(StockInfo info) {
        for (int i = 0; i < conditions.size(); i++) {
            conditions.get(i).setStockHQInfo(info);
        }
    }

    /**
     * Called on every onForeground. setOnClickListener replaces the previous listener, so repeated
     * calls do not stack handlers.
     */
    private void bindClicks() {
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
    }

    /**
     * getName() holds the code taken from EQBasicStockInfo.mStockCode, so this sends
     * "\r\nstockcode=<that code>". No request is made when stockInfo is null or the value is
     * empty. A full queue is only logged, and the request is not retried.
     */
    private void requestStockInfo() {
    	if(stockInfo!=null){
    		String code = stockInfo.getName();
            if (!TextUtils.isEmpty(code)) {
                String request = "\r\nstockcode=" + code;

                try {
                    MiddlewareProxy.request(2205, 1260,
                            InstanceIdManager.allocateInstanceId(this), request);
                } catch (QueueFullException e) {
                    e.printStackTrace();
                }
            }
    	}
    }


    /**
     * Opens the help page from the prewarning_error_page_url resource in the common browser frame.
     * onClick does this when SMS alerts are chosen and the user has no phone number.
     */
    private void openHelpPage() {
        EQAction actionRequest = new EQGotoFrameAction(0, 2804);
        EQParam ap = new EQGotoParam(19, null);
        String url = getContext().getResources().getString(R.string.prewarning_error_page_url);
        ap.setValue(CommonBrowserLayout.createCommonBrowserEnity(getContext().getResources().getString(R.string.browser_title), url, "no"));
        actionRequest.setParam(ap);

        MiddlewareProxy.executorAction(actionRequest);
    }
    
	/**
	 * A missing user, a temporary user or an app waiting to exit all count as not logged in. Both
	 * onClick and ToggleConditionClick check this first.
	 */
	private boolean isUserLoggedIn() {
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		if (userInfo == null || userInfo.isTemporary() || HexinApplication.getInstance().getPendingExit() == true) {
			return false;
		}
		return true;
	}


	/**
     * 弹出登录对话框
     */
    private void showLoginDialog() {
        String login = getResources().getString(R.string.loginorzhuce_dialog_login_button);
    	String cancel = getResources().getString(R.string.button_cancel);
        String title = getResources().getString(R.string.loginorzhuce_dialog_title);
        String str = getResources().getString(R.string.loginorzhuce_alert_dialog);
        Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, str, cancel, login);

        // btn_left runs the login action after closing the dialog. btn_right only closes it.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new ConfirmDismissClick(dialog));
        dialog.findViewById(R.id.btn_right).setOnClickListener(new DismissDialogClick(dialog));
        dialog.show();
    }
    
    /**
     * Builds the add-alarm query from the checked rows and the selected tab and sends it through a
     * new AlarmRequest. A missing stock or nothing checked goes back a page instead, while the
     * other failures below return without any feedback.
     */
    private void submitCondition( ) {
        if (stockInfo == null || stockInfo.getCode() == null || stockInfo.getName() == null) {
            openDefaultPageAction();
            return;
        }
        StringBuffer buffer = new StringBuffer();
        StringBuilder cond = new StringBuilder();
        // Each checked condition's tag is picked by its position in conditions, so the order
        // PrewarningConditions builds must match this array, and more than six conditions would index
        // past its end. If conditions 0 and 4 are checked with contents "10.5" and "3", cond
        // becomes "a,10.5|e,5,3|".
        String[] flagFlots = new String[] { "a,", "b,", "c,", "d,", "e,5,", "f,5," };
        for (int i = 0; i < conditions.size(); i++) {
            PrewarningCondition item =  conditions.get(i);
            if (item.isButtonChecked()) {
                String condi = item.getConditionContent();
                // A checked row with no content stops the whole submission with no message, even
                // if other rows are valid.
                if (condi == null) {
                    return;
                }
                cond.append(flagFlots[i])//条件标识
                    .append(condi)//条件数值
                    .append("|");//以|作为分隔符
            }

        }
        // The fixed row adds a bare "g" with no value, so checking only that row gives cond "g|".
        if (fixedCondition.isButtonChecked()) {
            cond.append("g")
            .append("|");
        }

        // The trailing separator is dropped, so "a,10.5|e,5,3|" becomes arr0 "a,10.5|e,5,3". An
        // empty cond gives null and takes the early return below.
        String arr0 = cond.length() > 0 ? cond.substring(0, cond.length() - 1) : null;
        String condision = cond.toString();
        if (condision == null || "".equals(condision)) {
            openDefaultPageAction();
            return;
        }
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        // With no signed-in user the submission is dropped without a message.
        if (userInfo == null || stockInfo == null) {
            return;
        }
        // A null user id becomes "" so that trim() and unscramble get a string.
        String userId = userInfo.getUserId() == null ? "" : userInfo.getUserId().trim();
        //增加股票代码
        String stockID = stockInfo.getName();
        String stockName = stockInfo.getCode();
        String account = userInfo.getUserName();
        String mAccount = "";
        String mUserid = "";
        
        try {
			// Both values pass through StringUnscrambler before they are sent. If either call
			// throws, nothing is sent.
			mUserid = StringUnscrambler.unscramble(userId);
			mAccount = StringUnscrambler.unscramble(account);
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
        
        //需要对用户名称、股票简称做URLEncoder处理
        if (arr0 != null && arr0.length() > 0) {
            try {
            	buffer.append("account=" + URLEncoder.encode(mAccount.trim(), "UTF-8")
						+ "&userid=" + mUserid
            			+ "&stockcode=" + stockID
            			+ "&stockname=" + URLEncoder.encode(stockName, "UTF-8")
            			+ "&arr0=" + arr0);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
        if (buffer != null && buffer.length() != 0) {
            // A push submission first checks the open_push flag stored in push_setting.dat, which
            // defaults to true. When the flag is off, the user gets a dialog and nothing is sent.
            if (selectedTab == 0) {
            	//检查当前是否开启了推送提醒功能，若没有开启则提示并引导开启
                boolean isOpenPush = SPConfig.getBooleanSPValue(getContext(), "push_setting.dat",
                        "open_push", true);
                if(!isOpenPush){
                	String title = "提示";
                	String str = "您尚未开启示例财经的推送提醒功能";
                	String buttonText = "立即开启";
                	Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(),title , str, buttonText);
                	Button button = (Button) dialog.findViewById(R.id.btn_left);
                	button.setOnClickListener(new EnablePushClick(dialog));
                	dialog.show();
                	return;
                }
                // The finished query looks like
                // "account=..&userid=..&stockcode=..&stockname=..&arr0=a,10.5|e,5,3&pushwarning=1&smswarning=0&iswebapp=1".
                buffer.append("&pushwarning=1&smswarning=0");
            } else if (selectedTab == 1) {
                buffer.append("&pushwarning=0&smswarning=1");
            } else {
                return;
            }
            buffer.append("&iswebapp=1");
            // Each submission replaces alarmRequest, and the replacement allocates its own
            // instance id when request() runs.
            alarmRequest = new AlarmRequest(buffer.toString());
            alarmRequest.request();
        }
    }
    
    /**
     * Goes back one step. It is the fallback for a missing stock, an empty selection and a
     * title-bar tap without login.
     */
    private void openDefaultPageAction() {
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }
    
    /**
     * Sends one add-alarm query and handles its reply. The query string passed in becomes the tail
     * of the URL that request() builds.
     */
    public class AlarmRequest implements NetWorkClinet {
        private String url;

        public AlarmRequest(String param) {
            this.url = param;
        }

        @Override
        public void receive(StuffBaseStruct msg) {
            if (msg instanceof StuffResourceStruct) {
                StuffResourceStruct response = (StuffResourceStruct) msg;
                // Only an xml reply (type 4) is parsed. Any other reply is dropped after the
                // instance id is released.
                if (response.getType() == 4) {
                    // The reply buffer is parsed by AlarmResponseParser.parseDeleteAlarm. A null
                    // result shows nothing.
                    ByteArrayInputStream stream = new ByteArrayInputStream(response.getBuffer());
                    AlarmResponseParser parser = AlarmResponseParser.getInstance();
                    AlarmResponseParser.DeleteAlarmResult result = parser.parseDeleteAlarm(stream);
                    if (result != null) {
                        // Code 1 shows a toast and then resets the rows. Codes -5 to -14 show the
                        // server's message. Codes -1 and -2 open a dialog built from title,
                        // message, level and extra. Any other code shows nothing.
                        if (result.getResultCode() == 1) {// 添加成功
                            // receive works through the outer view's post, so each toast and
                            // dialog runs on the UI thread.
                            post(new ShowDefaultToastTask());
                            onAddSuccess();
                        } else if (result.getResultCode() <= -5 && result.getResultCode() >= -14) {
                            String message = result.getMessage();
                            post(new ShowMessageToastTask(message));
                        } else if (result.getResultCode() == -1 || result.getResultCode() == -2) {
                            int level = result.getLevel();
                            String title = result.getTitle();
                            String content = result.getMessage();
                            String extra = result.getExtra();
                            post(new ShowResultDialogTask(title, content, level, extra));
                        }
                    }
                }
            }
            // The id is released after every reply type, including replies that were ignored
            // above.
            InstanceIdManager.releaseInstanceId(this);
        }

        @Override
        public void request() {
            // The URL is the prewarning_host resource followed by
            // "reqtype=addalarm&platform=gphone&appname=<app_name>&" and the stored query. The app
            // name is appended without encoding. A null query sends nothing.
            if (url != null) {
                String host = getResources().getString(R.string.prewarning_host);
                String requestUrl = host + "reqtype=addalarm&platform=gphone&appname=" + getResources().getString(R.string.app_name) + "&" + url;
                try {
                    MiddlewareProxy.request(4203, 1101,
                            InstanceIdManager.allocateInstanceId(this), requestUrl);
                } catch (QueueFullException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Posts RefreshConditionsTask, which leaves every row read-only and unchecked after a
         * successful add.
         */
        private void onAddSuccess() {
        	post(new RefreshConditionsTask());
        }

        /**
         * The level picks the positive button. Below 5 it is labelled as "detail" and opens extra;
         * at 5 or above it is labelled as "set success" and opens the alarm list. The title is
         * wrapped in h5, so "A" and "B" render as Html.fromHtml("<h5>A</h5>B").
         */
        private void showResultDialog(String title, String content, int level, String extra) {
            String cancel = getResources().getString(R.string.button_cancel);
            String enter = getResources().getString(R.string.stock_alarm_dialog_set_success);
            String btnStr = enter;
            if (level < 5) {
                btnStr = getResources().getString(R.string.stock_alarm_dialog_detail);
            }
            String message = String.format("<h5>%s</h5>%s", title, content);
            Spanned ss = Html.fromHtml(message);
            Dialog dialog = new AlertDialog.Builder(getContext()).setMessage(ss)
                    .setPositiveButton(btnStr, new ConditionClickListener(level, extra))
                    .setNegativeButton(cancel, new DismissDialogListener()).create();
            dialog.setOnDismissListener(new EmptyDismissListener());
            dialog.show();
        }

        /**
         * Reads the URL from the alarm_url resource through TextHelper.getValue with "" as its
         * second argument, then opens it in an activity.
         */
        private void openAlarmList() {
            String url = TextHelper.getValue(getResources().getString(R.string.alarm_url), "");
            MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 1, false, url));
        }

        class ShowDefaultToastTask implements Runnable {
            @Override
            public void run() {
                Toast.makeText(getContext(), "添加到变盘预警成功", Toast.LENGTH_SHORT).show();
            }
        }

        class ShowMessageToastTask implements Runnable {

            private String message;

            public ShowMessageToastTask(String message) {
                this.message = message;
            }

            @Override
            public void run() {
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        }

        class ShowResultDialogTask implements Runnable {

            private String title;

            private String content;

            private int level;

            private String extra;

            public ShowResultDialogTask(String title, String content, int level, String extra) {
                this.title = title;
                this.content = content;
                this.level = level;
                this.extra = extra;
            }

            @Override
            public void run() {
                showResultDialog(title, content, level, extra);
            }
        }

        /**
         * Runs on the UI thread and resets every row to read-only and unchecked. The content is
         * left as it is.
         */
        class RefreshConditionsTask implements Runnable {
            @Override
            public void run() {
                for (int i = 0; i < conditions.size(); i++) {
                    PrewarningCondition condition = conditions.get(i);
                    condition.setConditionContentEditable(false);
                    condition.setButtonChecked(false);
                }
            }
        }

        class DismissDialogListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }

        /**
         * The level is compared against the same threshold of 5 that showResultDialog uses. Below
         * it, a non-empty extra is opened as an activity URL; otherwise the alarm list opens.
         */
        class ConditionClickListener implements DialogInterface.OnClickListener {

            private int level;

            private String extra;

            public ConditionClickListener(int level, String extra) {
                this.level = level;
                this.extra = extra;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (level < 5) {
                    if (extra != null && extra.length() > 0) {
                        MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 1, false, extra));
                    }
                } else {
                    openAlarmList();
                }
            }
        }

        /**
         * Does nothing; it is attached so the dialog has an explicit dismiss listener.
         */
        class EmptyDismissListener implements DialogInterface.OnDismissListener {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        }

    }

    /**
     * Sends one order request for the given buy type and handles the order reply.
     */
    public class OrderRequest implements NetWorkClinet {

        private String buyType;

        public OrderRequest(String buyType) {
            this.buyType = buyType;
        }

        @Override
        public void receive(StuffBaseStruct msg) {
            if (msg instanceof StuffResourceStruct) {
                StuffResourceStruct response = (StuffResourceStruct) msg;
                // parse response
                ByteArrayInputStream stream = new ByteArrayInputStream(response.getBuffer());
                AlarmResponseParser parser = AlarmResponseParser.getInstance();
                String orderCode = parser.parseOrderCode(stream);
                // "0" resubmits the conditions and shows a toast. "-1", "-2" and "-3" show the
                // failure dialog. "-11" and any other code, including null, do nothing.
                if ("0".equals(orderCode)) {
                	post(new ShowOrderSuccessTask());
                } else if ("-1".equals(orderCode) || "-2".equals(orderCode) || "-3".equals(orderCode)) {
                    post(new RunPrewarningRequestTask());
                } else if ("-11".equals(orderCode)) {

                }
            }
            InstanceIdManager.releaseInstanceId(OrderRequest.this);
        }


        /**
         * Whichever way the dialog closes, ClearFocusOnDismissListener resets the rows, because
         * the confirm button dismisses the dialog too.
         */
        private void buildFailureDialog() {
            String btnText = getResources().getString(R.string.new_dialog_confirm_button);
            Dialog dialog = new AlertDialog.Builder(getContext()).setTitle("订购失败！").setMessage("您可以联系示例财经客服 00000000")
                    .setPositiveButton(btnText, new OrderFailureConfirmClick()).create();
            dialog.setOnDismissListener(new ClearFocusOnDismissListener());
            dialog.show();
        }

        @Override
        public void request() {
            // A null buy type or a missing user sends nothing. A null account or user id becomes
            // "".
            if (buyType != null) {
                UserInfo userInfo = MiddlewareProxy.getUserInfo();
                if (userInfo != null) {
                    try {
                        String account = userInfo.getUserName();
                        String userId = userInfo.getUserId();
                        account = (account == null) ? "" : account;
                        userId = (userId == null) ? "" : userId;
                        // The template has two %s slots. Two successive HexinUtils.formatString
                        // calls fill them, first with the encoded account and then with the
                        // trimmed user id, and "&buytype=" is appended afterwards.
                        String urlTemplate = "host=alarm\r\nflag=post\r\nurl=reqtype=orderpush&platform=gphone&appname=APP_NAME_PLACEHOLDER&account=%s&userid=%s";
                        String url = URLEncoder.encode(account.trim(), "UTF-8");
                        url = HexinUtils.formatString(urlTemplate, url);
                        url = HexinUtils.formatString(url, userId.trim());
                        url += "&buytype=" + buyType;
                        MiddlewareProxy.request(4203, 1101, InstanceIdManager.allocateInstanceId(this), url);
                    } catch (QueueFullException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Calls submitCondition again with the rows as they stand, so the conditions checked
         * before the order are sent once the order succeeds.
         */
        class ShowOrderSuccessTask implements Runnable {
            @Override
            public void run() {
                submitCondition();// 订购成功，继续之前的操作
                String deatil = "首次开通收费服务，请点击\"运行预警\"进行计算。";
                Toast.makeText(getContext(), deatil, Toast.LENGTH_LONG).show();
            }
        }

        // 订购失败时弹出提示
        class RunPrewarningRequestTask implements Runnable {
            @Override
            public void run() {
                buildFailureDialog();
            }
        }

        class OrderFailureConfirmClick implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }

        /**
         * Leaves every row read-only, unfocused and unchecked after the failure dialog closes.
         */
        class ClearFocusOnDismissListener implements DialogInterface.OnDismissListener {
            @Override
            public void onDismiss(DialogInterface dialog) {
                for (int i = 0; i < conditions.size(); i++) {
                    PrewarningCondition condition = conditions.get(i);
                    condition.setConditionContentEditable(false);
                    condition.getEditText().clearFocus();
                    condition.setButtonChecked(false);
                }
            }
        }
    }

    /**
     * The middle view holds two buttons: prewarn is styled as selected, and shortwarn switches
     * away through unnamed.AlertSwitchClick. The right view is a title button labelled with
     * prewarning_condition_small_name whose click runs ToggleConditionClick, which is the only
     * trigger of submitCondition in this class apart from a successful order.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct config = new TitleBarStruct();
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.component_prewarning_title_switch_layout, null);
        Button prewarnButton = (Button) titleView.findViewById(R.id.prewarn);
        Button shortWarnButton = (Button) titleView.findViewById(R.id.shortwarn);
        prewarnButton.setTextColor(ThemeManager.getColor(getContext(), R.color.prewarning_title_text_color));
        prewarnButton.setBackgroundResource(R.drawable.prewarning_title_left_selector);

        shortWarnButton.setTextColor(ThemeManager.getColor(getContext(), R.color.prewarning_title_text_default));
        shortWarnButton.setBackgroundResource(R.drawable.prewarning_title_right_selector);

        shortWarnButton.setOnClickListener(new unnamed.AlertSwitchClick(this));

        config.setMiddleView(titleView);
        String lessCondition = getContext().getResources().getString(R.string.prewarning_condition_small_name);
        config.setRightView(TitleBarViewFactory.createTitleView(getContext(), lessCondition, 1, new ToggleConditionClick()));
        return config;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem arg0) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    /**
     * A table reply becomes parallel data and colour arrays in fieldIds order, with the view
     * update posted to the UI thread. A text reply with content becomes a short toast. Other
     * message types are ignored, and this method releases no instance id.
     */
    @Override
    public void receive(StuffBaseStruct msg) {
        if (msg instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) msg;
            String[][] datas = new String[fieldIds.length][];
            int[][] colors = new int[fieldIds.length][];
            for (int i = 0; i < fieldIds.length; i++) {
                // Id 4 is read from ext data as a single string. Its colour is set to -1, which
                // colorForCode maps to the normal text colour.
                if (fieldIds[i] == 4) {
                    datas[i] = new String[1];
                    Object result = table.getExtData(fieldIds[i]);
                    if (result != null) {
                        datas[i][0] = result.toString();
                    }
                    colors[i] = new int[1];
                    colors[i][0] = -1;
                } else {
                    datas[i] = table.getData(fieldIds[i]);
                    colors[i] = table.getDataColor(fieldIds[i]);
                }
            }
            post(new PrewarningDataUpdater(datas, colors));
        } else if (msg instanceof StuffTextStruct) {
            String message = ((StuffTextStruct) msg).getContent();
            if (message != null && message.length() > 0) {
                post(new ShowToastTask(message));
            }
        }
    }



    /**
     * Maps a quote colour code to a theme colour. -1 gives textColor1 and -16711936 gives the
     * green resource. Every other code, 0 included, gives the red resource.
     */
    private int colorForCode(int code) {
        if (code == -1) {
            return ThemeManager.getColor(getContext(), R.color.prewarning_less_condition_textColor1);
        } else if (code == -16711936) {
            return ThemeManager.getColor(getContext(), R.color.prewarning_item_text_green);
        } else {
            return ThemeManager.getColor(getContext(), R.color.prewarning_item_text_red);
        }
    }

    /**
     * For a temporary user, the first call opens the activity given by EQGotoActivityAction(1, 0,
     * false) and fetches nothing; the second and later calls fetch quotes. For example, calls 1, 2
     * and 3 give open, fetch, fetch. Any other user fetches on every call.
     */
    @Override
    public void request() {
        if (MiddlewareProxy.isUserInfoTemp()) {
            requestCount++;
            if (requestCount == 1) {
                MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
            } else {
                requestStockInfo();
            }
        } else {
            requestStockInfo();
        }
    }

    public int OnNotifyProcess(String type) {
        return 0;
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
    public void onPageFinishInflate() {
    }

    /**
     * Hides the keyboard when the page leaves, so it does not stay over the next page.
     */
    @Override
    public void onBackground() {
        if (keyboard != null) {
            keyboard.hideSoftKeyboard();
        }
    }

    @Override
    public void onForeground() {
        // The theme is applied before the tip is hidden and the rows are locked, and this order is
        // repeated on every return to the page.
        applyTheme();
        bindClicks();
        hideTip();
        // Before parseRuntimeParam has built conditions, there is nothing to make read-only.
        setEditable(false);// 默认不能编辑
        // The rows and their keyboard are built from the runtime param, while the page before is still the
        // current one; the keyboard goes with this page, which removes it with itself.
        if (keyboard != null) {
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboard);
        }
    }

    /**
     * Switches every row's content between editable and read-only. Before loadConditions has run
     * there are no rows to change.
     */
    private void setEditable(boolean editble) {
    	if (conditions == null) {
    		return;
    	}
    	for (int i = 0; i < conditions.size(); i++) {
        	conditions.get(i).setConditionContentEditable(editble);
        }
    }

    private void hideTip() {
        tipText.setVisibility(View.GONE);
    }



    /**
     * Releases the page's own instance id, the keyboard and the ids of both request objects. It
     * then empties the rows and the quote container; conditions stays non-null but empty
     * afterwards.
     */
    @Override
    public void onRemove() {
        InstanceIdManager.releaseInstanceId(this);
        if (keyboard != null) {
            keyboard.onRemove();
        }
        if (alarmRequest != null) {
            InstanceIdManager.releaseInstanceId(alarmRequest);
        }

        if (orderRequest != null) {
            InstanceIdManager.releaseInstanceId(orderRequest);
        }
        if (conditions != null) {
        	conditions.clear();
        }
        if (conditionList != null) {
        	conditionList.removeAllViews();
        }
        hangqingContainer.removeAllViews();
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only a stock info payload sets the stock. A null name shows a debug dialog and leaves
        // the condition list unbuilt.
        if (param != null && param.getValue() instanceof EQBasicStockInfo) {
            EQBasicStockInfo info = (EQBasicStockInfo) param.getValue();
            // The constructor's order is (code, name, market), so StockInfo.code receives
            // mStockName and StockInfo.name receives mStockCode. The rest of the class reads
            // getName() as the stock code.
            stockInfo = new StockInfo(info.mStockName, info.mStockCode, info.mMarket);
            if (stockInfo.getName() == null) {
                LogUtils.showDebugDialog("PrewraningAddCondition -> parseRuntimeParam null of error");
            } else {
            	// If the market is missing it is looked up from the name, because both the quote
            	// layout and PrewarningConditions depend on it.
            	if (stockInfo.getMarket() == null) {
            		// The lookup uses getName(), which holds the stock code.
            		String stockMarket = MiddlewareProxy.getStockMarket(stockInfo.getName());
            		stockInfo.setMarket(stockMarket);
				}
            	hangqingContainer.loadHangqingLayout(stockInfo.getMarket());
                loadConditions();
            }
        }
    }

    /**
     * Holds the page's stock. Code, name and market come from the runtime param, and of the
     * numeric fields only price is written in this class, by PrewarningDataUpdater.
     */
    public static class StockInfo {
        private double high;
        private double low;
        private String code;
        private String name;
        private double price;
        private String market;

        public StockInfo(String code, String name, String market) {
            this.code = code;
            this.name = name;
            this.market = market;
        }

        /**
         * Leaves market null. parseRuntimeParam fills in a missing market before anything depends
         * on it.
         */
        public StockInfo(String code, String name) {
            this.code = code;
            this.name = name;
        }

        /**
         * @return the code
         */
        public String getCode() {
            return code;
        }

        /**
         * @param code
         *            the code to set
         */
        public void setCode(String code) {
            this.code = code;
        }

        /**
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * @param name
         *            the name to set
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * @return the high
         */
        public double getHigh() {
            return high;
        }

        /**
         * @param high
         *            the high to set
         */
        public void setHigh(double high) {
            this.high = high;
        }

        /**
         * @return the low
         */
        public double getLow() {
            return low;
        }

        /**
         * @param low
         *            the low to set
         */
        public void setLow(double low) {
            this.low = low;
        }

        /**
         * @return the price
         */
        public double getPrice() {
            return price;
        }

        /**
         * @param price
         *            the price to set
         */
        public void setPrice(double price) {
            this.price = price;
        }

        /**
         * @return the market
         */
        public String getMarket() {
            return market;
        }

        /**
         * @param market
         *            the market to set
         */
        public void setMarket(String market) {
            this.market = market;
        }
    }



    public class ConditionEntry {
        private String label;

        private int type;

        private String unit;

        /**
         * @return the label
         */
        public String getLabel() {
            return label;
        }

        /**
         * @return the type
         */
        public int getType() {
            return type;
        }

        /**
         * @return the unit
         */
        public String getUnit() {
            return unit;
        }
    }

    /**
     * Every tab tap needs a logged-in user; otherwise it shows the login dialog and the tab is not
     * changed. Each branch acts only when the tap switches tabs, so tapping the tab that is
     * already selected does nothing.
     */
    @Override
    public void onClick(View v) {
    	if(!isUserLoggedIn()){
    		showLoginDialog();
    		return;
    	}
        // 选择了推送提醒
        if (v == leftTab) {
            if (selectedTab == 1) {
                selectedTab = 0;
                leftTab.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                        R.drawable.prewarning_less_condition_button_pushbg_on));
                leftTab.setTextColor(getResources().getColor(R.color.prewarning_less_condition_textColor_onbg));
                rightTab.setTextColor(ThemeManager.getColor(getContext(), R.color.prewarning_less_condition_textColor2));
                rightTab.setBackgroundResource(R.drawable.common_transparent_button);
                // The push settings are shown only while the push tab is selected. The SMS branch
                // below hides them.
                pushSettingLayout.setVisibility(View.VISIBLE);
            }
            // 选择了短信提醒
        } else if (v == rightTab) {
            if (selectedTab == 0) {
                UserInfo info = MiddlewareProxy.getUserInfo();
                String token = null;
                if (info != null) {
                    token = info.getPhoneNum();
                }
                // SMS alerts need a bound phone number. Without one the help page opens and the tab
                // stays on push.
                if (token != null && !"".equals(token)) {
                    selectedTab = 1;
                    
                    leftTab.setTextColor(ThemeManager.getColor(getContext(), R.color.prewarning_less_condition_textColor2));
                    leftTab.setBackgroundResource(R.drawable.common_transparent_button);
                    rightTab.setTextColor(getResources().getColor(R.color.prewarning_less_condition_textColor_onbg));
                    rightTab.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                            R.drawable.prewarning_less_condition_button_pushbg_on));
                    pushSettingLayout.setVisibility(View.GONE);
                } else {
                    openHelpPage();
                }
            }
        }

    }

    /**
     * Row 0 is parsed as the current price; the rows are shown in the quote container, in their colours.
     */
    class PrewarningDataUpdater implements Runnable {
        private String[][] datas;

        private int[][] colors;

        public PrewarningDataUpdater(String[][] datas, int[][] colors) {
            this.datas = datas;
            this.colors = colors;
        }

        @Override
        public void run() {
            // Quotes that arrive before a stock is set are dropped.
            if (stockInfo == null) {
                return;
            }
            if (datas[0] != null && datas[0].length > 0 && datas[0][0] != null) {
                // An unparsable price is logged and the previous price is kept, but the rows and
                // the quote view are still refreshed.
                try {
                    stockInfo.setPrice(Double.parseDouble(datas[0][0]));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            applyStockInfo(stockInfo);
            String[] values = new String[datas.length];
            int[] textColors = new int[datas.length];
            // A missing data array gives a null value, and a missing colour array gives -1. For
            // example, datas[2] = null with colors[2] = null shows null in textColor1.
            for (int i = 0; i < datas.length; i++) {
                values[i] = datas[i] != null && datas[i].length > 0 ? datas[i][0] : null;
                textColors[i] = colorForCode(colors[i] != null && colors[i].length > 0 ? colors[i][0] : -1);
            }
            hangqingContainer.showQuote(values, textColors);
        }

    }

    class ShowToastTask implements Runnable {
        private String message;

        public ShowToastTask(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts only while the dialog is showing. It dismisses the dialog and then runs the same
     * go-activity action that request() uses for a temporary user.
     */
    class ConfirmDismissClick implements View.OnClickListener {

        private Dialog dialog;

        public ConfirmDismissClick(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
            }
        }
    }

    class DismissDialogClick implements View.OnClickListener {

        private Dialog dialog;

        public DismissDialogClick(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
        	if(dialog.isShowing()){
        		dialog.dismiss();
        	}
        }
    }

    /**
     * Scrolls to the field's getY(). scrollToView posts this 100 ms after the first keyboard show
     * following a rebuild.
     */
    class ShowConditionViewTask implements Runnable{
    	private View view;
    	
    	public ShowConditionViewTask(View view) {
    		this.view = view;
    	}

		@Override
		public void run() {
			scrollView.scrollTo(0, (int) view.getY());
		}
    }

    /**
     * Does the same scroll as ShowConditionViewTask, posted at 200 ms so the scroll is applied a
     * second time.
     */
    class RefreshConditionViewTask implements Runnable{
    	private View view;
    	
    	public RefreshConditionViewTask(View view) {
    		this.view = view;
    	}
		
		@Override
		public void run() {
			scrollView.scrollTo(0, (int) view.getY());
		}
    }

    /**
     * A tap without a logged-in user goes back a page instead of opening the login dialog that the
     * tab buttons show.
     */
    class ToggleConditionClick implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
            if (!isUserLoggedIn()) {
                openDefaultPageAction();
                return;
            }
            submitCondition();
		}
    }

    /**
     * Goes back one step through openDefaultPageAction.
     */
    class AlertSwitchClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
            openDefaultPageAction();
		}
    }

    /**
     * Only dismisses the dialog. The open_push value is not changed here, so each new push
     * submission shows the dialog again for as long as that value is false.
     */
    class EnablePushClick implements View.OnClickListener{
        	
        private Dialog dialog;

		public EnablePushClick(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * The user a cached alert setting belongs to (added: StockPricePreWarningTemplate keeps one and
     * hands it back only while that user is signed in).
     */
    public static class PreWarningUserInfoMode {
        private String username;

        public PreWarningUserInfoMode(String username) {
            this.username = username;
        }

        public String getUsername() {
            return username;
        }
    }
}
