/*
 * Dialog body that shows the progress and then the result of a one-key subscription over a list of
 * ApplyStockEntity rows. onFinishInflate must run first, because it binds the child views and
 * creates the list adapter, and the adapter reads the shared mstockApplyList directly on every
 * call. Callers pass the list in with setApplyStockList and call notifyProcess to repaint the
 * rows. With finished set to true, notifyProcess also retitles the dialog, turns rows still in
 * progress into the default status and lays out the bottom buttons according to whether any row
 * succeeded. onRemove detaches the adapter and clears the list, and onMeasure shrinks the scroll
 * area when the view grows tall.
 */
package com.evtanix.android.weituo.apply.subscribe;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

public class OneKeyApplyProcessDialogView extends RelativeLayout {
    private ApplyPurchaseProcessAdapter applyProcessAdapternew;
    private Button mCheckWeituo;
    private Button mConfirmButton;
    private TextView mOnekeybottomview;
    private TextView mPeiHaoAndZhongQianTextView;
    private ListView mPurchaseListView;
    private ScrollView mScrollView;
    private TextView mTitleTextView;
    private TextView mUserEDuTextView;
    private LinearLayout mshengoubottom;
    /**
     * Replaced by reference in setApplyStockList, so the caller's list is the one that
     * checkApplyStockListForEnd rewrites and onRemove clears.
     */
    private List<ApplyStockEntity> mstockApplyList = new ArrayList<>();
    /**
     * Used only when the finish check finds at least one success, and then only if it is non-null.
     */
    private String oneKeyResultDialogContent;

    /**
     * Builds one row per entity, reading the outer list on every call, so notifyDataSetChanged is
     * enough to show list or status changes.
     */
    class ApplyPurchaseProcessAdapter extends BaseAdapter {
        private Context context;

        ApplyPurchaseProcessAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            // A null list gives zero rows, so getView is never asked for an index in that case.
            return OneKeyApplyProcessDialogView.this.mstockApplyList == null ? 0 : OneKeyApplyProcessDialogView.this.mstockApplyList.size();
        }

        public Object getItem(int position) {
            if (OneKeyApplyProcessDialogView.this.mstockApplyList != null) {
                return OneKeyApplyProcessDialogView.this.mstockApplyList.get(position);
            }
            return null;
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            String failTips;
            String stockCode;
            int hasApplyNumber;
            int status;
            View itemView;
            // Reuses the recycled row when one is offered. Image and color are set per branch
            // below, so a reused row only looks right when one of the four known statuses is
            // matched.
            if (view == null) {
                itemView = LayoutInflater.from(this.context).inflate(R.layout.applypurchase_item, (ViewGroup) null);
            } else {
                itemView = view;
            }
            ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_status);
            TextView textView = (TextView) itemView.findViewById(R.id.applypurcharsetips);
            ApplyStockEntity applyStockEntity = OneKeyApplyProcessDialogView.this.mstockApplyList.get(position);
            // A null entry falls through with status 0 and is drawn with the failed layout, with
            // no reason appended.
            String stockName = null;
            if (applyStockEntity != null) {
                status = applyStockEntity.mApplyStatus;
                stockCode = applyStockEntity.mStockCode;
                hasApplyNumber = applyStockEntity.mHasApplyNumber;
                stockName = applyStockEntity.mStockName;
                failTips = applyStockEntity.mApplyFailTips;
            } else {
                stockCode = null;
                hasApplyNumber = 0;
                status = 0;
                failTips = null;
            }
            StringBuilder sb = new StringBuilder();
            String successText = this.context.getResources().getString(R.string.applysuccess);
            String failedText = this.context.getResources().getString(R.string.applyfailed);
            String failedReasonText = this.context.getResources().getString(R.string.failedreason);
            String purchasingText = this.context.getResources().getString(R.string.applypurchasing);
            // Maps status to row content. A status of -1 is shown as failed, with the reason label
            // and nothing after it. A status of 0 is shown as failed, with the tips only when they
            // are non-empty. A status of 1 is shown as purchasing, and 2 as success with the
            // subscribed count. Any other value leaves the text empty.
            if (status != -1) {
                if (status != 0) {
                    if (status != 1) {
                        if (status == 2) {
                            sb.append(stockName);
                            sb.append("（");
                            sb.append(stockCode);
                            sb.append("）");
                            sb.append(successText);
                            // For example, name X, code 600000 and hasApplyNumber 1000 give
                            // "X（600000）" followed by the success text, then "1000股。".
                            sb.append(hasApplyNumber);
                            sb.append("股。");
                            imageView.setImageResource(ThemeManager.getDrawableRes(OneKeyApplyProcessDialogView.this.getContext(), R.drawable.apply_success_img));
                            textView.setTextColor(ThemeManager.getColor(OneKeyApplyProcessDialogView.this.getContext(), R.color.apply_text_succ_color));
                        }
                    } else {
                        sb.append(purchasingText);
                        sb.append(" ");
                        sb.append(stockName);
                        sb.append("（");
                        sb.append(stockCode);
                        sb.append("）");
                        imageView.setImageResource(ThemeManager.getDrawableRes(OneKeyApplyProcessDialogView.this.getContext(), R.drawable.apply_ing_img));
                        textView.setTextColor(ThemeManager.getColor(OneKeyApplyProcessDialogView.this.getContext(), R.color.lgt_content_color));
                    }
                } else {
                    sb.append(stockName);
                    sb.append("（");
                    sb.append(stockCode);
                    sb.append("）");
                    sb.append(failedText);
                    if (!TextUtils.isEmpty(failTips)) {
                        sb.append("。\n");
                        sb.append(failedReasonText);
                        sb.append(failTips);
                    }
                    imageView.setImageResource(ThemeManager.getDrawableRes(OneKeyApplyProcessDialogView.this.getContext(), R.drawable.apply_fail_img));
                    textView.setTextColor(ThemeManager.getColor(OneKeyApplyProcessDialogView.this.getContext(), R.color.apply_text_fail_color));
                }
            } else {
                sb.append(stockName);
                sb.append("（");
                sb.append(stockCode);
                sb.append("）");
                sb.append(failedText);
                // This branch also covers rows forced from in progress to -1 when the process
                // finishes, so they read as failed with an empty reason.
                sb.append("。\n");
                sb.append(failedReasonText);
                imageView.setImageResource(ThemeManager.getDrawableRes(OneKeyApplyProcessDialogView.this.getContext(), R.drawable.apply_fail_img));
                textView.setTextColor(ThemeManager.getColor(OneKeyApplyProcessDialogView.this.getContext(), R.color.apply_text_fail_color));
            }
            textView.setText(sb.toString());
            return itemView;
        }
    }

    public OneKeyApplyProcessDialogView(Context context) {
        super(context);
    }

    public OneKeyApplyProcessDialogView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public OneKeyApplyProcessDialogView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The adapter exists only from here on; a list set before inflation is stored, but nothing
        // is refreshed until notifyProcess.
        this.applyProcessAdapternew = new ApplyPurchaseProcessAdapter(getContext());
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.mgkh_query_result_bg));
        this.mPurchaseListView = (ListView) findViewById(R.id.lv_process);
        this.mTitleTextView = (TextView) findViewById(R.id.title);
        this.mTitleTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.lgt_content_color));
        findViewById(R.id.divider).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        this.mUserEDuTextView = (TextView) findViewById(R.id.user_edu_textview);
        this.mUserEDuTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.lgt_content_color));
        this.mConfirmButton = (Button) findViewById(R.id.btn_ok);
        this.mCheckWeituo = (Button) findViewById(R.id.btn_check_weituo);
        this.mConfirmButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.applying_btsurebg));
        this.mCheckWeituo.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.applying_btsurebg));
        this.mPeiHaoAndZhongQianTextView = (TextView) findViewById(R.id.peihao_and_zhongqian_tips_view);
        this.mPeiHaoAndZhongQianTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.lingzhanggu_unselect_textcolor));
        this.mPurchaseListView.setAdapter(this.applyProcessAdapternew);
        // A null divider removes the separator lines between rows.
        this.mPurchaseListView.setDivider(null);
        this.mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        this.mshengoubottom = (LinearLayout) findViewById(R.id.ll_shengou_bottom);
        this.mOnekeybottomview = (TextView) findViewById(R.id.onekey_bottom_view);
    }

    public void setApplyStockList(List<ApplyStockEntity> list) {
        // Keeps the caller's list itself rather than a copy, and the refresh is skipped while
        // there is no adapter, either before inflation or after onRemove.
        this.mstockApplyList = list;
        ApplyPurchaseProcessAdapter applyPurchaseProcessAdapter = this.applyProcessAdapternew;
        if (applyPurchaseProcessAdapter != null) {
            applyPurchaseProcessAdapter.notifyDataSetChanged();
        }
    }

    public void setPeiHaoAndZhongQianTips(String tips) {
        // Empty tips hide the top tips view. Other input is split on CRLF and needs at least three
        // parts, or nothing changes.
        if (TextUtils.isEmpty(tips)) {
            this.mPeiHaoAndZhongQianTextView.setVisibility(View.GONE);
            return;
        }
        String[] split = tips.split("\r\n");
        if (split.length >= 3) {
            // For example, "a\r\nb\r\nc\r\nd" puts "a\r\nb" in the top view and "c" in the bottom
            // view, and "d" is not shown.
            String topTips = split[0] + "\r\n" + split[1];
            this.mPeiHaoAndZhongQianTextView.setVisibility(View.VISIBLE);
            this.mPeiHaoAndZhongQianTextView.setText(topTips);
            String bottomTips = split[2];
            if (bottomTips != null) {
                this.mOnekeybottomview.setVisibility(View.VISIBLE);
                this.mOnekeybottomview.setText(bottomTips);
            }
        }
    }

    public void setOneKeyResultDialogContent(String content) {
        this.oneKeyResultDialogContent = content;
    }

    public void setUserEDuTips(int firstEDu, int secondEDu, boolean hide) {
        // Hidden when asked to, or when neither quota is positive. A first quota of 5000 with a
        // second of 0 is still shown, as both numbers filled into the format string.
        if (hide || (firstEDu <= 0 && secondEDu <= 0)) {
            this.mUserEDuTextView.setVisibility(View.GONE);
            return;
        }
        this.mUserEDuTextView.setVisibility(View.VISIBLE);
        this.mUserEDuTextView.setText(String.format(getResources().getString(R.string.stock_apply_edu_info), new Object[]{Integer.valueOf(firstEDu), Integer.valueOf(secondEDu)}));
    }

    /**
     * After this call notifyProcess no longer refreshes anything, because the adapter is null, and
     * the list that the caller shared is emptied.
     */
    public void onRemove() {
        ListView listView = this.mPurchaseListView;
        if (listView != null) {
            listView.setAdapter(null);
        }
        this.applyProcessAdapternew = null;
        List<ApplyStockEntity> list = this.mstockApplyList;
        if (list != null) {
            list.clear();
        }
    }

    public void notifyProcess(boolean finished) {
        // The statuses are rewritten before notifyDataSetChanged, so the rows repaint with the end
        // states rather than "purchasing".
        if (finished) {
            this.mTitleTextView.setText(getResources().getString(R.string.stock_apply_result));
            checkApplyStockListForEnd();
        }
        ApplyPurchaseProcessAdapter applyPurchaseProcessAdapter = this.applyProcessAdapternew;
        if (applyPurchaseProcessAdapter != null) {
            applyPurchaseProcessAdapter.notifyDataSetChanged();
        }
    }

    private void checkApplyStockListForEnd() {
        boolean hasSuccess = false;
        // Any row still at 1 becomes -1, and one row at 2 is enough to choose the success layout.
        for (ApplyStockEntity next : this.mstockApplyList) {
            if (next.mApplyStatus == 1) {
                next.mApplyStatus = -1;
            } else if (next.mApplyStatus == 2) {
                hasSuccess = true;
            }
        }
        // On success the bottom bar shows the confirm button and the check button side by side,
        // each with weight 1 so they share the width. It also shows the result tips when content
        // was set.
        if (hasSuccess) {
            String content = this.oneKeyResultDialogContent;
            if (content != null) {
                setPeiHaoAndZhongQianTips(content);
            }
            this.mshengoubottom.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.apply_one_key_dialog_btn_width), getResources().getDimensionPixelSize(R.dimen.apply_one_key_dialog_item_height));
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.apply_one_key_dialog_btn_width), getResources().getDimensionPixelSize(R.dimen.apply_one_key_dialog_item_height));
            layoutParams.weight = 1.0f;
            layoutParams2.weight = 1.0f;
            layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.weituo_refresh_button_padding_right);
            layoutParams2.leftMargin = getResources().getDimensionPixelSize(R.dimen.one_key_cwbutton_left_margin);
            layoutParams2.rightMargin = getResources().getDimensionPixelSize(R.dimen.weituo_refresh_button_padding_right);
            this.mConfirmButton.setVisibility(View.VISIBLE);
            this.mConfirmButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.applying_bt_okbg));
            this.mConfirmButton.setTextColor(getResources().getColor(R.color.new_blue));
            this.mConfirmButton.setLayoutParams(layoutParams);
            this.mCheckWeituo.setVisibility(View.VISIBLE);
            this.mCheckWeituo.setLayoutParams(layoutParams2);
            return;
        }
        // Without a success the bar is made vertical and only the confirm button is centered. The
        // check button's visibility is not touched here, so it keeps whatever the layout gave it.
        this.mshengoubottom.setOrientation(LinearLayout.VERTICAL);
        this.mshengoubottom.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.apply_one_key_dialog_btn_width), getResources().getDimensionPixelSize(R.dimen.apply_one_key_dialog_item_height));
        layoutParams3.gravity = Gravity.CENTER;
        this.mConfirmButton.setVisibility(View.VISIBLE);
        this.mConfirmButton.setLayoutParams(layoutParams3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Skips the cap whenever the UI manager, the current activity or its window manager is
        // missing.
        if (!(MiddlewareProxy.getUiManager() == null || MiddlewareProxy.getCurrentActivity() == null || MiddlewareProxy.getCurrentActivity().getWindowManager() == null)) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            MiddlewareProxy.getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            double screenHeight = (double) displayMetrics.heightPixels;
            Double.isNaN(screenHeight);
            // The cap applies once the measured height reaches 70% of the screen height. For a
            // 2000 px screen, a measured height of 1400 sets the scroll view to 1200 px (60%).
            // setLayoutParams requests a new layout, so the smaller height takes effect on a later
            // pass.
            if ((screenHeight * 0.7d) <= ((double) getMeasuredHeight())) {
                ViewGroup.LayoutParams layoutParams = this.mScrollView.getLayoutParams();
                Double.isNaN(screenHeight);
                layoutParams.height = (int) (screenHeight * 0.6d);
                this.mScrollView.setLayoutParams(layoutParams);
            }
        }
    }
}
