/*
 * Shows the rows of a batch order confirmation as a list of title and value pairs, followed by a
 * confirm question. setData picks the buy or sell titles for the policy and gives the list an
 * adapter that pairs each title with the value at the same index. showCancelMessage instead fills
 * the content text and question for cancelling all orders. Both need the widgets that
 * onFinishInflate binds.
 */
package com.evtanix.android.weituo.plxd;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.BaseLinearLayout;

/**
 * 批量委托确认视图
 */
public class BatchOrderWeituoDialogView extends BaseLinearLayout {

    /**
     * Each title array has seven entries that match the order of
     * BatchOrderTransaction.isValidCodeLength; the "2" variants change only the sixth title, from
     * base amount to quantity range.
     */
    public static String[] titleStrBye = new String[]{"证券代码", "证券名称", "买入价格", "买入数量", "拆单策略", "每笔基数", "委托笔数"};
    public static String[] titleStr2Bye = new String[]{"证券代码", "证券名称", "买入价格", "买入数量", "拆单策略", "数量区间", "委托笔数"};
    public static String[] titleStrSale = new String[]{"证券代码", "证券名称", "卖出价格", "卖出数量", "拆单策略", "每笔基数", "委托笔数"};
    public static String[] titleStr2Sale = new String[]{"证券代码", "证券名称", "卖出价格", "卖出数量", "拆单策略", "数量区间", "委托笔数"};
    private ListView titleList;
    private TextView confirmText;
    private String messageText;
    private Context context;
    private String[] titles;
    private TextView contentText;
    /**
     * 内容
     */
    private String[] values;

    public BatchOrderWeituoDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatchOrderWeituoDialogView(Context context) {
        super(context);
    }

    /**
     * Widgets are found after the base inflate step; setData and showCancelMessage use them, so
     * they must be called after inflation.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.bindViews();
    }

    /**
     * position is a policy index: only fixed quantity uses the base-amount titles, and the other
     * policies use the range titles.
     */
    void setData(Context context, String[] values, int position, boolean buyMode) {
        this.context = context;
        this.values = values;
        if (buyMode) {
            titles = position == BatchOrderTransaction.POLICY_GDSL ? titleStrBye : titleStr2Bye;
            messageText = "是否确认以上批量买入委托";
        } else {
            titles = position == BatchOrderTransaction.POLICY_GDSL ? titleStrSale : titleStr2Sale;
            messageText = "是否确认以上批量卖出委托";
        }
        titleList.setAdapter(new BatchOrderWeituoDialogView.TitleAdapter());
        confirmText.setText(messageText);
    }

    /**
     * cancelNumber goes into the %s of the template, giving the count of orders that can be
     * cancelled.
     */
    void showCancelMessage(Context context, String cancelNumber) {
        String content = "全撤将撤销您当日委托列表中所有可撤委托单，共%s笔可撤委托单。";
        content = String.format(content, cancelNumber);
        contentText.setText(content);
        messageText = "是否确认以上撤单请求？";
        confirmText.setText(messageText);
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        titleList = (ListView) findViewById(R.id.title_list);
        confirmText = (TextView) findViewById(R.id.confirm_text);
        contentText = (TextView) findViewById(2131558650);
    }

    class RowHolder {
        private TextView titleView;
        private TextView valueView;

        private RowHolder() {
        }
    }

    class TitleAdapter extends BaseAdapter {
        private TitleAdapter() {
        }

        /**
         * The row count comes from titles, so values needs at least as many entries.
         */
        public int getCount() {
            return BatchOrderWeituoDialogView.this.titles.length;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0L;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // With null values the rows are not filled.
            if (BatchOrderWeituoDialogView.this.values != null) {
                RowHolder holder;

                // New row views store their two TextViews in a holder tag, so reused views skip
                // the lookups.
                if (convertView == null) {
                    convertView = LayoutInflater.from(BatchOrderWeituoDialogView.this.context).inflate(R.layout.batch_order_weituo_dialog_view_item, null);
                    holder = new RowHolder();
                    holder.titleView = (TextView) convertView.findViewById(R.id.name);
                    holder.valueView = (TextView) convertView.findViewById(2131558648);
                    convertView.setTag(holder);
                } else {
                    holder = (RowHolder) convertView.getTag();
                }

                holder.titleView.setText(BatchOrderWeituoDialogView.this.titles[position]);
                holder.valueView.setText(BatchOrderWeituoDialogView.this.values[position]);
                // Rows 2 and 3 are price and quantity, which get a separate colour list from the
                // other rows.
                if (position != 2 && position != 3) {
                    holder.valueView.setTextColor(BatchOrderWeituoDialogView.this.getResources().getColorStateList(R.color.batch_order_weituo_dialog_column_value_color));
                } else {
                    holder.valueView.setTextColor(BatchOrderWeituoDialogView.this.getResources().getColorStateList(R.color.buysale_price_filter_header));
                }
            }

            return convertView;
        }
    }
}
