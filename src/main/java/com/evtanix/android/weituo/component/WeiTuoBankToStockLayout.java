/*
 * Implements a transfer form with a bank list, an amount field, bank and deal password fields and
 * a submit button, all typed through a custom soft keyboard. request() asks the server for the
 * page's control data. receive() wraps each reply in a Message for a handler on the main looper,
 * and the static dispatch methods let that handler and the listener helpers reach the private
 * logic: applyControlFlags hides rows and fills the bank list, and handleServerMessage shows
 * dialogs. Submit checks the visible fields and sends a transfer request. The forgot-password link
 * instead opens WeiTuoBank2StockQueryDialogView in a dialog, or sends a funds query directly.
 * Every click does nothing until a bank list has arrived, because handleClick requires
 * selectedIndex and spinner to be set.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import unnamed.DialogFactory;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.InstanceIdManager;
import unnamed.LayoutHandler;
import unnamed.PasswordDialogDismissListener;
import unnamed.TouchListener;
import unnamed.ImeKeyListener;
import unnamed.ImeFocusListener;
import unnamed.ErrorDialogClickListener;
import unnamed.ServerDialogConfirmListener;
import unnamed.ServerDialogCancelListener;
import unnamed.PasswordDialogClickListener;
import unnamed.PasswordDialogImeListener;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.SafeDialog;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

public class WeiTuoBankToStockLayout extends WeiTuoActionbarFrame implements View.OnClickListener,
                                                 PopupWindow.OnDismissListener,
                                                 NetWorkClinet, HexinSpinnerExpandView.SpinnerExpandListener {

    // 标题下拉
    private TextView selectedText;
    private EditText dealPwdEdit;// 交易密码输入框
    private EditText amountEdit;// 数量输入框
    private EditText bankPwdEdit;// 银行密码
    private View dealPwdRow;// 交易密码行
    private RelativeLayout spinnerLayout;
    private View dividerLayout1, dividerLayout2, dividerLayout3,
            dividerLayout4, dividerLayout5, dividerLayout6;// 分隔线
    private View amountRow;// 划款数量行
    private Button submitButton;// 提交按钮
    // 当前实例的唯一ID
    private int instanceId = -1;
    private View hintRow;
    private TextView forgetPwdLink;// 忘记密码链接
    private TextView messageText;
    /**
     * Holds the last raw bank-list text that was applied, so a repeated identical reply does not
     * rebuild the list or reset the selection.
     */
    private String lastMessage;
    /**
     * Created in showSpinner; onItemClick dismisses it and assumes it exists.
     */
    private PopupWindow pop;
    /**
     * Index into spinner of the chosen bank, -1 until a list arrives. It is sent as the first
     * control value in both request bodies.
     */
    private int selectedIndex = -1;// 资金账号
    /**
     * Bank entries split on newlines from the server text; null until the first list.
     */
    private String[] spinner = null;
    private HexinSpinnerExpandView spinnerExpandView;
    private View bankPwdRow;// 银行密码行
    /**
     * This flag and dealPwdRequired start true and are only cleared, when the server marks the
     * matching control hidden. Together they decide whether the password dialog opens and what it
     * must contain.
     */
    private boolean bankPwdRequired = true;
    private boolean dealPwdRequired = true;
    /**
     * Null before onForeground and after onRemove; callers check for null before hiding it.
     */
    private HexinCommonSoftKeyboard hxKeyboard;
    /**
     * Control ids read from every control reply, in this order; the cases in applyControlFlags
     * label each one.
     */
    private static final int[] ctrls = { 0x74, 0x60, 0x61, 0x67, 0x78,
            0x68 };

    /**
     * Bound to the main looper, so view updates from replies run on the UI thread whatever thread
     * calls receive().
     */
    private Handler handler = new LayoutHandler(
            WeiTuoBankToStockLayout.this, Looper.getMainLooper());

    // 以下静态方法供外部回调类调用
    public static int dispatchScrollForView(WeiTuoBankToStockLayout layout, View view) {
        // These static methods are bridges for helper classes that hold this layout; each forwards
        // to the matching private member.
        return layout.scrollForView(view);
    }

    public static HexinCommonSoftKeyboard getKeyboard(WeiTuoBankToStockLayout layout) {
        // May return null before onForeground or after onRemove.
        return layout.hxKeyboard;
    }

    public static void dispatchScrollUp(WeiTuoBankToStockLayout layout, int distance) {
        layout.scrollUp(distance);
    }

    public static void dispatchImeAction(WeiTuoBankToStockLayout layout, int keycode, View view) {
        layout.handleImeAction(keycode, view);
    }

    public static void dispatchControlFlags(WeiTuoBankToStockLayout layout, StuffCtrlStruct result) {
        layout.applyControlFlags(result);
    }

    public static void dispatchServerMessage(WeiTuoBankToStockLayout layout, StuffTextStruct result) {
        layout.handleServerMessage(result);
    }

    public static void dispatchPageAction(WeiTuoBankToStockLayout layout) {
        layout.sendPageAction();
    }

    public static int getInstanceIdOf(WeiTuoBankToStockLayout layout) {
        // This calls getInstanceid, which allocates an id through InstanceIdManager on each call
        // rather than just reading the field.
        return layout.getInstanceid();
    }

    public WeiTuoBankToStockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoBankToStockLayout(Context context) {
        this(context, null);
    }

    /**
     * 设置主题颜色
     */
    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.dialog_framelayout_bg));

        // 字体主色，也是下拉框字体、资金余额、标题栏字体与转账金额标题色（灰 #999999 与蓝在行底、页底上读不清）
        int mainColor = ThemeManager
                .getColor(getContext(), R.color.new_gray33);
        // 分割行颜色
        int dividerColor = ThemeManager.getColor(getContext(),
                R.color.hxfb_line_color);
        // 下拉框背景
        int listviewBgColor = ThemeManager.getColor(getContext(),
                R.color.new_gray_select_bg);
        // 输入框hint颜色
        int editCursorColor = ThemeManager.getColor(getContext(),
                R.color.new_gray77);

        spinnerLayout.setBackgroundColor(listviewBgColor);
        bankPwdEdit.setHintTextColor(editCursorColor);
        bankPwdEdit.setTextColor(mainColor);
        dealPwdEdit.setHintTextColor(editCursorColor);
        dealPwdEdit.setTextColor(mainColor);
        amountEdit.setHintTextColor(editCursorColor);
        amountEdit.setTextColor(mainColor);
        submitButton.setTextColor(mainColor);
        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.red_button_bg));
        forgetPwdLink.setTextColor(ThemeManager.getColor(getContext(),
                R.color.new_blue));
        // setFlags replaces the whole flag set rather than adding
        // to it.
        forgetPwdLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        ((TextView) findViewById(R.id.tv_bank)).setTextColor(mainColor);
        ((TextView) findViewById(R.id.tv_enableAmount))
                .setTextColor(mainColor);
        ((TextView) findViewById(R.id.tv_bank_bal)).setTextColor(mainColor);
        ((TextView) findViewById(R.id.bank_password_tip)).setTextColor(mainColor);
        ((TextView) findViewById(R.id.deal_password_tip)).setTextColor(mainColor);
        ((TextView) findViewById(R.id.tv_amount)).setTextColor(mainColor);

        amountRow
                .setBackgroundColor(listviewBgColor);
        bankPwdRow.setBackgroundColor(listviewBgColor);
        dealPwdRow.setBackgroundColor(listviewBgColor);

        dividerLayout1.setBackgroundColor(dividerColor);
        dividerLayout2.setBackgroundColor(dividerColor);
        dividerLayout3.setBackgroundColor(dividerColor);
        dividerLayout4.setBackgroundColor(dividerColor);
        dividerLayout5.setBackgroundColor(dividerColor);
        dividerLayout6.setBackgroundColor(dividerColor);
        selectedText.setTextColor(mainColor);
    }

    /**
     * 绑定View
     */
    private void bindViews() {
        spinnerLayout = (RelativeLayout) findViewById(R.id.spinner_layout);
        spinnerLayout.setOnClickListener(this);

        bankPwdEdit = (EditText) findViewById(R.id.weituo_bank_password);
        dealPwdEdit = (EditText) findViewById(R.id.weituo_deal_password);
        amountEdit = (EditText) findViewById(R.id.amount);
        submitButton = (Button) findViewById(R.id.submit);

        amountRow = findViewById(R.id.amount_row);
        hintRow = findViewById(R.id.bank_hint_layout);
        bankPwdRow = findViewById(R.id.bank_password_linearlayout);

        dealPwdRow = findViewById(R.id.deal_password_linearlayout);
        forgetPwdLink = (TextView) findViewById(R.id.tv_forget_password);
        forgetPwdLink.setOnClickListener(this);

        messageText = (TextView) findViewById(R.id.message);

        // The dividers are cast to TextView, so the layout must declare them as TextView or a
        // subclass; otherwise a ClassCastException is thrown.
        dividerLayout1 = (TextView) findViewById(R.id.dividerLayout1);
        dividerLayout2 = (TextView) findViewById(R.id.dividerLayout2);
        dividerLayout3 = (TextView) findViewById(R.id.dividerLayout3);
        dividerLayout4 = (TextView) findViewById(R.id.dividerLayout4);
        dividerLayout5 = (TextView) findViewById(R.id.dividerLayout5);
        dividerLayout6 = (TextView) findViewById(R.id.dividerLayout6);

        selectedText = (TextView) findViewById(R.id.selected);
        submitButton.setOnClickListener(this);
        // Touch events for the whole layout go to a TouchListener that receives this layout.
        setOnTouchListener(new TouchListener(
                WeiTuoBankToStockLayout.this));
    }

    /**
     * 初始化键盘
     */
    private void initKeyboard() {
        // A keyboard is rebuilt only when none exists or the current one reports no listeners, so
        // repeated onForeground calls reuse a keyboard that is still wired up.
        if (hxKeyboard == null || hxKeyboard != null && !hxKeyboard.isListenersExist()) {
            hxKeyboard = new HexinCommonSoftKeyboard(getContext());

            // The amount field uses keyboard type value 2, and both password fields use 7.
            HexinCommonSoftKeyboard.HexinEditTextHolder amountField = new HexinCommonSoftKeyboard.HexinEditTextHolder(amountEdit, 2);// 划款数量输入框
            hxKeyboard.registeEditToKeyboard(amountField);

            HexinCommonSoftKeyboard.HexinEditTextHolder bankPwdField = new HexinCommonSoftKeyboard.HexinEditTextHolder(bankPwdEdit, 7);// 银行密码
            hxKeyboard.registeEditToKeyboard(bankPwdField);

            HexinCommonSoftKeyboard.HexinEditTextHolder dealPwdField = new HexinCommonSoftKeyboard.HexinEditTextHolder(dealPwdEdit, 7);// 交易密码输入框
            hxKeyboard.registeEditToKeyboard(dealPwdField);

            // Both listeners receive this layout, which they can act on through the static
            // bridges, such as dispatchImeAction and dispatchScrollForView.
            ImeKeyListener imeKeyListener = new ImeKeyListener(
                    WeiTuoBankToStockLayout.this);
            hxKeyboard.registeHexinEditAndSoftKeyboardListener(imeKeyListener);

            ImeFocusListener focusListener = new ImeFocusListener(
                    WeiTuoBankToStockLayout.this);
            hxKeyboard.registeOnKeyboardListener(focusListener);

            MiddlewareProxy.registeHexinKeyboardToCurrentPage(hxKeyboard);
        }
    }

    /**
     * 计算维护需要移动的距离
     *
     * @param viewId
     * @return
     */
    private int computeScrollOffset(int viewId) {
        // Returns how far to scroll so the area below the submit button grows to four rows of
        // zoom_6 plus 10 px, capped by the room above the target view. It returns 0 when the
        // view's global top is negative.
        int distanceOfScroll = 0;

        View viewNeedToShow = findViewById(viewId);
        Rect globleRect = new Rect();
        viewNeedToShow.getGlobalVisibleRect(globleRect);
        if (globleRect.top >= 0) {
            int titleBarHeight = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.zoom_3) + 5;

            int btmPadding = getContext().getResources().getDimensionPixelSize(
                    R.dimen.titlestruct_height);

            Rect viewRect = new Rect();
            if (MiddlewareProxy.getUiManager() != null) {
                Activity activity = MiddlewareProxy.getUiManager().getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.getWindow().getDecorView()
                            .getWindowVisibleDisplayFrame(viewRect);
                }
            }
            int statusBarheight = HexinUtils
                    .getStatusBarHeight(getContext());
            // This is the room above the view before it would pass under the status bar, the title
            // bar (zoom_3 plus 5) and the title struct height.
            int btmLeftBound = globleRect.top - titleBarHeight - statusBarheight - btmPadding;

            Rect globleRect2 = new Rect();
            submitButton.getGlobalVisibleRect(globleRect2);

            // Space between the submit button's bottom and the visible window bottom. viewRect
            // stays empty when no live activity exists, which makes this negative, so the cap
            // below then decides the result.
            int btmBound = viewRect.bottom - globleRect2.bottom;
            int linePerItem = getResources()
                    .getDimensionPixelSize(R.dimen.zoom_6);
            // Example: zoom_6 = 40 and btmBound = 100 give 170 - 100 = 70. With room above of 305,
            // the method scrolls 70. With btmBound = 300 the need is -130, so it returns 0. With
            // room above of only 50, it scrolls 50.
            int distanceNeedToBtmBound = (linePerItem * 4 + 10) - btmBound;

            if (distanceNeedToBtmBound < btmLeftBound) {
                if (distanceNeedToBtmBound > 0) {
                    distanceOfScroll = distanceNeedToBtmBound;
                }
            } else {
                distanceOfScroll = btmLeftBound;
            }
        }
        return distanceOfScroll;
    }

    /**
     * 上移到合适位置
     *
     * @param i
     */
    private void scrollUp(int i) {
        // The x delta is this view's left edge, zero when it sits at its parent's left. The
        // negative y scrolls content back down, reversing a scrollForView of the same size.
        int offset = this.getLeft();
        scrollBy(offset, -i);
    }

    /**
     * 滚动
     *
     * @param view
     * @return 滚动距离
     */
    private int scrollForView(View view) {
        int distanceOfScroll = 0;
        if (view == bankPwdEdit || view == amountEdit || view == dealPwdEdit) {
            distanceOfScroll = computeScrollOffset(view.getId());
            // The distance is returned so the same value can later be passed to scrollUp to undo
            // it. Views other than the three inputs are never scrolled and give 0.
            scrollBy(this.getLeft(), distanceOfScroll);
        }
        return distanceOfScroll;
    }

    /**
     * 处理软键盘Action事件
     *
     * @param keycode
     */
    private void handleImeAction(int keycode, View view) {
        // Only the forward key (-101) acts. From the bank field, it submits when the deal row is
        // hidden and otherwise moves to the deal field. From the deal field, it submits. The
        // amount field gets no action here.
        switch (keycode) {
        case -101:// 前进按钮
            if (view == bankPwdEdit && dealPwdRow.getVisibility() == View.GONE) {
                // This goes through handleClick, so it passes the same bank-list gate and field
                // checks as a tap on submit.
                handleClick(submitButton);
            } else if (view == bankPwdEdit
                    && dealPwdRow.getVisibility() == View.VISIBLE) {
                dealPwdEdit.requestFocus();
            } else if (view == dealPwdEdit) {
                handleClick(submitButton);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        // These starting IME actions assume every row is visible; applyControlFlags changes them
        // once rows are hidden.
        amountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        bankPwdEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        dealPwdEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        dealPwdEdit.setImeActionLabel(getResources().getString(
                R.string.weituo_bank_enter), EditorInfo.IME_ACTION_DONE);
    }

    /**
     * 清空用户输入
     */
    private void clearInputs() {
        bankPwdEdit.setText("");
        amountEdit.setText("");
        dealPwdEdit.setText("");
    }

    /**
     * 发送页面事件
     */
    private void sendPageAction() {
        // Within this class it is reached only through dispatchPageAction.
        MiddlewareProxy.executorAction(new EQGotoPageNaviAction(1, 2621, 1829));
    }

    /**
     * 弹出信息
     *
     * @param data
     */
    private void showMessageDialog(String data) {
        // Error code 0 is passed to the dialog's click listener.
        showConfirmDialog(null, data, 0);

    }

    /**
     * 弹出确定对话框
     *
     * @param title
     * @param data
     */
    private void showConfirmDialog(String title, String data, int errorcode) {
        // Null or empty text shows nothing. A null or empty title falls back to the default one.
        // The confirm button's listener receives errorcode, so the code controls what happens
        // after the user confirms.
        if (data != null && !"".equals(data)) {
            if ((title == null || "".equals(title))) {
                title = getResources().getString(R.string.dialog_default_title);
            }
            String confirm = getResources().getString(
                    R.string.button_confirm);
            Dialog dialog = DialogFactory.createSingleButtonDialog(
                    getContext(), title, data, confirm);
            View confirmBtn = dialog
                    .findViewById(R.id.btn_left);
            confirmBtn.setOnClickListener(new ErrorDialogClickListener(
                    WeiTuoBankToStockLayout.this, dialog, errorcode));
            dialog.show();
        }
    }

    /**
     * 显示服务器错误提示信息
     *
     * @param errorResponse
     */
    private void showServerDialog(StuffTextStruct errorResponse) {
        // A null response shows nothing. The left button is wired to the confirm listener and the
        // right button to the cancel listener.
        if (errorResponse != null) {
            String cancel = getResources().getString(
                    R.string.button_cancel);
            String confirm = getResources().getString(
                    R.string.button_confirm);
            String title = getResources().getString(
                    R.string.prompt_text);
            Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(),
                    title, errorResponse.getContent(), cancel, confirm);
            View confirmBtn = dialog
                    .findViewById(R.id.btn_left);
            confirmBtn.setOnClickListener(new ServerDialogConfirmListener(
                    WeiTuoBankToStockLayout.this, dialog));
            View cancleBtn = dialog
                    .findViewById(R.id.btn_right);
            cancleBtn
                    .setOnClickListener(new ServerDialogCancelListener(
                            WeiTuoBankToStockLayout.this, dialog));
            dialog.show();
        }
    }

    @Override
    public void onForeground() {
        // applyTheme runs before initKeyboard on every foreground. initKeyboard keeps a keyboard
        // that still has listeners, so only the theme is refreshed each time.
        applyTheme();
        initKeyboard();
    }

    @Override
    public void onRemove() {
        // Releases this layout's id in InstanceIdManager, and drops the keyboard so the next
        // onForeground builds a new one.
        InstanceIdManager.releaseInstanceId(this);
        hxKeyboard = null;
    }

    @Override
    public void parseRuntimeParam(EQParam data) {
        // Only a StuffTextStruct value shows a dialog; null data or any other value is ignored.
        // Unlike handleServerMessage, id 3010 does not clear inputs here, and 3014 does not get
        // the two-button dialog.
        Object obj = null;
        if (data != null) {
            obj = data.getValue();
        }
        if (obj instanceof StuffTextStruct) {
            StuffTextStruct result = (StuffTextStruct) obj;
            String message = result.getContent();
            String caption = result.getCaption();
            int errorCode = result.getId();
            showConfirmDialog(caption, message, errorCode);
        }
    }

    @Override
    public void receive(StuffBaseStruct data) {
        // receive only wraps the data. Control data is sent as what 2 and text as what 1, and
        // other struct types are dropped. Views change only when the handler processes the
        // message.
        if (data instanceof StuffCtrlStruct) {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = data;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        } else if (data instanceof StuffTextStruct) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = data;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 设置控件显示状态
     *
     * @param result
     */
    private void applyControlFlags(StuffCtrlStruct result) {
        // For each id in ctrls, bit 0x08000000 of its control type means hide. Rows and their
        // dividers become GONE, and the two Required flags are cleared for their ids. Otherwise
        // only 0x74 and 0x68 apply content. Rows hidden here are never made visible again in this
        // class.
        if (result != null) {
            for (int i = 0, n = ctrls.length; i < n; i++) {
                boolean hide = (result.getCtrlType(ctrls[i]) & 0x08000000) == 0x08000000;
                if (hide) {
                    switch (ctrls[i]) {
                    case 0x74:// 划款银行
                        spinnerLayout.setVisibility(View.GONE);
                        dividerLayout1.setVisibility(View.GONE);
                        break;
                    case 0x60:// 银行密码
                        bankPwdRow.setVisibility(View.GONE);
                        dividerLayout4.setVisibility(View.GONE);
                        break;
                    case 0x61:// 交易密码
                        dealPwdRow.setVisibility(View.GONE);
                        dividerLayout5.setVisibility(View.GONE);
                        break;
                    case 0x67:// 是否需要银行密码
                        bankPwdRequired = false;
                        break;
                    case 0x68:// 划款数量
                        hintRow.setVisibility(View.GONE);
                        dividerLayout3.setVisibility(View.GONE);
                        break;
                    case 0x78:// 是否需要交易密码
                        dealPwdRequired = false;
                        break;
                    default:
                        break;
                    }
                } else {
                    // 接口返回的有数据才会更新，若没有更新，就不变
                    String data = result.getCtrlContent(ctrls[i]);
                    switch (ctrls[i]) {
                    case 0x74:// 划款银行
                        // The list is rebuilt only when the text differs from lastMessage, and
                        // null text is skipped. Example: "A\nB" gives the entries A and B, shows A
                        // and resets selectedIndex to 0.
                        if ((lastMessage != null && !lastMessage.equals(data))
                                || lastMessage == null) {
                            if (data != null) {
                                lastMessage = data;
                                String[] spinner = data.split("\n");
                                setSpinnerItems(spinner);
                            }
                        }
                        break;
                    case 0x68:// 划款数量
                        if (data != null && !"".equals(data)) {
                            try {
                                // Takes the text between the first and second newline:
                                // "x\nHint\ny" gives "Hint". With fewer than two newlines, end is
                                // -1, so substring throws and the catch leaves the message view
                                // unchanged. The literal text "null" is also skipped.
                                int start = data.indexOf('\n');
                                int end = data.indexOf('\n', start + 1);
                                String preMessage = data.substring(start + 1,
                                        end);
                                if (preMessage != null
                                        && !"null".equals(preMessage)) {
                                    String message = String.format("%s",
                                            preMessage);
                                    // The whole hint is coloured new_blue. Showing it hides the
                                    // forgot-password link.
                                    SpannableStringBuilder stringBuilder = buildColoredText(
                                            message, 0, message.length(),
                                            R.color.new_blue);
                                    messageText.setText(stringBuilder);
                                    messageText.setVisibility(View.VISIBLE);
                                    forgetPwdLink.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                // 数据格式不符时忽略
                            }
                        }
                        break;
                    default:
                        break;
                    }
                }
            }
            // The last visible password field gets the Done action and the enter label: the deal
            // field when its row shows, otherwise the bank field. When the deal row shows, the
            // bank field is set back to Next.
            if (dealPwdRow.getVisibility() == View.VISIBLE) {
                dealPwdEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                dealPwdEdit.setImeActionLabel(getResources().getString(
                        R.string.weituo_bank_enter), EditorInfo.IME_ACTION_DONE);
                bankPwdEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            } else if (bankPwdRow.getVisibility() == View.VISIBLE) {
                bankPwdEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                bankPwdEdit.setImeActionLabel(getResources().getString(
                        R.string.weituo_bank_enter), EditorInfo.IME_ACTION_DONE);
            }
        }
    }

    /**
     * 处理服务器的消息
     *
     * @param result
     */
    private void handleServerMessage(StuffTextStruct result) {
        if (result != null) {
            // Id 3014 gets the two-button dialog. Id 3010 clears all three inputs before the
            // single-button dialog. Any other id shows only the single-button dialog.
            if (result.getId() == 3014) {// 确定取消
                showServerDialog(result);
            } else {
                String data = result.getContent();
                String caption = result.getCaption();
                int errorCode = result.getId();
                if (errorCode == 3010) {
                    clearInputs();
                }
                showConfirmDialog(caption, data, errorCode);
            }
        }
    }

    /**
     * 返回SpannableStringBuilder
     *
     * @param content
     * @param start
     * @param end
     * @param colorResId
     * @return SpannableStringBuilder
     */
    private SpannableStringBuilder buildColoredText(String content, int start, int end, int colorResId) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
                content);
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the span's end also takes the colour,
        // and text inserted at its start does not.
        stringBuilder.setSpan(new ForegroundColorSpan(ThemeManager.getColor(getContext(), colorResId)), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return stringBuilder;

    }

    /**
     * 设置下拉框数据
     *
     * @param items
     */
    private void setSpinnerItems(String[] items) {
        // A null or empty array leaves the previous list and selection unchanged; a new list
        // always selects its first entry.
        if (items != null && items.length > 0) {
            selectedIndex = 0;
            selectedText.setText(items[0]);
            spinner = items;
        }
    }

    @Override
    public void request() {
        String content = "";
        // The first request carries an empty body and a newly allocated instance id.
        MiddlewareProxy.addRequestToBuffer(2621, 1826,
                getInstanceid(), content);
    }

    private int getInstanceid() {
        // An id is allocated on every call. If the queue is full, the stack trace is printed and
        // the previous id is returned, which is -1 if none was ever allocated.
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void onClick(View view) {
        handleClick(view);
    }

    /**
     * 显示下拉框
     */
    private void showSpinner() {
        // Nothing is shown without entries. The popup is anchored below spinnerLayout, offset to
        // selectedText's left and 2 px up, and is 2 px wider than selectedText. A null bitmap
        // gives it a transparent background, and outside touches are enabled.
        if (spinner != null && spinner.length > 0) {
            spinnerExpandView = (HexinSpinnerExpandView) LayoutInflater
                    .from(getContext()).inflate(
                            R.layout.weituo_spinner_expand, null);
            spinnerExpandView.setAdapter(getContext(), spinner, 1,
                    WeiTuoBankToStockLayout.this);
            pop = new PopupWindow(spinnerLayout);
            pop.setWidth(selectedText.getWidth() + 2);
            pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 透明背景
            pop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            pop.setOutsideTouchable(true);
            pop.setFocusable(true);
            pop.setContentView(spinnerExpandView);
            pop.showAsDropDown(spinnerLayout, selectedText.getLeft(), -2);
            pop.setOnDismissListener(WeiTuoBankToStockLayout.this);
        }
    }

    /**
     * 处理点击事件 括点击提交按钮、忘记密码、选择资金账户
     *
     * @param view
     */
    private void handleClick(View view) {
        // Every click is ignored until a bank list has set selectedIndex and spinner; this
        // includes submits triggered from the keyboard.
        if (selectedIndex >= 0 && spinner != null) {
            int id = view.getId();
            if (id == R.id.spinner_layout) {
                showSpinner();
            } else if (id == R.id.submit) {
                // The keyboard is hidden before the checks, so any error dialog is not covered by
                // it.
                if (hxKeyboard != null) {
                    hxKeyboard.hideSoftKeyboard();
                }
                String enbViewData = amountEdit.getText().toString();// 划款数量
                // The checks run in order amount, bank password, deal password and stop at the
                // first visible field that is empty. Fields in hidden rows are not checked, and
                // their text, possibly empty, is sent as it is.
                if (amountRow.getVisibility() == View.VISIBLE
                        && (enbViewData == null || "".equals(enbViewData))) {
                    showMessageDialog(getResources().getString(
                            R.string.weituo_bank_alert_enbdata));
                } else {
                    String bankPwdData = bankPwdEdit.getText().toString();// 银行密码
                    if (bankPwdRow.getVisibility() == View.VISIBLE
                            && (bankPwdData == null || "".equals(bankPwdData))) {
                        showMessageDialog(getResources().getString(
                                R.string.weituo_bank_alert_bankpwd));
                    } else {
                        String dealPwdData = dealPwdEdit.getText().toString();// 密码
                        if (dealPwdRow.getVisibility() == View.VISIBLE
                                && (dealPwdData == null || "".equals(dealPwdData))) {
                            showMessageDialog(getResources().getString(
                                    R.string.weituo_bank_alert_dealpwd));
                        } else {
                            // The body holds four id/value pairs: 116 for the bank index, 96 for
                            // the bank password, 97 for the deal password and 98 for the amount,
                            // with reqctrl 6011. 116, 96 and 97 equal the ctrls entries 0x74, 0x60
                            // and 0x61. Example: index 0, "a", "b" and "100" give ctrlvalue_0=0 up
                            // to ctrlvalue_3=100.
                            String content = String
                                    .format("ctrlcount=4\r\nctrlid_0=116\r\nctrlvalue_0=%1$s\r\nctrlid_1=96\r\nctrlvalue_1=%2$s\r\nctrlid_2=97\r\nctrlvalue_2=%3$s\r\nctrlid_3=98\r\nctrlvalue_3=%4$s\r\nreqctrl=6011",
                                            selectedIndex, bankPwdData,
                                            dealPwdData, enbViewData);
                            MiddlewareProxy.request(
                                    2621,
                                    1826,
                                    getInstanceid(), content);
                        }
                    }
                }
            } else if (view == forgetPwdLink) {
                if (hxKeyboard != null) {
                    hxKeyboard.hideSoftKeyboard();
                }
                // When either password is required, a dialog collects the passwords. When neither
                // is required, the query is sent at once with empty passwords.
                if (dealPwdRequired || bankPwdRequired) {
                    showPasswordDialog();
                } else {
                    requestBankFunds("", "");
                }
            }
        }
    }

    /**
     * 发送银行资金查询请求
     */
    private void requestBankFunds(String bankPwd, String dealPwd) {
        // Three pairs: 116 for the bank index, 103 for the bank password and 120 for the deal
        // password, with reqctrl 6015. 103 and 120 equal the ctrls entries 0x67 and 0x78.
        String content = String
                .format("ctrlcount=3\r\nctrlid_0=116\r\nctrlvalue_0=%1$s\r\nctrlid_1=103\r\nctrlvalue_1=%2$s\r\nctrlid_2=120\r\nctrlvalue_2=%3$s\r\nreqctrl=6015",
                        selectedIndex, bankPwd, dealPwd);
        MiddlewareProxy
                .request(2621,
                        1826,
                        getInstanceid(), content);
    }

    /**
     * 处理交易密码弹出框的确定按钮
     *
     * @param bankPwd
     * @param dealPwd
     */
    public void handleRequestBankZJEvent(String bankPwd, String dealPwd) {
        // This checks the deal password before the bank password, the reverse of the submit order.
        // A password that is not required may be empty.
        if (dealPwdRequired && TextUtils.isEmpty(dealPwd)) {
            showMessageDialog(getResources().getString(
                    R.string.weituo_bank_alert_dealpwd));
        } else if (bankPwdRequired && TextUtils.isEmpty(bankPwd)) {
            showMessageDialog(getResources().getString(
                    R.string.weituo_bank_alert_bankpwd));
        } else {
            requestBankFunds(bankPwd, dealPwd);
        }
    }

    /**
     * 展示余额查询密码输入框
     */
    private void showPasswordDialog() {
        final String cancel = getResources().getString(
                R.string.button_cancel);
        final String confirm = getResources()
                .getString(R.string.button_confirm);
        // A new dialog view is inflated each time. showView runs before onForeground, so the
        // keyboard focuses a row that stays visible.
        WeiTuoBank2StockQueryDialogView view = (WeiTuoBank2StockQueryDialogView) LayoutInflater.from(getContext())
                .inflate(R.layout.weituo_bank_querydialog_view, null);
        String title = view.showView(bankPwdRequired, dealPwdRequired);
        final SafeDialog safeDialog = DialogFactory
                .createTwoButtonViewDialogEx(getContext(), title, view,
                        cancel, confirm, false);
        final PasswordDialogClickListener dialogButtonClickListener = new PasswordDialogClickListener(
                WeiTuoBankToStockLayout.this, safeDialog, view);
        view.setDialogOnImeActionEventCallBack(new PasswordDialogImeListener(
                WeiTuoBankToStockLayout.this, safeDialog, view));
        // One listener serves both buttons; it receives the dialog and the view so it can read the
        // passwords and close the dialog.
        safeDialog.findViewById(R.id.btn_right).setOnClickListener(
                dialogButtonClickListener);
        safeDialog.findViewById(R.id.btn_left).setOnClickListener(
                dialogButtonClickListener);
        safeDialog.setOnDismissListener(new PasswordDialogDismissListener(
                WeiTuoBankToStockLayout.this, view));
        HexinUtils.adjustHXKeyBoard(safeDialog);
        safeDialog.show();
        // This runs after show(), so the keyboard is built once the dialog is on screen.
        view.onForeground();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id, int index) {
        // Choosing the row that is already selected only closes the popup. The shown text is
        // String.valueOf of the adapter item, so a null item shows "null".
        if (selectedIndex != position) {
            selectedIndex = position;
            selectedText.setText(String.valueOf(((ListView) parent).getAdapter()
                    .getItem(position)));
        }
        pop.dismiss();
    }

    @Override
    public void onDismiss() {
        // This runs for every dismissal, including the one in onItemClick, and drops the expand
        // view so the next showSpinner inflates a new one.
        if (spinnerExpandView != null) {
            spinnerExpandView.clearData();
            spinnerExpandView = null;
        }
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // A new TitleBarStruct is returned on each call, with nothing set on it here.
        return new TitleBarStruct();
    }

}
