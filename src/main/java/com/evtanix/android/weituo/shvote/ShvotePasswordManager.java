/*
 * A form for an activation password or a loss/cancellation password: it collects a market,
 * shareholder account, security code and password type, then submits them as one request. After
 * inflation the views are cached by id, themed and wired to click listeners. A table reply fills
 * parallel market name, market code and account arrays, and the arrow clicks open drop-down lists.
 * The lists' item listeners live in other classes and write each choice back through the static
 * accessors at the bottom. selectedIndex picks one row across the market code and account arrays,
 * while selectedCode and selectedType hold the other two choices; the submit click checks all
 * three before sending. The soft keyboard is built on foreground when needed and torn down in
 * onRemove.
 */
package com.evtanix.android.weituo.shvote;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import unnamed.DialogUtils;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.InstanceIdManager;
import unnamed.ShvotePasswordDismissListener;
import unnamed.PasswordItemClickListener;
import unnamed.PasswordOptionClickListener;
import unnamed.RequestParam;
import unnamed.RequestParamFactory;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.ShvoteDialogClickListener;
import unnamed.ShvoteItemClickListener;
import unnamed.ShvoteKeyboardListener;
import unnamed.ShvoteDataRequest;
import unnamed.ShvoteTouchListener;
import unnamed.ToastWindow;

public class ShvotePasswordManager extends MLinearLayout implements View.OnClickListener {
    /**
     * These keys name columns in the table reply and control fields in the submit request; the
     * request puts the market code under marketNameKey.
     */
    private final int marketNameKey = 2108;//交易市场名
    private final int marketCodeKey = 2167;//交易市场代码

    private final int accountCodeKey = 2106;//股东账户
    private final int stockCodeKey = 2102;//证券代码

    /**
     * Selectors passed to showPopup: 1 is the market list, 2 the security code list, 3 the
     * password type list; any other value makes showPopup return at once.
     */
    private final int typeFirst = 1;
    private final int typeSecond = 2;
    private final int typeThird = 3;

    /**
     * All three id groups are cached in viewCache, and the theme, click and reset helpers walk
     * them by group, so a new row must have its ids added here to be themed or made clickable.
     */
    private final int[] backgroundIds = new int[]{
            R.id.market_tv_layout,
            R.id.sh_account_tv_layout,
            R.id.code_tv_layout,
            R.id.type_layout,
            R.id.activation_code_layout
    };//背景色
    private final int[] textIds = new int[]{
            R.id.market_name_tv,
            R.id.sh_account_tv,
            R.id.code_tv,
            R.id.type_tv,
            R.id.activation_code_tv
    };//字色
    private final int[] clickableIds = new int[]{
            R.id.market_iv,
            R.id.sh_account_iv,
            R.id.code_iv,
            R.id.type_iv
    };//箭头

    private LinearLayout container;
    /**
     * Filled once in initViews and never cleared; each lookup helper reads from here, so an id
     * missing from the three arrays yields null and is skipped.
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    private PopupWindow popupWindow;
    /**
     * Each list is built on its first showPopup and reused afterwards, so the adapter it received
     * at that point stays bound to it.
     */
    private ListView listOne, listTwo, listThree;//弹出的下拉列表

    private StringArrayAdapter marketAdapter, secondaryAdapter, passwordTypeAdapter;//下拉列表适配器

    private String[] marketNames = null;
    private String[] marketCodes = null;
    private String[] accountCodes = null;
    /**
     * Security codes for the second list; they stay null until set through setResponseNames, and
     * clicks on code_iv do nothing while they are null.
     */
    private String[] secondaryTypes = null;
    private final String[] passwordTypes = new String[]{"激活密码", "挂失/注销密码"};

    private EditText activationCodeInput;
    private Button submitButton;

    /**
     * A 0-based index into passwordTypes; submit sends it plus one.
     */
    private int selectedType = 0;
    private String selectedCode;//选中的标的代码
    /**
     * -1 means no market row is chosen; any other value indexes marketCodes and accountCodes
     * alike.
     */
    private int selectedIndex = -1;//选中的索引

    public ShvotePasswordManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initRequest() {
        PAGE_ID = 22316;
    }

    @Override
    protected void onFinishInflate() {
        // initViews must run first, because applyTheme uses activationCodeInput and submitButton,
        // which it assigns.
        super.onFinishInflate();
        initViews();
        applyTheme();
    }

    private void initViews() {
        container = (LinearLayout) findViewById(R.id.container);
        // Caching must come before setViewsOnClickListener and setEditEnable, which look views up
        // only in the cache; setEditEnable also casts the cached activation_code_layout to
        // LinearLayout.
        cacheViews(backgroundIds);
        cacheViews(textIds);
        cacheViews(clickableIds);
        // 设置监听
        setViewsOnClickListener(clickableIds);
        // 填充类型数据
        passwordTypeAdapter = new StringArrayAdapter(passwordTypes);
        // The type row starts on the first entry, which matches selectedType 0.
        setViewText(R.id.type_iv, passwordTypes[0]);

        activationCodeInput = (EditText) findViewById(R.id.activation_code_et);
        // Passing true clears the input and sets its hint, which is the state for the activation
        // type.
        setEditEnable(true);
        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        // The touch listener gets this layout so it can reach private state through the static
        // accessors.
        container.setOnTouchListener(new ShvoteTouchListener(this));
    }

    private void applyTheme() {
        int color = ThemeManager.getColor(getContext(), R.color.new_blue);
        // This colour is used for the hints on the arrow views and on the input, while the first
        // colour is used for their text.
        int color_9 = ThemeManager.getColor(getContext(), R.color.global_color_red);
        setTextColors(textIds, color);//设置字色
        setHintColors(clickableIds, color_9);//提示箭头
        setTextColors(clickableIds, color);//箭头

        activationCodeInput.setHintTextColor(color_9);
        activationCodeInput.setTextColor(color);
        int bgColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
        setBackgroundColors(backgroundIds, bgColor);
        //设置按钮样式
        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hangqing_shoucang_xuangudi_btn_bg));
    }

    private void cacheViews(int[] ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            }
        }
    }

    private void setTextColors(int[] ids, int colorValue) {
        if (viewCache == null) return;
        for (int id : ids) {
            View view = viewCache.get(id);
            // Only TextViews are recoloured; other view types and uncached ids are skipped without
            // error.
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(colorValue);
            }
        }
    }

    private void setHintColors(int[] ids, int colorValue) {
        if (viewCache == null) return;
        for (int id : ids) {
            View view = viewCache.get(id);
            if (view instanceof TextView) {
                ((TextView) view).setHintTextColor(colorValue);
            }
        }
    }

    private void setBackgroundColors(int[] ids, int colorValue) {
        if (viewCache == null) return;
        for (int id : ids) {
            View view = viewCache.get(id);
            if (view != null) {
                view.setBackgroundColor(colorValue);
            }
        }
    }

    //设置点击监听
    private void setViewsOnClickListener(int[] ids) {
        if (viewCache == null) return;
        for (int id : ids) {
            View view = viewCache.get(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * 设置文本
     *
     * @param id   文本框id
     * @param text 文本
     */
    private void setViewText(int id, String text) {
        if (viewCache == null) {
            return;
        }
        // The cast assumes a TextView; the shown callers pass ids from clickableIds only.
        TextView textView = (TextView) viewCache.get(id);
        if (textView != null) {
            textView.setText(text);
        }
    }

    @Override
    public void onForeground() {
        initKeyboard();
    }

    /**
     * 注册键盘
     */
    private void initKeyboard() {
        // A keyboard is built only when none exists or the current one reports no listeners, so
        // repeated onForeground calls don't register it again while its listeners remain.
        if (keyboard == null || !keyboard.isListenersExist()) {
            keyboard = new HexinCommonSoftKeyboard(getContext());
            HexinCommonSoftKeyboard.HexinEditTextHolder field1 = new HexinCommonSoftKeyboard.HexinEditTextHolder(activationCodeInput, 3);
            keyboard.registeEditToKeyboard(field1);
            ShvoteKeyboardListener listener = new ShvoteKeyboardListener(this);
            keyboard.registeOnKeyboardListener(listener);
            // The keyboard is registered with the current page only after the input field and
            // listener are attached.
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboard);
        }
    }


    /**
     * 计算键盘的相对位移
     */
    private int computeKeyboardOffset() {
        // The offset compares this layout's bottom edge, less the keyboard height, with the submit
        // button's bottom; for example, bottom 1800 with a 600 keyboard puts the keyboard top at
        // 1200.
        Rect parentRect = new Rect();
        getGlobalVisibleRect(parentRect);

        Rect buttonRect = new Rect();
        submitButton.getGlobalVisibleRect(buttonRect);

        // The value stays -1 when there is no keyboard, which places the keyboard top one pixel
        // below the layout bottom and gives an offset of 0 whenever the button is visible.
        int kbHeight = -1;
        if (null != keyboard) {
            kbHeight = keyboard.getKeyboardHeight();
        }

        if (kbHeight == 0) {
            // A reported height of 0 falls back to four item heights plus 10 px; for example, a
            // 120 px item gives 490.
            kbHeight = getResources().getDimensionPixelSize(R.dimen.style_item_height) * 4 + 10;
        }
        int kbViewTop = parentRect.bottom - kbHeight;
        int offsetY = 0;
        // The layout moves only when the keyboard would cover the button; with the keyboard top at
        // 1200 and the button bottom at 1350 the offset is 150, and otherwise it is 0.
        if (kbViewTop < buttonRect.bottom) {
            offsetY = buttonRect.bottom - kbViewTop;
        }

        return offsetY;
    }

    @Override
    public void handleTableDataReply(StuffTableStruct tableStruct) {
        if (null != tableStruct) {
            // The three columns are read as parallel arrays, row i of each describing one account;
            // only the names get an adapter, so the market popup stays closed while the name
            // column is missing.
            marketNames = tableStruct.getData(marketNameKey);
            marketCodes = tableStruct.getData(marketCodeKey);
            accountCodes = tableStruct.getData(accountCodeKey);
            if (marketNames != null) {
                // This replaces the field, but a listOne already built keeps the adapter it was
                // given first.
                marketAdapter = new StringArrayAdapter(marketNames);
            }
        }
    }

    /**
     * An inner class, so it inflates rows with this layout's context; position maps straight to
     * the array index and serves as the item id.
     */
    public class StringArrayAdapter extends BaseAdapter {
        private String[] items;

        public StringArrayAdapter(String[] items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // items must be non-null; the shown callers pass passwordTypes or a marketNames array
            // already checked for null.
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // The row is inflated without a parent and is filled only if the root of
                // view_status_item is a TextView.
                convertView = inflater.inflate(R.layout.view_status_item, null);
            }
            if (convertView instanceof TextView) {
                TextView view = (TextView) convertView;
                String item = items[position];
                if (item != null) {
                    view.setText(item);
                    view.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
                }
            }
            return convertView;
        }
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct errorResponse) {
        // Only reply id 3004 is handled here, with a one-button dialog showing the reply text; any
        // other id returns false and is left to the caller.
        boolean handle = false;
        int type = errorResponse.getId();
        if (type == 3004) {
            //信息提示对话框
            String title = getResources().getString(R.string.warm_tip);
            String message = errorResponse.getContent();
            String positiveMsg = getResources().getString(R.string.ok);
            DialogUtils.show(getContext(), title, message, positiveMsg, new ShvoteDialogClickListener(this));
            handle = true;
        }
        return handle;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The market and code arrows do nothing until their arrays exist, but the type arrow
        // always opens, since passwordTypes is fixed.
        if (i == R.id.market_iv && marketNames != null) {
            showPopup(typeFirst, marketAdapter);
        } else if (i == R.id.code_iv && secondaryTypes != null) {
            showPopup(typeSecond, secondaryAdapter);
        } else if (i == R.id.type_iv) {
            showPopup(typeThird, passwordTypeAdapter);
        } else if (i == R.id.submit_button) {
            // For example, selectedType 0 gives "1" for the activation password, and 1 gives "2".
            String password_type = (selectedType + 1) + "";
            String yzm = activationCodeInput.getText().toString();

            String market = null;
            // Checks run in order: market, then account, then code, then the verification code.
            // The first one that fails shows a toast and returns, so only one message appears and
            // nothing is sent.
            if (marketCodes != null && selectedIndex != -1) {
                market = marketCodes[selectedIndex];
            }
            if (TextUtils.isEmpty(market)) {
                ToastWindow.makeToast(getContext(), "请先选择交易市场！", 2000, 3).show();
                return;
            }
            String accountCode = null;
            // The account comes from the same row as the market, so the two values always belong
            // to one table row.
            if (accountCodes != null && selectedIndex != -1) {
                accountCode = accountCodes[selectedIndex];
            }
            if (TextUtils.isEmpty(accountCode)) {
                ToastWindow.makeToast(getContext(), "股东账户不能为空！", 2000, 3).show();
                return;
            }
            // selectedCode starts null and reset sets it to "", and both count as empty here.
            if (TextUtils.isEmpty(selectedCode)) {
                ToastWindow.makeToast(getContext(), "请先选择证券代码！", 2000, 3).show();
                return;
            }
            RequestParam requestParam = RequestParamFactory.create();
            requestParam.putCtrl(marketNameKey, market);//交易市场
            requestParam.putCtrl(accountCodeKey, accountCode);//股东代码
            requestParam.putCtrl(stockCodeKey, selectedCode);//证券代码
            requestParam.putCtrl(34218, password_type); //类型
            // The verification code is required and sent only for type "1"; for type "2" the input
            // is ignored even if it holds text.
            if ("1".equals(password_type)) { //激活密码要多传一个参数
                if (TextUtils.isEmpty(yzm)) {
                    ToastWindow.makeToast(getContext(), "请先输入激活校验码！", 2000, 3).show();
                    return;
                }
                requestParam.putCtrl(34219, yzm); //激活校验码
            }
            // Only the 22318 request is sent from here, and it goes out only after every check
            // above has passed.
            request0(22318, requestParam.build());
        }
    }

    private void showPopup(int type, BaseAdapter adapter) {
        ListView list = null;
        View anchor = null;
        if (type == typeFirst) {
            list = listOne;
            anchor = viewCache.get(R.id.market_iv);
        } else if (type == typeSecond) {
            list = listTwo;
            anchor = viewCache.get(R.id.code_iv);
        } else if (type == typeThird) {
            list = listThree;
            anchor = viewCache.get(R.id.type_iv);
        } else {
            return;
        }
        // With a null or empty adapter nothing happens, and any popup already open stays open.
        if (adapter != null && adapter.getCount() > 0) {
            boolean createNew = false;
            if (list == null) {
                list = new ListView(getContext());
                createNew = true;
            }
            if (createNew) {
                list.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.pull_down_list_bg));
                list.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.trade_list_divide_color)));
                list.setDividerHeight(1);
                list.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.ddlist_item_selector));
                // The adapter is attached only when the list is first built, so a later adapter
                // for the same type shows only after the cached list is cleared, as setListView
                // allows for listTwo.
                list.setAdapter(adapter);
                if (type == typeFirst) {
                    listOne = list;
                    list.setOnItemClickListener(new ShvoteItemClickListener(this));
                } else if (type == typeSecond) {
                    listTwo = list;
                    list.setOnItemClickListener(new PasswordItemClickListener(this));
                } else if (type == typeThird) {
                    listThree = list;
                    list.setOnItemClickListener(new PasswordOptionClickListener(this));
                }
            }
            // Any open popup is closed before a new window is made, so at most one is shown.
            dismissPopup();
            double d = 0.5;
            popupWindow = new PopupWindow(getContext());
            // The popup is half this layout's width; for example, 1080 px gives 540.
            popupWindow.setWidth((int) (getWidth() * d));
            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setContentView(list);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // A negative x offset lines up the popup's right edge with the anchor's right edge;
            // for example, a 60 px anchor and a 540 px popup give -480.
            int xoff = anchor.getWidth() - popupWindow.getWidth();
            int yoff = 10;
            popupWindow.showAsDropDown(anchor, xoff, yoff);
            // The dismiss listener is attached after showing and gets this layout, so it can act
            // on it when the popup closes.
            popupWindow.setOnDismissListener(new ShvotePasswordDismissListener(this));
        }
    }

    private HexinCommonSoftKeyboard keyboard;

    /**
     * Created with the layout; its instance id is released in onRemove.
     */
    private NetWorkClinet receiver = new ShvoteDataRequest(this);

    /**
     * 设置输入框是否可以编辑
     */
    private void setEditEnable(boolean enable) {
        // Both branches clear the text, so switching the type always discards a typed code.
        // Disabling also blanks the hint and greys the row.
        activationCodeInput.setEnabled(enable);
        LinearLayout layout = (LinearLayout) viewCache.get(R.id.activation_code_layout);
        if (enable) {
            layout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
            activationCodeInput.setText("");
            activationCodeInput.setHint("请输入激活校验码");
        } else {
            activationCodeInput.setHint("");
            activationCodeInput.setText("");
            layout.setBackgroundColor(getContext().getResources().getColor(R.color.gray_EEEEEE));
        }
    }


    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onRemove() {
        // The receiver is released and the popup closed first; the keyboard is then removed and
        // set to null, so the next onForeground builds a fresh one.
        InstanceIdManager.releaseInstanceId(receiver);
        dismissPopup();
        if (keyboard != null) {
            keyboard.onRemove();
            keyboard = null;
        }
    }

    //清空数据
    private void reset() {
        // The arrow texts are blanked, except the type row, which goes back to its first entry to
        // match selectedType 0.
        for (int id : clickableIds) {
            if (id == R.id.type_iv) {
                setViewText(id, passwordTypes[0]);
            } else {
                setViewText(id, "");
            }
        }
        // Clearing the selections makes the next submit fail its first check until a market is
        // chosen again.
        selectedIndex = -1;
        selectedCode = "";
        selectedType = 0;
        setEditEnable(true);
        if (keyboard != null) {
            keyboard.hideSoftKeyboard();
        }
    }

    /**
     * These static accessors give the separate list, popup, keyboard and request classes access
     * to private state.
     */
    public static void closePopup(ShvotePasswordManager manager) {
        manager.dismissPopup();
    }

    public static void reset(ShvotePasswordManager manager) {
        manager.reset();
    }

    public static void setViewText(ShvotePasswordManager manager, int id, String text) {
        manager.setViewText(id, text);
    }

    public static String[] getNames(ShvotePasswordManager manager) {
        return manager.marketNames;
    }

    public static String[] getCodes(ShvotePasswordManager manager) {
        return manager.marketCodes;
    }

    /**
     * Returns the account column read from the table reply.
     */
    public static String[] getSubNames(ShvotePasswordManager manager) {
        return manager.accountCodes;
    }

    public static int getSelectedIndex(ShvotePasswordManager manager) {
        return manager.selectedIndex;
    }

    /**
     * The market list listener stores the chosen row here; -1 clears it.
     */
    public static void setSelectedIndex(ShvotePasswordManager manager, int index) {
        manager.selectedIndex = index;
    }

    public static String[] getResponseNames(ShvotePasswordManager manager) {
        return manager.secondaryTypes;
    }

    /**
     * Setting the code array enables the code arrow, but the list shows it only if a matching
     * adapter is also set.
     */
    public static void setResponseNames(ShvotePasswordManager manager, String[] names) {
        manager.secondaryTypes = names;
    }

    public static void setAdapter(ShvotePasswordManager manager, StringArrayAdapter adapter) {
        manager.secondaryAdapter = adapter;
    }

    public static ListView getListView(ShvotePasswordManager manager) {
        return manager.listTwo;
    }

    /**
     * Setting null makes the next code popup build a fresh list bound to the current
     * secondaryAdapter.
     */
    public static void setListView(ShvotePasswordManager manager, ListView list) {
        manager.listTwo = list;
    }

    public static void selectItem(ShvotePasswordManager manager, String code) {
        manager.selectedCode = code;
    }

    public static String getSelectedItemText(ShvotePasswordManager manager) {
        return manager.selectedCode;
    }

    public static String[] getTypeNames(ShvotePasswordManager manager) {
        return manager.passwordTypes;
    }

    public static int getSelectedTypeIndex(ShvotePasswordManager manager) {
        return manager.selectedType;
    }

    public static void setSelectedTypeIndex(ShvotePasswordManager manager, int index) {
        manager.selectedType = index;
    }

    /**
     * Only the first type (activation password) takes the verification code.
     */
    public static void setFirstTypeSelected(ShvotePasswordManager manager, boolean first) {
        // Passing false disables, blanks and greys the input; passing true clears it and restores
        // its hint.
        manager.setEditEnable(first);
    }

    public static NetWorkClinet getDataRequest(ShvotePasswordManager manager) {
        return manager.receiver;
    }

    public static HexinCommonSoftKeyboard getKeyboard(ShvotePasswordManager manager) {
        return manager.keyboard;
    }

    public static View getScrollView(ShvotePasswordManager manager) {
        return manager.container;
    }

    /**
     * Exposes the keyboard offset so the touch or keyboard listener can scroll the form by that
     * many pixels.
     */
    public static int getScrollOffset(ShvotePasswordManager manager) {
        return manager.computeKeyboardOffset();
    }
}
