/*
 * Shows a dialog that lists every account stored under a list of HkUsYYBInfo entries. Each entry's
 * account list is flattened into ItemEnity rows, and the row whose login time matches the last
 * successful login is marked. show builds the rows and the current-login entry, saves the input
 * list and the listener in fields, then showDialog puts a ContentLayout (title, ItemList, footer)
 * inside a Dialog. Tapping a row runs orderListItemOnclick, which maps the row back to its entry
 * and account and then either starts a login or opens frame 2924. Tapping the footer opens frame
 * 2925. Both paths dismiss mDialog, so show must have run before any click arrives.
 */
package com.evtanix.android.weituo.component.hkustrade.yyb;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

/**
 * One instance owns at most one visible dialog, and every call to show replaces the row list,
 * current account and listener fields.
 */
public class SwitchAccountDialog {

    /**
     * 条目数据
     * 
     */
    public static class ItemEnity {
        String qsId;
        String qsName;
        String wtId;
        String accountTypeText;
        String accountType;
        String account;
        /**
         * Zero means no recorded login, and getView never marks a row with zero as the current
         * one.
         */
        long loginSuccessTime = 0;

    }

    /**
     * 最后一次登录信息
     */
    private ItemEnity mCurrentLoginAccount = null;
    /**
     * Null until show runs; the inner adapter reads this outer field directly on every getCount
     * and getItem.
     */
    private ArrayList<ItemEnity> mItemList = null;
    /**
     * Filled by show and searched by orderListItemOnclick to turn a tapped row back into its entry
     * and account.
     */
    private final ArrayList<HkUsYYBInfo> mYYBList = new ArrayList<HkUsYYBInfo>();
    /**
     * Passed to loginWeiTuo when a tapped account has a stored password.
     */
    private WeituoLoginManager.WeituoLoginStateListener mWeituoLoginStateListener = null;

    public SwitchAccountDialog() {
    }

    /**
     * Returns without showing anything if the context is null, the list yields no rows or no
     * last-login entry is found. mItemList is assigned before the last-login check, so a call that
     * fails there still replaces the rows.
     */
    public void show(Context context, ArrayList<HkUsYYBInfo> list, WeituoLoginManager.WeituoLoginStateListener loginStateListener) {
        if (context == null) {
            return;
        }
        mItemList = createItemEnityList(list);
        if (mItemList == null || mItemList.size() == 0) {
            return;
        }
        HkUsYYBInfo latestInfo = HkUsYYBInfoManager.getLastLoginSuccessHkUsYYBInfo(list);
        if (latestInfo == null) {
            return;
        }
        // Built by the same factory as the rows, so its loginSuccessTime can be compared directly
        // with each row's.
        mCurrentLoginAccount = createItemEnity(latestInfo, latestInfo.getLastLoginSuccessAccount());
        mWeituoLoginStateListener = loginStateListener;
        // Clearing before addAll makes the saved list mirror only the latest call.
        mYYBList.clear();
        mYYBList.addAll(list);
        showDialog(context);
    }

    private void showDialog(Context context) {
        if (context == null) {
            return;
        }
        // While a dialog is already visible no new view is built, and the existing one stays on
        // screen.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        ContentLayout contentView = new ContentLayout(context);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setBackgroundColor(ThemeManager.getColor(context, R.color.weituo_switchaccount_bg));
        contentView.setOrientation(LinearLayout.VERTICAL);
        mDialog = new Dialog(context, R.style.JiaoYiDialog);
        mDialog.setContentView(contentView);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        // Width comes from a dimension resource and is set on the window attributes before show.
        mDialog.getWindow().getAttributes().width = context.getResources().getDimensionPixelSize(R.dimen.switch_account_dialog_width);
        // Dialog.show can throw when the context's window is no longer valid, so a failure is only
        // printed.
        try {
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-choice ListView whose adapter reads the outer mItemList; item clicks are forwarded to
     * orderListItemOnclick.
     */
    class ItemList extends ListView implements AdapterView.OnItemClickListener {

        private MyListAdapter adapter;

        public ItemList(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        public ItemList(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public ItemList(Context context) {
            super(context);
            init();
        }

        private void init() {
            adapter = new MyListAdapter();
            this.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            setOnItemClickListener(this);
            setAdapter(adapter);
        }

        /**
         * Runs only when the view is inflated from XML; ContentLayout creates this list in code
         * and sets its divider there.
         */
        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();
            setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.wd_divider)));
            setDividerHeight(1);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItemId returns the position, so the position indexes mItemList directly.
            ItemEnity entity = adapter.getItem(position);
            orderListItemOnclick(entity);
        }

        private class MyListAdapter extends BaseAdapter {
            private LayoutInflater inflater = LayoutInflater.from(getContext());

            public MyListAdapter() {
            }

            @Override
            public int getCount() {
                // A null row list counts as empty, so the list can exist before show fills it.
                return mItemList == null ? 0 : mItemList.size();
            }

            @Override
            public ItemEnity getItem(int position) {
                return mItemList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Theming is applied only to newly inflated rows; recycled views keep the colours
                // they already have.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.weituo_yyb_switch_account_item, null);
                    convertView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_switchaccount_bg));
                    ((TextView) convertView.findViewById(R.id.item_yybname)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
                    ((TextView) convertView.findViewById(R.id.item_account)).setTextColor(ThemeManager.getColor(getContext(),
                            R.color.weituo_firstpage_font_light_color));
                }
                final ItemEnity entity = getItem(position);
                ImageView logo = (ImageView) convertView.findViewById(R.id.item_icon);
                logo.setImageResource(HexinUtils.getQSLogoResourceId(getContext(), entity.wtId));
                TextView title = (TextView) convertView.findViewById(R.id.item_yybname);
                title.setText(entity.qsName);
                TextView account = (TextView) convertView.findViewById(R.id.item_account);
                account.setText(entity.accountTypeText + ":" + entity.account);
                // The mark depends only on equal login times, not on the account. Example: with a
                // current time of 1000, a row with time 1000 shows the icon, while a row with time
                // 0 hides it even if the current time is also 0. INVISIBLE keeps the icon's space
                // so rows stay aligned.
                if (mCurrentLoginAccount != null && mCurrentLoginAccount.loginSuccessTime == entity.loginSuccessTime && entity.loginSuccessTime != 0) {
                    ((ImageView) convertView.findViewById(R.id.item_login)).setImageResource(R.drawable.switch_account_login_img);
                    ((ImageView) convertView.findViewById(R.id.item_login)).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) convertView.findViewById(R.id.item_login)).setVisibility(View.INVISIBLE);
                }

                return convertView;
            }

        }

    }

    /**
     * With an empty saved list it returns before dismiss, so the dialog stays open.
     */
    public void orderListItemOnclick(ItemEnity itemEnity) {
        if (mYYBList == null || mYYBList.size() == 0) {
            return;
        }
        if (mCurrentLoginAccount != null && itemEnity != null) {
            // 选择了当前账户
            if (mCurrentLoginAccount.account == itemEnity.account && mCurrentLoginAccount.accountType == itemEnity.accountType) {
                mDialog.dismiss();
                return;
            }
        }

        HkUsYYBInfo hkUsYYBInfo = null;
        HkUsAccount hkUsAccount = null;
        // Takes the first entry whose wtid and qsid both match, then the first account for which
        // isMe is true. The outer loop stops at that entry even when none of its accounts match.
        for (HkUsYYBInfo temp : mYYBList) {
            if (temp.wtid != null && temp.wtid.equals(itemEnity.wtId) && temp.qsid.equals(itemEnity.qsId)) {
                hkUsYYBInfo = temp;
                if (temp.getAccountList() != null && temp.getAccountList().size() > 0) {
                    ArrayList<HkUsAccount> accountList = temp.getAccountList();
                    for (HkUsAccount account : accountList) {
                        if (account.isMe(itemEnity.account)) {
                            hkUsAccount = account;
                            break;
                        }
                    }
                }
                break;
            }
        }

        // If either lookup failed, nothing is switched and only the dismiss below runs.
        if (hkUsYYBInfo != null && hkUsAccount != null) {
            // Looks the entry up again by ids in the manager, so the index, selection and frame
            // param use the manager's instance.
            HkUsYYBInfo tempHkUsYYBInfo = HkUsYYBInfoManager.getInstance().getYYBInfoById(hkUsYYBInfo.wtid, hkUsYYBInfo.qsid);
            // A non-empty stored password takes the automatic login path; the entry's index in the
            // manager is passed along with the stored passwords.
            if (hkUsAccount.getPWDText() != null && !"".equals(hkUsAccount.getPWDText())) {
                int index = HkUsYYBInfoManager.getInstance().getYybIndex(tempHkUsYYBInfo);
                // 需要登陆，自动登陆。
                WeituoLoginManager.getInstance().loginWeiTuo(mWeituoLoginStateListener, hkUsAccount.getComPWDText(), index, 0, hkUsAccount.getDynamicPWDText(), hkUsAccount.getAccount(),
                        hkUsAccount.getPWDText(), hkUsYYBInfo, 2);
                // After login starts, message 1 is posted to the manager's handler.
                HkUsYYBInfoManager.getInstance().mHandler.sendEmptyMessage(1);
            } else {
                // 未启动交易，进入启动界面。
                HkUsYYBInfoManager.getInstance().setCurrentSelectYYB(tempHkUsYYBInfo);
                // With no stored password, the manager's entry becomes the current selection with
                // this account name, and frame 2924 opens with that entry as its param.
                tempHkUsYYBInfo.setCurrentSelectAccountName(hkUsAccount.getAccount());
                EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2924);
                gotoFrameAction.setParam(new EQParam(0, tempHkUsYYBInfo));
                MiddlewareProxy.executorAction(gotoFrameAction);
            }
        }
        // Reached on every path after the empty-list check, including when no entry or account
        // matched.
        mDialog.dismiss();
    }

    /**
     * Created in showDialog and dismissed by both the row click and the footer click.
     */
    private Dialog mDialog;

    /**
     * Vertical stack of header text, divider, ItemList, divider and footer. Only the one-argument
     * constructor calls init, so the XML constructor builds no children.
     */
    class ContentLayout extends LinearLayout implements View.OnClickListener {

        public ContentLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ContentLayout(Context context) {
            super(context);
            init();
        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();
        }

        private ItemList mItemList;
        private View mFooterView = null;
        private TextView mHeadView = null;

        private void init() {
            mItemList = new ItemList(getContext());
            mItemList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mItemList.setDivider(getResources().getDrawable(R.color.list_divide_color));
            mItemList.setCacheColorHint(getResources().getColor(R.color.transparent));
            LayoutInflater inflater = LayoutInflater.from(getContext());
            mHeadView = new TextView(getContext());
            mHeadView.setText("切换账号");
            // The header's height and text size come from dimension resources; the text size is
            // applied in raw pixels.
            mHeadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.switch_account_title_height)));
            mHeadView.setGravity(Gravity.CENTER);
            mHeadView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.switch_account_title_height_textsize));

            mFooterView = inflater.inflate(R.layout.weituo_yyb_switch_account_bottom, null);
            mFooterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.switch_account_bottom_height)));
            mFooterView.setOnClickListener(this);
            View view = new View(getContext());
            View viewBottom = new View(getContext());

            ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            view.setLayoutParams(dividerParams);
            viewBottom.setLayoutParams(dividerParams);
            view.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
            viewBottom.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
            mItemList.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
            mItemList.setDividerHeight(1);
            mHeadView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            addView(mHeadView);
            addView(view);
            addView(mItemList);
            addView(viewBottom);
            addView(mFooterView);
        }

        @Override
        public void onClick(View v) {
            // Only footer clicks are handled; onFooterClick runs before the dialog is dismissed.
            if (v == mFooterView) {
                onFooterClick();
                mDialog.dismiss();
            }
        }

        /**
         * When the content is at least half the screen height, the list is capped at 40% of it.
         * Example: screen 2000 px and content 1100 px, which is at least 1000, so the list gets
         * 800 px. The cast works because addView turned the list's plain params into LinearLayout
         * params.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            if (screenHeight * 0.5 <= getMeasuredHeight()) {
                LayoutParams lp = (LayoutParams) mItemList.getLayoutParams();
                lp.height = (int) (screenHeight * 0.4);
                mItemList.setLayoutParams(lp);
            }
        }

    }

    /**
     * Returns null rather than an empty list for null or empty input. Rows follow entry order,
     * then account order, and entries without accounts add nothing. Example: entries with 2 and 0
     * accounts give 2 rows.
     */
    public static ArrayList<ItemEnity> createItemEnityList(ArrayList<HkUsYYBInfo> yybInfos) {
        ArrayList<ItemEnity> itemList = null;
        if (yybInfos == null || yybInfos.size() == 0) {
            return itemList;
        }
        itemList = new ArrayList<SwitchAccountDialog.ItemEnity>();
        for (int i = 0; i < yybInfos.size(); i++) {
            HkUsYYBInfo yybInfo = yybInfos.get(i);
            ArrayList<HkUsAccount> accountsList = yybInfo.getAccountList();
            if (accountsList != null && accountsList.size() > 0) {
                for (int j = 0; j < accountsList.size(); j++) {
                    ItemEnity itemEnity = createItemEnity(yybInfo, accountsList.get(j));
                    if (itemEnity != null) {
                        itemList.add(itemEnity);
                    }
                }
            }
        }
        return itemList;
    }

    /**
     * Returns null if either argument is null. The type text and accountType "0" are the same for
     * every row.
     */
    private static ItemEnity createItemEnity(HkUsYYBInfo yybInfo, HkUsAccount account) {
        ItemEnity item = null;
        if (yybInfo != null && account != null) {
            item = new ItemEnity();
            item.qsId = yybInfo.qsid;
            item.qsName = yybInfo.qsname;
            item.wtId = yybInfo.wtid;
            item.accountTypeText = "资金账号";
            item.account = account.getAccount();
            item.accountType = "0";
            item.loginSuccessTime = account.getLoginSuccessTime();
        }
        return item;
    }

    /**
     * 点击底部事件
     */
    public void onFooterClick() {
        // Opens frame 2925 without a param; the footer click handler dismisses the dialog
        // afterwards.
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2925);
        MiddlewareProxy.executorAction(gotoFrameAction);
    }

    /**
     * 当切换账户时的回调
     * 
     */
    public interface OnAccountSwitchListener {
        /**
         * 切换成功时的回调
         * 
         * @param newYybInfo
         *            新的账户
         */
        void onAccountSwitch(HkUsYYBInfo newYybInfo);
    }

}
