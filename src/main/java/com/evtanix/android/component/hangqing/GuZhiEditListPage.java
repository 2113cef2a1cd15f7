/*
 * Shows groups of quote rows in an expandable list, where each row's button adds the instrument to
 * or removes it from the user's list held by UserGuzhiDataManager. initPage builds the adapter and
 * the default expand flags, and onFinishInflate applies those flags to the list. The adapter reads
 * each row from the TableData in dataGroups. A button click goes to handleAddDelBtnClickEvent,
 * which changes the manager's list, redraws the icon and shows a toast or dialog. Clicks also
 * raise isUserGuzhiUpdate, so that onRemove writes the list to the local file once when the page
 * is removed.
 */
package com.evtanix.android.component.hangqing;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.UserGuzhiDataManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.LanguageUtils;

import unnamed.TableData;

public class GuZhiEditListPage extends GuzhiPage {
    /**
     * Expand state per group position, read in onFinishInflate with the same index as dataGroups;
     * only the first group starts expanded.
     */
    private boolean[] mDefaultGroupExpandState;
    /**
     * Set by any add/delete click, whatever its result code, and cleared after onRemove saves; it
     * only decides whether a save happens.
     */
    private boolean isUserGuzhiUpdate = false;    //标识是否更新了用户自选股
    
    /**
     * Only the latest tips dialog is kept, so a new one can dismiss the one still showing.
     */
    private Dialog mTipsDialog;
    /**
     * Latest toast, cancelled before a new one is shown so that quick clicks don't queue messages.
     */
    private HXToast mToast;
    
    public GuZhiEditListPage(Context paramContext, AttributeSet paramAttributeSet, int defStyle) {
        super(paramContext, paramAttributeSet, defStyle);
    }

    public GuZhiEditListPage(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }
    
    public GuZhiEditListPage(Context paramContext) {
        super(paramContext);
    }

    @Override
    protected void initPage() {
        super.initPage();
        // Created here, before onFinishInflate reads it, so it holds one flag for each of the four
        // group positions it covers.
        mDefaultGroupExpandState = new boolean[] {true, false, false, false};
        // 设置适配器
        adapter = new GuzhiEditListAdapter();
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hideHeaderItem();
        // The list must be set up before the loop below expands or collapses its groups.
        realizeExpandListShow();
        backgroundColor = ThemeManager.getColor(getContext(), R.color.global_bg);
        // 确定哪个默认需要展开显式
        for (int i = 0; i < dataGroups.length; i++) {
            if (mDefaultGroupExpandState[i]) {// 展开
                listView.expandGroup(i);
            } else {// 闭合
                listView.collapseGroup(i);
            }
        }
    }

    @Override
    public boolean isShowIcon() {
        return true;
    }
    
    @Override
    protected boolean isShowLayout() {
        return false;
    }
    
    @Override
    protected void applyTheme() {
        
        int moredividerColor = ThemeManager.getColor(getContext(), R.color.more_divide_color);
        backgroundDrawableRes = ThemeManager.getDrawableRes(getContext(), R.drawable.morebackgroud);
        itemBackgroundRes = ThemeManager.getDrawableRes(getContext(), R.drawable.labelbackgroud);
        indicatorRes = ThemeManager.getDrawableRes(getContext(), R.drawable.hangqing_gride_item);
        int hotattenttion = ThemeManager.getDrawableRes(getContext(), R.drawable.hotattention);
        int resId = ThemeManager.getDrawableRes(getContext(), R.drawable.hangqing_item_btn);
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));
        dividerColor = ThemeManager.getColor(getContext(), R.color.hq_divider_line);
        textColor = ThemeManager.getColor(getContext(), R.color.textblack);
        secondaryTextColor = ThemeManager.getColor(getContext(), R.color.hangqing_table_stockcode_color);
        accentColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        // Rows pick up the new colours only when they are rebound, so the adapter is notified when
        // it exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Applies the colour read from global_bg in onFinishInflate, so it has no effect before that
     * has run.
     */
    public void setDefaultBackground() {
        listView.setBackgroundColor(backgroundColor);
        headerView.setBackgroundColor(backgroundColor);
    }

    @Override
    protected void bindItem(View label, int flagForTitle, int index, boolean paramBoolean) {
        View view = label.findViewById(R.id.topline);
        if (view != null) {
            view.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        }
        view = label.findViewById(R.id.bottomline);
        if (view != null) {
            view.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        }
        TextView title = (TextView) label.findViewById(R.id.showtext);
        // The title is converted to simplified or traditional script to match the current language
        // string.
        title.setText(LanguageUtils.conversationSimplifiedOrTraditional(HQDataConstant.Showtext[flagForTitle][index], LanguageUtils
                .getInstance().getLanguageString()));
        title.setTextColor(textColor);
        ImageView icon = (ImageView) label.findViewById(R.id.rightarrow);
        int resId = paramBoolean ? ThemeManager.getDrawableRes(getContext(), R.drawable.ggqq_list_group_expand) : ThemeManager.getDrawableRes(
                getContext(), R.drawable.ggqq_list_group_close);
        // isShowIcon always returns true on this page, so the else branch only runs in subclasses
        // that override it.
        if (isShowIcon()) {
            icon.setVisibility(View.VISIBLE);
            icon.setBackgroundResource(resId);
        } else {
            icon.setVisibility(View.GONE);
            icon.setBackgroundResource(0);
        }
    }
    
    @Override
    public void onRemove() {
        super.onRemove();
        // The manager is changed in memory when a button is clicked; the local file is written
        // only here, and only if something was clicked.
        if (isUserGuzhiUpdate) {
            UserGuzhiDataManager.getInstance().saveGuzhiDataToLocalFile();//添加/删除自选股票后，回存数据
            isUserGuzhiUpdate = false;
        }
    }

    private class GuzhiEditListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return dataGroups.length;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            TableData model = dataGroups[groupPosition];
            // A missing group counts as zero children, so the list shows an empty group and does
            // not fail.
            return model == null || model.rowCount == 0 ? 0 : model.rowCount;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return dataGroups[groupPosition];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the whole group model rather than a single row; the row is picked later by
            // passing childPosition to getString.
            return (dataGroups[groupPosition] != null && dataGroups[groupPosition].rowCount > childPosition) ? dataGroups[groupPosition] : null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are only the position within a group, so they repeat across groups;
            // hasStableIds returns false to match.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.guzhi_grounp_label_bar, parent, false);
            }
            // Group labels use title row 0 of HQDataConstant.Showtext, indexed by group position.
            bindItem(convertView, 0, groupPosition, isExpanded);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            TableData model = dataGroups[groupPosition];
            ViewHolder viewHolder;
            // New row views are inflated with a ViewHolder stored as their tag; recycled views
            // reuse the holder and skip the findViewById lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.guzhi_edit_listview_item, parent, false);
                viewHolder.name = (DigitalTextView) convertView.findViewById(R.id.stockname_txt);
                viewHolder.price = (DigitalTextView) convertView.findViewById(R.id.price);
                viewHolder.riseprice = (DigitalTextView) convertView.findViewById(R.id.zhangdie_value);
                viewHolder.risepercent = (DigitalTextView) convertView.findViewById(R.id.zhangdie_rate);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.operation_btn);
                viewHolder.divider = convertView.findViewById(R.id.dividerline);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Checked after the view exists, so an out-of-range position still returns a valid but
            // unfilled view.
            if (model == null || childPosition < 0 || model.rowCount <= childPosition) {
                return convertView;
            }
            // The first child hides its divider, but it keeps its space because it is INVISIBLE
            // rather than GONE.
            if (childPosition == 0) {
                viewHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
            viewHolder.divider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
            String flagName = model.getString(childPosition, 55);
            String flagCode = model.getString(childPosition, 4);
            String stockType = model.getString(childPosition, 34338); 
            // Empty or double-line placeholder values become an empty string before the stock info
            // is built.
            if (HexinUtils.isEmptyOrDoubleline(stockType)) {
                stockType = "";
            }
            final EQBasicStockInfo stockInfo = new EQBasicStockInfo(flagName, flagCode, stockType);
            // Name text and colour are set only when the text differs from what the recycled view
            // already shows.
            if (!TextUtils.equals(flagName, viewHolder.name.getText())) {
                viewHolder.name.setTextColor(accentColor);
                viewHolder.name.setText(flagName);
            }
            // The colour of column 10 is used for the price, the change and the percent, so all
            // three cells share one colour.
            int value = HexinUtils.getTransformedColor(model.getColor(childPosition, 10), getContext());
            viewHolder.price.setTextColor(value);
            viewHolder.price.setText(model.getString(childPosition, 10));
            
            //已添加的显示删除按钮，否则显示添加按钮
            if (UserGuzhiDataManager.getInstance().containThisGuzhi(stockInfo)) {
                viewHolder.icon.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.guzhi_delete_selector));
            } else {
                viewHolder.icon.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.guzhi_add_selector));
            }
            
            final View operatorView = viewHolder.icon;
            // A new listener is set on every bind, so a recycled button always acts on this row's
            // stockInfo and not on an earlier row.
            viewHolder.icon.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {// 添加/删除自选股票
                    handleAddDelBtnClickEvent(stockInfo, operatorView);
                    isUserGuzhiUpdate = true;
                }
            });
            
            // signValue is given a new StringBuffer on each call, so nothing carries over between
            // rows.
            String risePriceStr = HexinUtils.signValue(model.getString(childPosition, 34821), new StringBuffer());
            viewHolder.riseprice.setTextColor(value);
            viewHolder.riseprice.setText(risePriceStr);
            
            String riseRateStr = HexinUtils.signValue(model.getString(childPosition, 34818), new StringBuffer());
            viewHolder.risepercent.setTextColor(value);
            viewHolder.risepercent.setText(riseRateStr);
            return convertView;
        }
    }
    
    private void handleAddDelBtnClickEvent(EQBasicStockInfo stockInfo, View v) {
        // Null input returns without changing the list; the click listener still sets
        // isUserGuzhiUpdate.
        if (stockInfo == null || v == null) {
            return;
        }
        int resultCode;
        // Current membership picks delete or add; only the add path shows a toast.
        if (UserGuzhiDataManager.getInstance().containThisGuzhi(stockInfo)) {//已选自
            resultCode = UserGuzhiDataManager.getInstance().delGuzhiInfo(stockInfo, false);
        } else {
            resultCode = UserGuzhiDataManager.getInstance().addGuzhiInfo(stockInfo, false);
            showToastByResultCode(resultCode, stockInfo.mStockName);
        }
        // After a success the icon follows a fresh membership check instead of assuming the call
        // toggled it.
        if (resultCode == 0) {
            if (UserGuzhiDataManager.getInstance().containThisGuzhi(stockInfo)) {//已选自
                v.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.guzhi_delete_selector));
            } else {
                v.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.guzhi_add_selector));
            }
        }
        // 提示框
        if (resultCode == 1 || resultCode == 2) {
            showTipsDialogByResultCode(resultCode);
        }
    }
    
    /**
     * Holds a child row's views so that recycled rows can be rebound without looking them up
     * again.
     */
    public static class ViewHolder {
        DigitalTextView name;
        DigitalTextView price;
        DigitalTextView riseprice;// 涨跌
        /**
         * Shows the percent value from column 34818, with the sign added by signValue.
         */
        DigitalTextView risepercent;// 涨幅
        ImageView icon;
        View divider;
    }
    
    /**
     * Only codes 1 and 2 map to a message; any other code leaves message null and nothing is
     * shown.
     */
    private void showTipsDialogByResultCode(int resultCode) {
        String message = null;
        if (resultCode == 1) {
            message = getResources().getString(R.string.guzhi_prewaring_full);
        } else if (resultCode == 2) {
            message = getResources().getString(R.string.guzhi_prewaring_atlest);
        }
        if (message != null) {
            String tip = getResources().getString(R.string.tip_str);
            String okStr = getResources().getString(R.string.ok_str);
            if (mTipsDialog != null && mTipsDialog.isShowing()) {
                mTipsDialog.dismiss();
            }
            mTipsDialog = DialogFactory.getOneBtnDialog(getContext(), tip, message, okStr);
            if (mTipsDialog != null) {
                // The OK button's listener only dismisses the dialog; the dialog starts no other
                // action.
                View okBtn = mTipsDialog.findViewById(R.id.ok_btn);
                okBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the field when clicked, so it dismisses whichever dialog the field
                        // holds at that moment.
                        mTipsDialog.dismiss();
                    }
                });
                mTipsDialog.show();
            }
        }
    }
    
    /**
     * Only code 0 (success, with the stock name formatted into the message) and code -1 (failure)
     * produce a toast; other codes show nothing.
     */
    private void showToastByResultCode(int resultCode, String stockName) {
        String toastValue = null;
        //消息提示图片
        int alarmImgId = -1;
        if (resultCode == 0) {
            String s = getResources().getString(R.string.guzhi_add_success);
            toastValue = String.format(s, stockName);
            alarmImgId = R.drawable.icon_success;
        } else if (resultCode == -1) {
            toastValue = getResources().getString(R.string.guzhi_add_failed);
            alarmImgId = R.drawable.icon_failed;
        }
        // Both a message and an icon are required, and the if/else above always sets the two
        // together.
        if (toastValue != null && alarmImgId != -1) {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
            // 2000 is passed as the toast duration, with the text centred.
            mToast = HXToast.makeText(getContext(),
                    toastValue, 2000, 2, Gravity.CENTER, 0);
            mToast.setToastIcon(alarmImgId);
            mToast.show();
        }
    }

}
