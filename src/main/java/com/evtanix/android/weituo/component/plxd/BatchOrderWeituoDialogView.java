/*
 * Builds the body of a confirmation dialog: either a two-column list of order fields for a batch
 * buy or sell, or a single message for cancelling all of the day's cancellable orders. The layout
 * must be inflated first, because onFinishInflate looks up the list and the two text views that
 * both init overloads write to. The list overload picks one of four title arrays by direction and
 * policy. It then sets an adapter that pairs each title with the value at the same index.
 */
package com.evtanix.android.weituo.component.plxd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.BaseLinearLayout;
import com.evtanix.android.weituo.plxd.BatchOrderTransaction;
import com.evtanix.plat.android.R;

public class BatchOrderWeituoDialogView extends BaseLinearLayout {
    private Context context;
    private ListView lv;
    private TextView tipTv;
    private TextView contentTv;

    /**
     * Order values for the right column, matched by index to titleStr. The array needs at least as
     * many entries as titleStr, which has seven in every case, because getView indexes it by row
     * position.
     */
    private String[] vauleStr;
    private String[] titleStr;

    private String tipMsg;
    /**
     * 股东数量——买入
     */
    public static String[] titleStrBye = {"证券代码", "证券名称", "买入价格", "买入数量", "拆单策略", "每笔基数", "委托笔数"};
    /**
     * 其他拆单策略——买入
     */
    public static String[] titleStr2Bye = {"证券代码", "证券名称", "买入价格", "买入数量", "拆单策略", "数量区间", "委托笔数"};
    /**
     * 股东数量——卖出
     */
    public static String[] titleStrSale = {"证券代码", "证券名称", "卖出价格", "卖出数量", "拆单策略", "每笔基数", "委托笔数"};
    /**
     * 其他拆单策略——卖出
     */
    public static String[] titleStr2Sale = {"证券代码", "证券名称", "卖出价格", "卖出数量", "拆单策略", "数量区间", "委托笔数"};

    public BatchOrderWeituoDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatchOrderWeituoDialogView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * POLICY_GDSL selects the titles whose sixth row is 每笔基数, and any other policy gets the 数量区间
     * variant, so each pair differs only at index 5. A new adapter is set on every call, so the
     * list redraws from the arrays just stored.
     */
    void init(Context context, String[] vauleStr, int policy, boolean isBuy) {
        this.context = context;
        this.vauleStr = vauleStr;
        if (isBuy) {
            titleStr = (policy == BatchOrderTransaction.POLICY_GDSL) ? titleStrBye
                    : titleStr2Bye;
            tipMsg = "是否确认以上批量买入委托";
        } else {
            titleStr = (policy == BatchOrderTransaction.POLICY_GDSL) ? titleStrSale
                    : titleStr2Sale;
            tipMsg = "是否确认以上批量卖出委托";
        }
        MylistAdapter adapter = new MylistAdapter();
        lv.setAdapter(adapter);
        tipTv.setText(tipMsg);

    }

    /**
     * In the cancel-all variant only the content and tip texts change, so the list and the context
     * field keep what they held. The count is inserted as given; for example, "12" yields
     * "...共12笔可撤委托单。".
     */
    void init(Context context, String count) {
        String content = String.format("全撤将撤销您当日委托列表中所有可撤委托单，共%s笔可撤委托单。", count);
        contentTv.setText(content);
        tipMsg = "是否确认以上撤单请求？";
        tipTv.setText(tipMsg);

    }

    private void initView() {
        lv = (ListView) findViewById(R.id.batch_order_weituo_dialog_lv);
        tipTv = (TextView) findViewById(R.id.batch_order_weituo_dialog_tip_tv);
        contentTv = (TextView) findViewById(R.id.batch_order_weituo_dialog_content_tv);
    }

    private class ViewHolder {
        private TextView leftview;
        private TextView rightview;

    }

    /**
     * Reads titleStr, vauleStr and context directly from the enclosing view, so the rows reflect
     * whatever the last list init stored.
     */
    private class MylistAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows the titles, not the values.
            return titleStr.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            if (null == vauleStr) {
                return convertView;
            }
            ViewHolder holder;
            // A row is inflated only when no recycled one is offered. The holder caches both text
            // views on the row's tag, so later binds skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.batch_order_weituo_dialog_item, null);
                holder = new ViewHolder();
                holder.leftview = (TextView) convertView
                        .findViewById(R.id.left_tv);
                holder.rightview = (TextView) convertView
                        .findViewById(R.id.right_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.leftview.setText(titleStr[position]);
            holder.rightview.setText(vauleStr[position]);
            // Rows 2 and 3 hold price and quantity in every title array, so they are highlighted.
            // The else branch resets recycled rows to black; without it, a reused row could keep
            // the yellow.
            if (position == 2 || position == 3) {
                holder.rightview.setTextColor(getResources()
                        .getColorStateList(R.color.new_yellow));
            } else {
                holder.rightview.setTextColor(getResources()
                        .getColorStateList(R.color.black));
            }
            return convertView;
        }

    }
}
