/*
 * Lists the user's trading accounts in a multi-choice list and lets the user delete the checked
 * ones or open an add page. Each time the page comes to the foreground, theme colours are applied
 * and the inner adapter is refilled from the account manager. A delete click first reports how
 * many rows are checked, then shows a two-button confirm dialog whose listeners get this view.
 * Removal itself runs through the static deleteSelected helper, which also shows a result dialog.
 * The shared Handler posts a task after each data refresh; onRemove clears it and sets it to null,
 * so later refreshes post nothing.
 */
package com.evtanix.android.component;

import unnamed.AccountManager;
import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.yyb.AccountThird;
import com.evtanix.android.weituo.yyb.BaseAccount;
import unnamed.BindingAccountManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.DialogFactory;
import com.evtanix.android.component.model.CbasJumpPageModel;
import unnamed.OpenAccountClickListener;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import unnamed.SafeDialog;
import unnamed.SalesDeleteCancelListener;
import unnamed.SalesDeleteConfirmListener;
import unnamed.SalesSettingDialogDismissListener;
import unnamed.SalesSettingDismissListener;
import unnamed.SalesSettingItemClickListener;
import unnamed.SalesSettingNotifyTask;
import com.evtanix.util.HexinCBASUtil;
import unnamed.TitleBarViewFactory;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;

/**
 * 
 * 卖方管理页
 * 
 */
public class SalesSetting extends RelativeLayout implements View.OnClickListener,
        Component, ComponentContainer {

    /**
     * Created only when onFinishInflate finds the list view; otherwise it stays null.
     */
    private SalesSettingAdapter adapter;
    private SalesSettingList list;
    private LinearLayout deleteButton;
    private RelativeLayout addButton = null;
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs this view. The adapter posts through it, and onRemove clears and nulls it.
     */
    private Handler handler = new Handler();
    
    /**
     * These static accessors give any code holding an instance access to the private list, the
     * delete button and the removal step.
     */
    public static SalesSettingList getList(SalesSetting mySL) {
        return mySL.list;
    }
    
    public static LinearLayout getDeleteButton(SalesSetting mySL) {
        return mySL.deleteButton;
    }

    public static void deleteSelected(SalesSetting sss) {
        sss.removeCheckedItems();
    }
    
    public SalesSetting(Context context) {
        super(context);
    }

    public SalesSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SalesSetting(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        this.list = (SalesSettingList) findViewById(R.id.list);
        if (this.list != null) {
            this.adapter = new SalesSettingAdapter();
            this.list.setAdapter(this.adapter);
            this.list.setItemsCanFocus(false);
            // In multiple choice mode the ListView records checked positions in a
            // SparseBooleanArray and pushes the state to rows that implement Checkable, such as
            // SalesSettingListItem.
            this.list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            this.list.setOnItemClickListener(new SalesSettingItemClickListener(this));
        }

        // Both buttons share onClick, which tells them apart by view id.
        this.deleteButton = (LinearLayout) findViewById(R.id.delete);
        this.deleteButton.setOnClickListener(this);
        this.addButton  = (RelativeLayout) findViewById(R.id.add);
        addButton.setOnClickListener(this);

    }

    /**
     * Runs on every foreground, so a theme change takes effect the next time the page is shown.
     */
    private void applyTheme() {
        Context context = getContext();
        setBackgroundColor(ThemeManager.getColor(context, R.color.global_bg));

        //分割线
        list.setDivider(new ColorDrawable(ThemeManager.getColor(context, R.color.divide_color)));
        // setDivider resets the divider height from the drawable's intrinsic height, so the 1 px
        // height must be set after it.
        list.setDividerHeight(1);

        //selector
        list.setSelector(ThemeManager.getDrawableRes(context, R.drawable.theme_listview_selector_bg_xml));
        deleteButton.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.del_tradebtn_bg));
        ImageView deleteIco = (ImageView)findViewById(R.id.delete_ico);
        deleteIco.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.del_icon));
        
        addButton.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.bt_group_left));
        
        TextView textTips = (TextView)findViewById(R.id.add_text);
        textTips.setTextColor(ThemeManager.getColor(context, R.color.text_dark_color));
        
        textTips = (TextView)findViewById(R.id.p9_tips2);
        // A background with its own padding can replace the view's padding, so the left padding is
        // saved and restored. Top, right and bottom become 0.
        int prevPadding = textTips.getPaddingLeft();
        textTips.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.notes_icon));
        textTips.setTextColor(ThemeManager.getColor(context, R.color.text_dark_color));
        textTips.setPadding(prevPadding, 0, 0, 0);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Reporting runs before the action, so the delete count reflects the selection as it
        // stands before anything is removed.
        reportClick(viewId);
        if (viewId == R.id.delete) {
            showDeleteConfirm();
        } else if (viewId == R.id.add) {
            openAddPage();
        }
    }

    /**
     * Counts only entries whose value is true, because the array can keep false entries for rows
     * that were checked and then unchecked. Example: check rows 0 and 2, then uncheck 2; the keys
     * are {0:true, 2:false}, size() is 2, but num is 1, so the label is "del.sum1".
     */
    private void reportClick(int id) {
        if (id == R.id.delete) {
            int num = 0;
            SparseBooleanArray checkedItems = this.list.getCheckedItemPositions();
            if (checkedItems != null && checkedItems.size() > 0) {
                int size = checkedItems.size();
                for (int i = 0; i < size; ++i) {
                    if (checkedItems.get(checkedItems.keyAt(i))) {
                        num++;
                    }
                }
            }
            HexinCBASUtil.sendStandardFunctionActionCbas(1, "del.sum" + num, null);
        } else if (id == R.id.add){
            // Uses the same page number that openAddPage navigates to.
            HexinCBASUtil.sendStandardJumpPageCbas("add", new CbasJumpPageModel(String.valueOf(2012)));
        }
    }
    
    private void removeCheckedItems() {
        SparseBooleanArray checkedItems = this.list.getCheckedItemPositions();
        if (checkedItems == null) {
            return;
        }

        boolean hasRemoved = false;
        ArrayList<BaseAccount> removeIds = new ArrayList<BaseAccount>();
        // Keys are stored in ascending order, so walking i downwards removes higher positions
        // first. Example: with rows 1 and 3 of 5 checked, row 3 is removed and then row 1. Going
        // upwards would remove row 1 first and shift the old row 3 to index 2, so index 3 would
        // hit the wrong account.
        for (int i = checkedItems.size() - 1; i >= 0; --i) {
            int keyAt = checkedItems.keyAt(i);
            if (checkedItems.get(keyAt)) {
                // The account is read before removeItem so the object can still be handed to the
                // account manager afterwards.
                BaseAccount account = (BaseAccount) this.adapter.getItem(keyAt);
                if(account!=null)
                {
                    removeIds.add(account);
                }
                adapter.removeItem(keyAt);
                hasRemoved = true;
            }
        }
        // refresh checked state of all list items
        this.list.clearChoices();
        // Only when a row was actually removed are the accounts dropped from the manager and a
        // dialog shown. 2002 is passed when rows remain, and showResultDialog then shows the
        // success text; 3026 is passed when the list is now empty, which shows the failure text.
        if (hasRemoved) {
            AccountManager.getInstance().removeAccounts(removeIds);
            showResultDialog(adapter.getCount() > 0 ? 2002 : 3026);
        }
    }

    /**
     * btn_left gets the confirm listener and btn_right the cancel listener. If the factory returns
     * null, nothing is shown and nothing is removed.
     */
    private void showDeleteConfirm() {
        String title = getContext().getResources().getString(R.string.safe_note);
        String message = getContext().getResources().getString(R.string.setting_confirm);
        String no = getContext().getResources().getString(R.string.button_cancel);
        String yes = getContext().getResources().getString(R.string.button_ok);
        SafeDialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, message, no, yes);
        if (dialog != null) {
            View okbut = dialog.findViewById(R.id.btn_left);
            okbut.setOnClickListener(new SalesDeleteConfirmListener(this, dialog));
            View cancelbut = dialog.findViewById(R.id.btn_right);
            cancelbut.setOnClickListener(new SalesDeleteCancelListener(this, dialog));
            dialog.show();
        }
    }
    
    /**
     * Navigates to page 2012 with an EQParam(0, -1) through the middleware executor.
     */
    private void openAddPage() {
        EQGotoFrameAction nav = new EQGotoFrameAction(0, 2012);
        nav.setParam(new EQParam(0, -1));
        nav.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(nav);
    }
    
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    @Override
    public void lock() {

    }

    @Override
    public void onBackground() {

    }

    /**
     * The theme is applied before the data is loaded, and the list is reloaded from the account
     * manager on every return to the page.
     */
    @Override
    public void onForeground() {
        applyTheme();
        obtainAccountData();
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {
        // The closing report counts accounts from the same source obtainAccountData uses. The
        // Handler is then cleared and nulled so the adapter's setItems skips its post after
        // removal.
        HexinCBASUtil.sendStandardFunctionActionCbas(0, "close.sum" + WeituoAccountManager.getInstance().getHSAccounts(true).size(), null);
        if(handler!=null){
        	handler.removeCallbacksAndMessages(null);
        	handler=null;
        }
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public void unlock() {
        
    }

    /**
     * pageID picks the message text and is also passed to the dismiss listener.
     */
    private void showResultDialog(int pageID) {
        Resources resources = getResources();
        String listTitle = resources.getString(R.string.myzh_title);
        String title = pageID == 2002 ? resources.getString(R.string.setting_success) : resources.getString(R.string.setting_fail);
        String confirm = resources.getString(R.string.button_ok);
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), listTitle, title, confirm);
        Button okbutton = (Button) dialog.findViewById(R.id.btn_left);
        okbutton.setOnClickListener(new SalesSettingDismissListener(this, dialog));
        dialog.setOnDismissListener(new SalesSettingDialogDismissListener(this, pageID));
        dialog.show();
    }
    
    /**
     * Needs adapter to be non-null, which holds only when onFinishInflate found the list.
     */
    public void obtainAccountData() {
        ArrayList<BaseAccount> acclist = WeituoAccountManager.getInstance().getHSAccounts(true);
        adapter.setItems(acclist);
    }
    
    public class SalesSettingAdapter extends BaseAdapter {

        private ArrayList<BaseAccount> items = new ArrayList<BaseAccount>();

        /**
         * One drawable is shared by every row. setCompoundDrawables uses the bounds already on the
         * drawable, so the constructor must set them before any row is drawn.
         */
        private Drawable arrowDrawable = getResources().getDrawable(ThemeManager.getDrawableRes(getContext(), R.drawable.arrows));

        /**
         * Parsed from a string resource. The arrow's minimum size is divided by it, e.g. a minimum
         * width of 48 with a scale of 1.5 gives a 32 px bound.
         */
        float densityScale = Float.valueOf(getResources().getString(R.string.density_scale));
        public SalesSettingAdapter() {
            super();
            this.arrowDrawable.setBounds(0, 0, (int) (this.arrowDrawable.getMinimumWidth() / densityScale),
                    (int) (this.arrowDrawable.getMinimumHeight() / densityScale));
        }

        /**
         * A null argument becomes an empty list. The references are copied into the adapter's own
         * list, so later removeItem calls change only that copy. The notify task is posted after
         * notifyDataSetChanged, and only while the Handler still exists.
         */
        public void setItems(ArrayList<BaseAccount> array) {
            if (array == null) {
                array = new ArrayList<BaseAccount>();
            }
            items.clear();
            items.addAll(array);
            notifyDataSetChanged();
            if(handler!=null){
            	handler.post(new SalesSettingNotifyTask(this));
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int location) {
            return items.get(location);
        }

        @Override
        public long getItemId(int i) {
            return 0x7F0306D2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View result;
            SalesSettingListItem item;
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Background and text colours are set only on freshly inflated rows. Recycled rows
            // keep the colours set when they were inflated.
            if (convertView == null) {
                result = inflater.inflate(R.layout.sales_setting_item, null);
                item = (SalesSettingListItem) result;
                result.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.item_line_selector_bg));
                TextView topView = (TextView) item.findViewById(R.id.top);
                topView.setTextColor(ThemeManager.getColor(getContext(),R.color.text_dark_color));
                TextView bottomView = (TextView) item.findViewById(R.id.bottom);
                bottomView.setTextColor(ThemeManager.getColor(getContext(),R.color.gray_value));
            } else {
                item = (SalesSettingListItem) convertView;
                result = convertView;
            }

            BaseAccount account = (BaseAccount) getItem(position);
            ImageView imageView = (ImageView)item.findViewById(R.id.image);
            imageView.setImageResource(HexinUtils.getQSLogoResourceId(getContext(), account.getQsId()));
            TextView topView = (TextView)item.findViewById(R.id.top);
            topView.setText(account.getQsName());
            // Rows are recycled, so each branch resets every view the other branch changes.
            // AccountThird rows hide the bottom text, level icon and binding label, and clear the
            // arrow.
            if(account instanceof AccountThird){
                setRowVisibility(View.GONE,result);
                ((TextView)item.findViewById(R.id.top)).setCompoundDrawables(null, null,null, null);
            }else{
                setRowVisibility(View.VISIBLE,result);
                TextView bottomView = (TextView)item.findViewById(R.id.bottom);
                //正常卖方显示 客户名称 卖方账号
                bottomView.setText(account.getAccountTypeName() + "\uff1a" + account.getAccount());
                ImageView weituoLevel = (ImageView)item.findViewById(R.id.weituo_level);
                // INVISIBLE keeps the icon's layout space, unlike the GONE used for AccountThird
                // rows.
                weituoLevel.setVisibility(View.INVISIBLE);
                // Only nature types 2 and 6 get the arrow. Otherwise it is cleared, since a
                // recycled row may still carry it.
                if(account.getAccountNatureType() == 2 || account.getAccountNatureType() == 6){
                    ((TextView)item.findViewById(R.id.top)).setCompoundDrawables(null, null,arrowDrawable, null);
                }else {
                    ((TextView)item.findViewById(R.id.top)).setCompoundDrawables(null, null,null, null);
                }
                //账号存在绑定信息时显示绑定标识
                BindingWTInfo tui = BindingAccountManager.getInstance().findBinding(MiddlewareProxy.getUserId(), account);
                // The binding label is shown only when the binding manager finds a record for the
                // current user id and this account.
                if(account != null && tui != null){
                    item.findViewById(R.id.binding_wx).setVisibility(View.VISIBLE);
                    ((TextView)item.findViewById(R.id.binding_wx)).setText(R.string.line3_operate_msg);
                }else{
                    item.findViewById(R.id.binding_wx).setVisibility(View.GONE);
                }
            }
            return result;
        }
        
        /**
         * An out-of-range position removes nothing, but listeners are still notified.
         */
        public void removeItem(int position) {
            if ((position >= 0) && (position < this.items.size())) {
                this.items.remove(position);
            }
            notifyDataSetChanged();
        }
        
        /**
         * 设置卖方账号的显示信息
         * @param visibility
         */
        private void setRowVisibility( int visibility,View v ){
            // A null view is ignored. Otherwise the bottom text, level icon and binding label all
            // get the same visibility.
            if(v != null){
                v.findViewById(R.id.bottom).setVisibility(visibility);
                v.findViewById(R.id.weituo_level).setVisibility(visibility);
                v.findViewById(R.id.binding_wx).setVisibility(visibility);
            }
        }
    }

    /**
     * 增加标题设置
     * @return
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        // The only title element set is a right-side view, built from the title string, style
        // value 3 and a click listener that receives this view.
        TitleBarStruct config = new TitleBarStruct();
        String title = getResources().getString(R.string.weituo_hx_title);
        config.setRightView(TitleBarViewFactory.createTitleView(getContext(), title, 3, new OpenAccountClickListener(this)));
        return config;
    }

    /**
     * 底部显示设置
     * @return
     */
    @Override
    public boolean getBottomVisiable() {
        return false;
    }


    /**
     *菜单选择设置
     * @param item
     * @return
     */
    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /**
     * 进入前台事件
     */
    @Override
    public void onComponentContainerForeground() {

    }

    /**
     *进入后台事件
     */
    @Override
    public void onComponentContainerBackground() {

    }

    /**
     *移除事件
     */
    @Override
    public void onComponentContainerRemove() {

    }
}
