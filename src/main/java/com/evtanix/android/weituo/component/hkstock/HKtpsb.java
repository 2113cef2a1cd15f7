/*
 * Runs a vote-declaration form: the user types a five-character security code, picks a notice
 * number and a proposal number from pop-up lists filled by the server's reply, enters agree,
 * oppose and waiver counts, and submits. Typing the code, or receiving it from a query page
 * through parseRuntimeParam, sends a lookup request. receive then sorts replies by type: table
 * replies become the notice-to-proposal map behind the two pop-up lists, control replies become
 * the stock name, and text replies become prompts, a page jump or a confirmation dialog. The
 * confirm button checks the fields in order and sends the submission, and a confirmation reply
 * opens a two-button dialog whose OK sends the final request. Each request carries the id that
 * QueueManagement gives this view, and onRemove takes the view out of that queue.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class HKtpsb extends RelativeLayout
        implements NetWorkClinet, Component, ComponentContainer, View.OnClickListener, View.OnKeyListener, View.OnFocusChangeListener, View.OnTouchListener,
        HexinSpinnerExpandViewWeiTuo.IHexinSpinnerOnItemClickLister
{

    /**
     * Frame id sent with every request this view makes and recorded when the info dialog is
     * dismissed.
     */
    private static final int FRAMEID = 3317;
    /**
     * Page id of the stock-code lookup that handleCode sends once five characters are typed.
     */
    private static final int PAGEID_STOCKNAME = 21617;
    /**
     * Page id of the vote submission that requestTp sends after all fields pass its checks.
     */
    private static final int PAGEID_TPDIALOG = 21624;
    /**
     * Message codes for UIHandler: a control reply to show the stock name, or a check failure to
     * show in an alert.
     */
    private static final int HANDLE_DATE_CTRL = 1;
    private static final int HANDLE_DATE_ERROR = 2;
    /**
     * Page id of the final request, sent with an empty parameter string from the OK button of the
     * confirmation dialog.
     */
    private static final int PAGEID_TPCONFIRM = 21616;
    /**
     * Text-reply id that makes receive open the two-button confirmation dialog.
     */
    private static final int RETURN_CONFIRM_MSG = 3016;
    /**
     * Used both as the extra-data key for the name in table replies and as the control id for the
     * name in control replies.
     */
    public static final int STOCKNAME = 2103;

    private RelativeLayout spNoticeNum;
    private RelativeLayout spProposalNum;
    private Button find;
    private EditText etStockCode;
    private EditText etAgreeNum;
    private EditText etOppNum;
    private EditText etWaiverNum;
    private Button btnConfrim;

    /**
     * Passed with FRAMEID to the user-behaviour recorder when the info dialog closes; nothing in
     * this class changes it from 0.
     */
    private int DIALOGID_0 = 0;
    public static final String TAG = "HKtpsb";
    /**
     * Set in init from a function property and read only for single-column table replies, where it
     * decides whether repeated notice numbers are dropped.
     */
    private boolean isFilterSameGgbh;
    /**
     * Maps each notice number to its proposal numbers, built from table replies with two or more
     * columns; clear empties it before a new lookup.
     */
    private HashMap<String, ArrayList<String>> ggyaBh;
    /**
     * Notice numbers in the order they arrived; this is the list the notice pop-up shows, and an
     * index into it selects the matching entry of ggyaBh.
     */
    private ArrayList<String> ggbhList;

    /**
     * Pairs an input view with a custom keyboard and its id so that the Back key, the confirm
     * button and handleSoftKeyBoard can find and hide whichever keyboard is open.
     */
    private class EditSoftKayBoard
    {
        View view;
        int kbId;
        SoftKeyboard softKeyBoard;
    }
    private TextView tvStockName;
    private String strStockName;
    private boolean is_jzu;
    /**
     * Arms the lookup: set when the code has 2 to 4 characters or when the page is opened from a
     * query, and cleared after the lookup fires at five characters, so the same five-character
     * code does not trigger a second lookup unless the text first drops below five.
     */
    private boolean enlager = false;
    /**
     * A single empty string, so clear writes an empty value into both selector fields instead of
     * skipping them.
     */
    private String[] defaultArray = {""};
    /**
     * True while the form holds notice and proposal numbers handed over by a query page; the code
     * watcher then keeps those values for one lookup instead of clearing them.
     */
    private boolean isFrom = false;
    // 港股通投票申报 查询跳转功能
    private HKTPQueryList.ParamBean mParamBean;
    /**
     * Created in init, so messages sent before onFinishInflate are dropped by the null check in
     * receive.
     */
    private UIHandler myUIHandler;
    /**
     * One-element arrays holding the notice and proposal numbers taken from the query bean, in the
     * shape the array overload of updateSpinner expects.
     */
    private String[] ggbh = {""};
    private String[] yabh = {""};
    /**
     * The open pop-up and its list view; onHexinSpinnerItemClick dismisses popupWindow, and the
     * dismiss listener drops the list view.
     */
    HexinSpinnerExpandViewWeiTuo hexinSpinnerExpandView = null;
    PopupWindow popupWindow = null;
    /**
     * When set, the title-bar button is relabelled and its click opens a different frame with a
     * different parameter value.
     */
    private boolean showTxzz;

    /**
     * Views are not bound here; with every constructor the fields are filled in onFinishInflate
     * through init().
     */
    public HKtpsb(Context context)
    {
        super(context);
    }

    public HKtpsb(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public HKtpsb(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Empty hook; the view binding that the other methods rely on happens in the no-argument init.
     */
    public void init(Context context, AttributeSet attrs)
    {

    }

    @Override
    public void onPageFinishInflate()
    {
    }

    @Override
    public void onForeground()
    {
        initSoftKeyBoard();
        initTheme();
    }

    /**
     * Looks up each label by id and applies the theme colours, so a theme change shows up the next
     * time the page returns to the foreground.
     */
    private void initTheme()
    {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        TextView tv = (TextView) findViewById(R.id.stock_code_tv);
        tv.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

        TextView noticeNumTv = (TextView) findViewById(R.id.notice_num_tv);
        noticeNumTv.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

        TextView proposalNumTv = (TextView) findViewById(R.id.proposal_num_tv);
        proposalNumTv.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

        TextView agreeNumTv = (TextView) findViewById(R.id.agree_num_tv);
        agreeNumTv.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

        TextView oppNumTv = (TextView) findViewById(R.id.opp_num_tv);
        oppNumTv.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

        TextView waiverNumTv = (TextView) findViewById(R.id.waiver_num_tv);
        waiverNumTv.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

        etStockCode.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        etStockCode.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_bg));

        etAgreeNum.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        etAgreeNum.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_bg));

        etOppNum.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        etOppNum.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_bg));

        etWaiverNum.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        etWaiverNum.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_bg));

        tvStockName.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        btnConfrim.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.yyb_map_btn_background));

        spNoticeNum.findViewById(R.id.view_spinner_layout).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_normal));
        spProposalNum.findViewById(R.id.view_spinner_layout).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_normal));
    }

    @Override
    public void onActivity()
    {}

    @Override
    public void onRemove()
    {
        // Takes this view out of the queue that getInstanceId registers it in, so later replies
        // are no longer routed to it.
        QueueManagement.remove(this);
    }

    /**
     * Accepts a query bean from another page and prefills the form from it; any other value type
     * is ignored.
     */
    @Override
    public void parseRuntimeParam(EQParam param)
    {
        if (param != null) {
            Object obj = param.getValue();
            if (obj instanceof HKTPQueryList.ParamBean) {
                // Order matters: clear posts blank values to both selectors first, so the
                // updateSpinner calls below, posted later, leave the bean's numbers showing.
                enlager = true;
                clear(false);
                isFrom = true;
                // Kept for receive, which uses its notice number to pick the matching entry once
                // the lookup reply arrives.
                mParamBean = (HKTPQueryList.ParamBean) obj;

                ggbh[0] = mParamBean.additionParam;
                yabh[0] = mParamBean.spproposalNum;
                updateSpinner(spNoticeNum, ggbh, 0);
                updateSpinner(spProposalNum, yabh, 0);
                // 公告编号或议案编号无效，isFrom重置
                if ("--".equals(ggbh[0]) || "--".equals(yabh[0])) {
                    isFrom = false;
                }
                // When the code watcher is registered, this setText triggers it; with enlager set
                // and five characters, it runs the lookup, and isFrom decides whether the
                // prefilled numbers are kept.
                etStockCode.setText(mParamBean.stockCode);
            }
        }
    }

    @Override
    public void onBackground()
    {}

    @Override
    public boolean onMenuItemSelected(MenuItem item)
    {
        return false;
    }

    @Override
    public void onComponentContainerForeground()
    {
    }

    @Override
    public void onComponentContainerBackground()
    {
    }

    @Override
    public void onComponentContainerRemove()
    {
    }

    @Override
    public void lock()
    {}

    @Override
    public void unlock()
    {}

    @Override
    public void request()
    {}

    @Override
    public void receive(final StuffBaseStruct stuffBaseStruct)
    {
        // Table reply from the lookup: the name goes to tvStockName, and the rows fill the notice
        // and proposal lists.
        if (stuffBaseStruct instanceof StuffTableStruct) {
            StuffTableStruct struct = (StuffTableStruct) stuffBaseStruct;
            final Object obj = struct.getExtData(STOCKNAME);
            // The name text is set inside post so the view is touched from its UI thread whatever
            // thread delivers the reply.
            if (tvStockName != null && obj instanceof String) {
                post(new Runnable() {

                    @Override
                    public void run() {
                        tvStockName.setText((String) obj);
                    }
                });
            }
            // Turns the column arrays into rows, with data[j][i] holding column i of row j; a
            // column the struct returns as null leaves its cells null. Example: 3 rows and 2
            // header ids give a 3×2 array whose first column holds notices and second holds
            // proposals.
            int row = struct.getRow();
            int[] ids = struct.getTableHeadId();
            if (ids == null) return;
            final int line = ids.length;
            final String[][] data = new String[row][line];
            for (int i = 0; i < line; i++) {
                String[] tmp = struct.getData(ids[i]);
                if (tmp != null) {
                    for (int j = 0; j < row; j++) {
                        data[j][i] = tmp[j];
                    }
                }
            }
            post(new Runnable() {

                @Override
                public void run() {
            // With two or more columns, column 0 is the notice and column 1 the proposal; rows
            // (A,1), (A,2), (B,1) give ggyaBh {A:[1,2], B:[1]} and ggbhList [A,B].
            if (line > 1) {
                if (data.length > 0) {
                    for (int i = 0; i < data.length; i++) {
                        if (ggyaBh.containsKey(data[i][0])) {
                            ArrayList<String> yaList = ggyaBh.get(data[i][0]);
                            yaList.add(data[i][1]);
                            ggyaBh.put(data[i][0], yaList);
                        }
                        else {
                            ArrayList<String> yaList = new ArrayList<String>();
                            yaList.add(data[i][1]);
                            ggyaBh.put(data[i][0], yaList);
                            ggbhList.add(data[i][0]);
                        }
                    }
                    // When a query bean is present, the notice equal to its number is selected and
                    // shown; if none matches, sel stays 0 and this block does not rewrite the
                    // notice field. Without a bean, the first notice is shown.
                    int sel = 0;
                    if (mParamBean != null && ggbhList.size() > 0) {
                        for (int i = 0; i < ggbhList.size(); i++) {
                            if (ggbhList.get(i).equals(mParamBean.additionParam)) {
                                sel = i;
                                updateSpinner(spNoticeNum, ggbhList, i);
                                break;
                            }
                        }
                    }
                    else {
                        updateSpinner(spNoticeNum, ggbhList, 0);
                    }
                    // ggbhList entries are added together with their map keys, so the lookup by
                    // ggbhList.get(sel) finds a list whenever the map is non-empty.
                    if (ggyaBh.size() > 0) {
                        // The proposal selector is filled from the proposals of the notice chosen
                        // above.
                        updateSpinner(spProposalNum, ggyaBh.get(ggbhList.get(sel)), 0);
                    }
                }
            }
            else {
                // With one column, only notice numbers arrive and no proposal map is built, so the
                // proposal pop-up has nothing to show for them.
                if (data.length > 0) {
                    // Filtering rebuilds ggbhList and keeps the first occurrence of each number:
                    // A, B, A becomes [A, B], and the first entry is written into the notice
                    // field.
                    if (isFilterSameGgbh) {
                        ggbhList.clear();
                        boolean flag = false;
                        for (int i = 0; i < data.length; i++) {
                            for (String s : ggbhList) {
                                if (s.equals(data[i][0])) {
                                    flag = true;
                                    break;
                                }
                            }
                            if (flag) {
                                flag = false;
                                continue;
                            }
                            ggbhList.add(data[i][0]);
                        }
                        // This post runs inside a runnable that was itself posted, so the field is
                        // filled on a later pass of the UI queue.
                        post(new Runnable() {

                            @Override
                            public void run() {
                                if (ggbhList.size() > 0) {
                                    ((EditText) spNoticeNum.findViewById(R.id.spinner_view_et)).setText(ggbhList.get(0));
                                }
                            }
                        });
                    }
                    else {
                        // Without filtering, numbers are appended to the existing list as they
                        // come, repeats included, and the notice field is left as it is.
                        for (int i = 0; i < data.length; i++) {
                            ggbhList.add(data[i][0]);
                        }
                    }
                }
            }
                }
            });
        }
        else if (stuffBaseStruct instanceof StuffTextStruct) {
            StuffTextStruct struct = (StuffTextStruct) stuffBaseStruct;
            switch (struct.getId()) {
                // Both ids show the content in a one-button dialog; showDialog also clears the
                // whole form when a 3004 dialog closes.
                case 3004:
                case 3005: {
                    showDialog("提示信息", struct.getContent(), struct.getId());
                }
                    break;
                case 3000:
                {
                    // Id 3000 jumps to frame 2602 through the middleware instead of showing
                    // anything on this page.
                    EQGotoFrameAction gotoTransctionAction = new EQGotoFrameAction(0, 2602);
                    gotoTransctionAction.setRuningInUIThread(false);
                    MiddlewareProxy.executorAction(gotoTransctionAction);
                }
                    break;
                case RETURN_CONFIRM_MSG:
                {
                    // The confirmation dialog is built inside post so that it is created on the
                    // view's UI thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            createDialog((StuffTextStruct) stuffBaseStruct);
                        }

                    });
                }
                    break;

            }
        }
        else if (stuffBaseStruct instanceof StuffCtrlStruct) {
            StuffCtrlStruct struct = (StuffCtrlStruct) stuffBaseStruct;
            if (myUIHandler != null) {
                Message msg = new Message();
                msg.what = HANDLE_DATE_CTRL;
                msg.obj = struct;
                myUIHandler.sendMessage(msg);
            }
        }

    }

    /**
     * Bound to the looper of the thread that ran init; it turns control replies into the stock
     * name and check failures from requestTp into an alert.
     */
    class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_DATE_CTRL: {
                    setCtrl((StuffCtrlStruct) msg.obj);
                    break;
                }
                case HANDLE_DATE_ERROR: {
                    showAlertDialog((String) msg.obj);

                    break;
                }
            }
        }

    }

    /**
     * Creates the keyboard list on first use and empties it otherwise; init and onForeground both
     * call it.
     */
    private void initSoftKeyBoard() {
        if (editSoftKayBoardList == null) {
            editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
        }
        editSoftKayBoardList.clear();


    }

    private ArrayList<EditSoftKayBoard> editSoftKayBoardList;

    /**
     * Back first closes an open custom keyboard and consumes the key if one was closed; otherwise
     * the normal handling runs.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (checkForSoftKeyBoards()) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Hides the first custom keyboard it finds showing and stops there, returning whether it hid
     * one.
     */
    public boolean checkForSoftKeyBoards() {
        boolean result = false;
        for (int i = 0; i < editSoftKayBoardList.size(); i++) {
            EditSoftKayBoard esb = editSoftKayBoardList.get(i);
            if (esb != null && esb.softKeyBoard != null) {
                SoftKeyboard keyBoard = esb.softKeyBoard;
                if (keyBoard.isInputViewShown()) {
                    result = true;
                    keyBoard.hideWindow();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Shows the custom keyboard only if it is not already showing, so repeated calls do not reopen
     * it.
     */
    private void displaySoftKeyBoard(SoftKeyboard softBoardCompate) {
        if (!softBoardCompate.isInputViewShown())// 输入框键盘未显示
        {
            softBoardCompate.showWindow(true, getContext());
        }
    }

    /**
     * Returns true only when the keyboard was showing and has now been hidden.
     */
    private boolean hideSoftKeyBoard(SoftKeyboard softBoardCompate) {
        boolean isChange = false;
        if (softBoardCompate.isInputViewShown())// 输入框键盘显示
        {
            softBoardCompate.hideWindow();
            isChange = true;
        }
        return isChange;
    }

    /**
     * state is the text-reply id; only 3004 clears every field when the dialog is dismissed, by OK
     * or otherwise.
     */
    private void showDialog(final String title, final String content, final int state) {
        post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, content, getResources().getString(R.string.button_ok));
                Button btnOk = (Button) dialog.findViewById(R.id.ok_btn);
                btnOk.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                    }
                });
                dialog.setOnDismissListener(new Dialog.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (3004 == state) {
                            clear(true);
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * With isAll false, the typed code and counts stay and only the lookup results go; this is how
     * a new code lookup starts. The lists are emptied at once, while the blank selector text is
     * posted.
     */
    private void clear(boolean isAll) {
        if (isAll) {
            etStockCode.setText("");
            etAgreeNum.setText("");
            etOppNum.setText("");
            etWaiverNum.setText("");
        }

        updateSpinner(spNoticeNum, defaultArray, 0);
        updateSpinner(spProposalNum, defaultArray, 0);

        tvStockName.setText("");
        strStockName = "";
        ggbhList.clear();
        ggyaBh.clear();
    }

    /**
     * The check inside run repeats the outer one; an empty list returns without touching the
     * field, so the old text stays. selected must be a valid index into the list.
     */
    private void updateSpinner(final RelativeLayout layout, final ArrayList<String> list, final int selected){
        if (list != null) {
            post(new Runnable() {

                @Override
                public void run() {
                    if (list == null || list.size() <= 0) return;
                    EditText et = (EditText) layout.findViewById(R.id.spinner_view_et);
                    et.setText(list.get(selected));
                    et.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
                }
            });
        }
    }

    /**
     * Same as the list overload for arrays; an empty array leaves the field as it is.
     */
    private void updateSpinner(final RelativeLayout layout, final String[] textArray, final int selected) {
        if (textArray != null) {
            post(new Runnable() {

                @Override
                public void run() {
                    if(textArray == null || textArray.length <= 0) return;
                    EditText et = (EditText) layout.findViewById(R.id.spinner_view_et);
                    et.setText(textArray[selected]);
                    et.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
                }
            });
        }
    }

    /**
     * Shows title and text in a confirm-style dialog whose two buttons both just dismiss it; each
     * dismissal is recorded with FRAMEID and DIALOGID_0.
     */
    public void showDialog(final String title, final String text, Context context) {
        post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
                dialog.setContentView(R.layout.component_weituo_with_drawals);
                TextView tvBuyOrSale = (TextView) dialog.findViewById(R.id.weituo_confirm_type);
                tvBuyOrSale.setText(title);
                TextView textText = (TextView) dialog.findViewById(R.id.weituo_confirm_text);
                textText.setText(text);
                Button btnCancle = (Button) dialog.findViewById(R.id.dialog_button_cancle);
                btnCancle.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Button btnOk = (Button) dialog.findViewById(R.id.dialog_button_ok);
                btnOk.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnDismissListener(new Dialog.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(FRAMEID, DIALOGID_0);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Runs once the layout is inflated; every method that touches the views depends on the binding
     * done in init here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Binds views and listeners, reads the function properties, and creates the lists, so it must
     * run before receive, clear or initTheme.
     */
    private void init() {
        find = (Button) findViewById(R.id.btnCx);
        find.setOnClickListener(this);

        etStockCode = (EditText) findViewById(R.id.stock_code_et);
        spNoticeNum = (RelativeLayout) findViewById(R.id.notice_num_sp);
        spNoticeNum.setOnClickListener(this);
        EditText etNoticeNum = (EditText) spNoticeNum.findViewById(R.id.spinner_view_et);
        etNoticeNum.setHint("请输入公告编号");
        spProposalNum = (RelativeLayout) findViewById(R.id.proposal_num_sp);
        spProposalNum.setOnClickListener(this);
        EditText etProposalNum = (EditText) spProposalNum.findViewById(R.id.spinner_view_et);
        etProposalNum.setHint("请输入议案编号");
        etAgreeNum = (EditText) findViewById(R.id.agree_num_et);
        // Each count field gets its own watcher, which rejects a leading decimal point in that
        // field.
        etAgreeNum.addTextChangedListener(new mTextWacher(etAgreeNum));
        etOppNum = (EditText) findViewById(R.id.opp_num_et);
        etOppNum.addTextChangedListener(new mTextWacher(etOppNum));
        etWaiverNum = (EditText) findViewById(R.id.waiver_num_et);
        etWaiverNum.addTextChangedListener(new mTextWacher(etWaiverNum));
        tvStockName = (TextView) findViewById(R.id.stockName);
        btnConfrim = (Button) findViewById(R.id.btn_confrim);
        btnConfrim.setOnClickListener(this);

        myUIHandler = new UIHandler();

        etStockCode.setOnClickListener(this);
        etStockCode.setOnTouchListener(this);
        etStockCode.setOnFocusChangeListener(this);

        // The code watcher, and with it the automatic lookup, is registered only when the
        // is_ggttpsb_req property equals 0.
        if (MiddlewareProxy.getFunctionManager().getProperty("is_ggttpsb_req", 0) == 0) {
            etStockCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (etStockCode.getText() != null) {
                        String text = etStockCode.getText().toString();

                        // Example: typing 1, 12, 123, 1234, 12345 arms the flag at 12 and fires
                        // one lookup at 12345; pasting five characters into an empty field does
                        // not arm it unless enlager was already set.
                        if (text.length() < 5 && text.length() > 1) {
                            enlager = true;
                        }
                        if (text.length() == 5 && enlager) {
                            // Typed code: the bean is dropped and the old lookup results cleared
                            // before the new lookup. Code from a query page: the prefilled numbers
                            // are kept for this one lookup and isFrom is reset.
                            if (!isFrom) {
                                mParamBean = null;
                                clear(false);
                                handleCode(text);
                                enlager = false;
                            }
                            else {
                                isFrom = false;
                                handleCode(text);
                                enlager = false;
                            }
                        }
                    }

                }
            });
        }

        // Sets is_jzu when the property equals 10000.
        if (MiddlewareProxy.getFunctionManager().getProperty("is_jinzheng_u", 0) == 10000)// 是否是金证版本
        {
            is_jzu = true;
        }
        if (MiddlewareProxy.getFunctionManager().getProperty("ggt_tpsb_righttop_title_tzxx", 0) == 10000) {
            showTxzz = true;
        }
        else {
            showTxzz = false;
        }
        // A value of 10000 turns repeat filtering off; any other value turns it on.
        if (MiddlewareProxy.getFunctionManager().getProperty("is_ggttpsb_filter_same_ggbh", 0) == 10000) {
            isFilterSameGgbh = false;
        }
        else {
            isFilterSameGgbh = true;
        }
        // Created here rather than at declaration, so clear and receive need init to have run
        // first.
        ggyaBh = new HashMap<String, ArrayList<String>>();
        ggbhList = new ArrayList<String>();
        initSoftKeyBoard();
    }

    /**
     * Sends the code as the single control value; for 12345 the parameter string is the lookup
     * prefix followed by 12345.
     */
    private void handleCode(String code) {
        String params = RENGOU_BUTTON_REQUEST_1 + code;
        MiddlewareProxy.request(FRAMEID, PAGEID_STOCKNAME, getInstanceId(), params);
    }

    /**
     * The control text may hold several lines; when it has two or more, the second is shown, so
     * "X\nY" shows Y, and a single line is shown as it is.
     */
    private void setCtrl(StuffCtrlStruct struct) {
        if (struct == null) return;
        strStockName = struct.getCtrlContent(STOCKNAME);

        if (strStockName != null) {
            String[] tmp = strStockName.split("\n");
            if (tmp.length > 1) {
                strStockName = tmp[1];
            }
            if (tvStockName != null) tvStockName.setText(strStockName);
        }

    }

    /**
     * Registers or looks up this view's queue id; if the queue is full, the exception is printed
     * and 0 is returned.
     */
    private int getInstanceId() {
        int instance = 0;
        try {
            instance = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
            return instance;
        }
        return instance;
    }

    @Override
    public int OnNotifyProcess(String mIP) {
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * A view can have only one parent, so the query button is removed from the layout before being
     * handed to the title bar as its right view; its label changes when showTxzz is set.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct struct = new TitleBarStruct();
        if (find.getParent() != null) {
            ((ViewGroup) find.getParent()).removeView(find);
        }
        if (showTxzz)
            find.setText("通知信息");
        struct.setRightView(find);
        struct.setTitleBarMiddleVisible(true);
        struct.setTitleBarVisible(true);
        return struct;
    }

   /**
    * Shows nothing for a null or empty list. The pop-up is two left margins wider than the anchor
    * and shifted left by one margin and up by the top margin; an anchor 300 px wide with a 10 px
    * margin gives a 320 px list starting 10 px to its left.
    */
   private void showPopWindow(View view, ArrayList<String> list, int spinner_type) { // 1公告 2议案
        if (list != null && list.size() > 0) {

            hexinSpinnerExpandView = (HexinSpinnerExpandViewWeiTuo) LayoutInflater.from(getContext()).inflate(
                    R.layout.component_weituo_spinner_expand_list, null);

            String strArray[] = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                strArray[i] = list.get(i);
            }
            hexinSpinnerExpandView.setAdapter(getContext(), strArray, spinner_type, this);

            popupWindow = new PopupWindow(view);

            float popWindow_marginLeft = getResources().getDimension(
                    R.dimen.weituo_login_popwindow_margin_left);
            float popWindow_marginTop = getResources().getDimension(
                    R.dimen.weituo_login_popwindow_margin_top);
            popupWindow.setWidth(view.getWidth()
                    + (int) (popWindow_marginLeft * 2));
            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
            // A background drawable is set along with outside-touchable and focusable, so a touch
            // outside the list closes it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setContentView(hexinSpinnerExpandView);
            popupWindow.showAsDropDown(view, -(int) (popWindow_marginLeft),
                    -(int) popWindow_marginTop);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                // On dismiss the list view's data is cleared and the reference dropped, so each
                // opening inflates a new list view.
                @Override
                public void onDismiss() {
                    if (hexinSpinnerExpandView != null) {
                        hexinSpinnerExpandView.clearData();
                        hexinSpinnerExpandView = null;
                    }
                }
            });
        }
    }

    /**
     * For the entry whose view matches v, the system keyboard is hidden and the custom keyboard
     * shown; every other entry's keyboard is hidden. Returns the id of the last keyboard it had to
     * hide, or -1.
     */
    private int handleSoftKeyBoard(View v) {
        int kbId = -1;
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard esb = editSoftKayBoardList.get(i);
                if (esb != null && esb.softKeyBoard != null) {
                    final View view = v;
                    SoftKeyboard softKeyBoard = esb.softKeyBoard;

                    if (esb.view == view) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager imm = (InputMethodManager) getContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);

                            }
                        });

                        displaySoftKeyBoard(softKeyBoard);
                        // Before API 14, raw input type TYPE_NULL stops the field from bringing up the
                        // system keyboard.
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            if (view instanceof AutoCompleteTextView) {
                                ((AutoCompleteTextView) view).setRawInputType(InputType.TYPE_NULL);
                            }
                            else if (view instanceof EditText) {
                                ((EditText) view).setRawInputType(InputType.TYPE_NULL);
                            }
                        }
                    }
                    else if (hideSoftKeyBoard(softKeyBoard)) {
                        kbId = esb.kbId;
                    }
                }
            }
        }
        return kbId;
    }

    @Override
    public void onClick(View v) {

        // Cases are chosen by view id: the two selectors open pop-ups, confirm submits, and btnCx
        // navigates.
        switch (v.getId())
        {
            case R.id.notice_num_sp:
            {
                showPopWindow(spNoticeNum, ggbhList, 1);
            }
        break;
            case R.id.proposal_num_sp:
            {
                // A notice number must be present first; proposals are looked up by the notice
                // text in the field, and a notice with no map entry gives null, for which
                // showPopWindow shows nothing.
                EditText et = (EditText) spNoticeNum.findViewById(R.id.spinner_view_et);
                String ggbh = et.getText().toString();
                if ("".equals(ggbh)) {
                    showToast("请选择公告编号");
                    return;
                }
                if (ggyaBh.size() > 0)
                    showPopWindow(spProposalNum, ggyaBh.get(ggbh), 2);
            }
        break;
            case R.id.btn_confrim:
            {
                // Keyboards are hidden before the checks, so any alert or toast is not covered by
                // one.
                handleSoftKeyBoard(getRootView());
                requestTp();
            }
        break;
            case R.id.btnCx:
            {
                // The default target is frame 3318 with parameter (5, 3318); with showTxzz the
                // value 2335 is set and the target becomes frame 2997.
                EQGotoFrameAction action = new EQGotoFrameAction(0, 3318);

                EQGotoParam param = new EQGotoParam(5, 3318);
                if (showTxzz) {
                    param.setValue(2335);
                    action.setGotoFrameId(2997);
                }
                action.setParam(param);
                MiddlewareProxy.executorAction(action);
            }
            break;
        }
    }

    /**
     * Opens only when the reply has both a caption and content. The caption itself is not shown:
     * its variable is reused for the OK label, and the title comes from a resource.
     */
    private void createDialog(StuffTextStruct stuffTextStruct) {
        if (stuffTextStruct == null) return;

        String title = stuffTextStruct.getCaption();
        String content = stuffTextStruct.getContent();
        if (title != null && content != null) {
            title = getResources().getString(R.string.label_ok_key);
            String cancle = getResources().getString(R.string.button_cancel);
            String title2 = getResources().getString(R.string.tp_confirm_dialog_title);
            final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title2, content, cancle, title);
            Button btnOk = (Button) dialog.findViewById(R.id.ok_btn);
            btnOk.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // OK closes the dialog and then sends the final request with an empty
                    // parameter string; cancel only closes it.
                    MiddlewareProxy.request(FRAMEID, PAGEID_TPCONFIRM, getInstanceId(), "");
                }
            });
            Button btnCancel = (Button) dialog.findViewById(R.id.cancel_btn);
            btnCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                }
            });

            dialog.setOnDismissListener(new Dialog.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dialog.show();
        }

    }

    /**
     * Runs on UIHandler's thread for check failures; null content is shown as an empty message.
     */
    private void showAlertDialog(String content){
        String ok = getResources().getString(R.string.button_ok);
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), "提示", content == null ? "" : content.toString(), ok);
        Button btnOk = (Button) dialog.findViewById(R.id.ok_btn);
        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * If the text starts with a decimal point, it shows a toast and empties the field; ".5" is
     * rejected while "0.5" is kept. The setText("") call re-enters afterTextChanged with an empty
     * string, which the empty check stops.
     */
    private class mTextWacher implements TextWatcher {
        EditText et;
        public mTextWacher(EditText ev) {
            this.et = ev;
        }
        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            if (str != null && !"".equals(str) && str.length() >= 0 && s.charAt(0) == '.') {
                showToast("第一位不能为小数点");
                if (et != null) et.setText("");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

    }

    /**
     * Focus, key and touch callbacks do nothing; onKey and onTouch return false, so the views keep
     * their default handling.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Closes the pop-up first, then copies the chosen row's text into the selector that
     * spinner_type names. A new notice blanks the proposal field because proposals belong to a
     * single notice.
     */
    @Override
    public void onHexinSpinnerItemClick(AdapterView<?> parent, LinearLayout view, int pos, long id, int spinner_type) {
        popupWindow.dismiss();
        switch (spinner_type) {
            case 1:
            {
                //设置弹框选择内容
                EditText et = (EditText) spNoticeNum.findViewById(R.id.spinner_view_et);
                TextView tv = (TextView) view.findViewById(R.id.yyb_text);
                if (tv != null)
                    et.setText(tv.getText());
                // 清空议案编号
                EditText et_yahao = (EditText) spProposalNum.findViewById(R.id.spinner_view_et);
                et_yahao.setText("");
            }
            break;
            case 2:
            {
                EditText et = (EditText) spProposalNum.findViewById(R.id.spinner_view_et);
                TextView tv = (TextView) view.findViewById(R.id.yyb_text);
                if (tv != null)
                    et.setText(tv.getText());
            }
            break;
        }
    }

    /**
     * Checks run in a fixed order, and only the first failure is reported, through UIHandler as an
     * alert. The code must be exactly five characters long, untrimmed; the counts are only checked
     * for being non-blank.
     */
    private void requestTp(){
        String stockCode = etStockCode.getText().toString();
        String ggbh = ((EditText) spNoticeNum.findViewById(R.id.spinner_view_et)).getText().toString();
        String proposalNum = ((EditText) spProposalNum.findViewById(R.id.spinner_view_et)).getText().toString();
        String agree = etAgreeNum.getText().toString();
        String opp = etOppNum.getText().toString();
        String waiver = etWaiverNum.getText().toString();
        Message msg = new Message();
        if ("".equals(stockCode.trim())) {
            msg.obj = "请输入证券代码";
            msg.what = HANDLE_DATE_ERROR;
            myUIHandler.sendMessage(msg);
            return;
        }
        if (stockCode.length() != 5) {
            msg.obj = "证券代码不存在";
            msg.what = HANDLE_DATE_ERROR;
            myUIHandler.sendMessage(msg);
            return;
        }
        if ("".equals(ggbh.trim())) {
            msg.obj = "请选择公告编号";
            msg.what = HANDLE_DATE_ERROR;
            myUIHandler.sendMessage(msg);
            return;
        }
        if ("".equals(proposalNum.trim())) {
            msg.obj = "请选择议案编号";
            msg.what = HANDLE_DATE_ERROR;
            myUIHandler.sendMessage(msg);
            return;
        }
        if ("".equals(agree.trim())) {
            msg.obj = "请输入赞成数量";
            msg.what = HANDLE_DATE_ERROR;
            myUIHandler.sendMessage(msg);
            return;
        }
        if ("".equals(opp.trim())) {
            msg.obj = "请输入反对数量";
            msg.what = HANDLE_DATE_ERROR;
            myUIHandler.sendMessage(msg);
            return;
        }
        if ("".equals(waiver.trim())) {
            msg.obj = "请输入弃权数量";
            msg.what = HANDLE_DATE_ERROR;
            myUIHandler.sendMessage(msg);
            return;
        }

        // Builds six controls in order: code, notice, proposal, agree, oppose and waiver. Counts
        // pass through getPrettyNumber, so "007" is sent as 7.
        String tpParam = RENGOU_BUTTON_REQUEST_2 + stockCode
                + RENGOU_BUTTON_REQUEST_3 + ggbh
                + RENGOU_BUTTON_REQUEST_4 + proposalNum
                + RENGOU_BUTTON_REQUEST_5 + getPrettyNumber(agree)
                + RENGOU_BUTTON_REQUEST_6 + getPrettyNumber(opp)
                + RENGOU_BUTTON_REQUEST_7 + getPrettyNumber(waiver);
        MiddlewareProxy.request(FRAMEID, PAGEID_TPDIALOG, getInstanceId(), tpParam);
    }

    /**
     * An integer loses leading zeros and a plus sign: "0100" gives 100, and stripTrailingZeros
     * gives 1E+2, which toPlainString turns back into "100". Text that is not an int, such as
     * "1.5" or a value above the int range, is returned unchanged.
     */
    private String getPrettyNumber(String numberStr) {
        try {
            int num = Integer.parseInt(numberStr);
            return BigDecimal.valueOf(num).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return numberStr;
    }

    /**
     * Control id 2102 carries the stock code in both the lookup and the submission; the later
     * constants append fields 1 to 5 of the six-control submission.
     */
    private static final String RENGOU_BUTTON_REQUEST_1 = "ctrlcount=1\nctrlid_0=2102\nctrlvalue_0=";
    private static final String RENGOU_BUTTON_REQUEST_2 = "ctrlcount=6\nctrlid_0=2102\nctrlvalue_0=";
    private static final String RENGOU_BUTTON_REQUEST_3 = "\nctrlid_1=34821\nctrlvalue_1=";
    private static final String RENGOU_BUTTON_REQUEST_4 = "\nctrlid_2=34822\nctrlvalue_2=";
    private static final String RENGOU_BUTTON_REQUEST_5 = "\nctrlid_3=34823\nctrlvalue_3=";
    private static final String RENGOU_BUTTON_REQUEST_6 = "\nctrlid_4=34824\nctrlvalue_4=";
    private static final String RENGOU_BUTTON_REQUEST_7 = "\nctrlid_5=34825\nctrlvalue_5=";
    /**
     * Posted so the toast is created on the view's UI thread whatever thread calls this; it shows
     * for the long duration.
     */
    private void showToast(final String text) {
        post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
