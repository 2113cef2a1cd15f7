/*
 * Shows repurchase records as a table inside a RelativeLayout and turns row taps into listener
 * calls or confirmation dialogs. Once inflation finishes, it looks up its ListView and header, and
 * splits the dialog titles. After that, setTableStyle builds the header cells and sets the page
 * type, and setDataModel binds the rows through the inner adapter and registers this view as the
 * click handler. Depending on the page type, a row tap either forwards the position to every
 * registered listener or opens a dialog whose buttons report confirm or cancel with that position.
 * Network data passed to receive, and dates picked through datetimeUpdated, also end up at the
 * listeners, the latter through the booking dialog.
 */
package com.evtanix.android.weituo.component.bjhg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.listener.DateTimePickerListener;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.EQConstants;

import java.util.ArrayList;
import java.util.List;

public class RePurchaseList extends RelativeLayout implements AdapterView.OnItemClickListener,
        Component, NetWorkClinet, DateTimePickerListener
{
    /**
     * Split on ';' in init into four dialog titles. onItemClick uses index 0 for page type 2,
     * index 2 for type 4 and index 3 for type 5, while datetimeUpdated uses index 1.
     */
    private static final String dialogTtile = "提前购回确认;预约提前购回;预约撤消确认;停止续做确认";
    private static final String canceltip = "您是否确认撤消预约购回该产品?";
    private static final String pretip = "您是否确定提前购回该产品?";
    private static final String ordertip = "您是否确认购回该产品?";
    private static final String stoptip = "您是否确认终止该自动续约?";

    /**
     * 自定义listener
     */
    public static interface ItemClickSelectListner
    {
        public void notifySelectStock(int position);

        public void notifyDialogClick(boolean confirm, int position);
        
        public void requestHelp(StuffBaseStruct data);
    }

    /**
     * The same list reference handed to setDataModel, read both by the adapter and by
     * builderString when a row is tapped.
     */
    private List<EQTableItemModel> datas;
    private TableAdapter adapter;
    private ListView repurchaseList;
    private LinearLayout headView;
    private String headString;
    /**
     * Stays 0 until setTableStyle or setPageType runs, and with 0 a row tap falls into the default
     * branch and does nothing.
     */
    private int pageType = 0;
    /**
     * Summary of the last tapped row from builderString; datetimeUpdated appends a date line to
     * it, so a date should be picked only after a row tap.
     */
    private String content;
    private String[] title;
    private String tipContent;
    private boolean receiveDataSuccess;
    /**
     * Holds the yyyyMMdd string built by datetimeUpdated, or whatever setDateTime last stored.
     */
    private String dateTime;

    /**
     * 多个选择listener
     */
    private ArrayList<ItemClickSelectListner> listners;

    public RePurchaseList(Context context)
    {
        super(context);
    }

    public RePurchaseList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RePurchaseList(Context context, AttributeSet attrs, int type)
    {
        super(context, attrs, type);
    }

    public boolean isReceiveDataSuccess()
    {
        return receiveDataSuccess;
    }

    @Override
    protected void onFinishInflate()
    {
        // onFinishInflate runs after the child views have been added, so the lookups in init can
        // find the list and header here; setTableStyle and setDataModel rely on them.
        init();
        super.onFinishInflate();
    }

    private void init()
    {
        repurchaseList = (ListView) findViewById(R.id.repurchaselist);
        headView = (LinearLayout) findViewById(R.id.header);
        title = dialogTtile.split(";");
    }

    /**
     * 设置表头
     */
    public void setTableStyle(int type)
    {
        pageType = type;
        // The type is 1-based: type 1 reads TABLEHEADER[0], so 0 or a value past the array length
        // throws ArrayIndexOutOfBoundsException.
        headString = EQConstants.TABLEHEADER[type - 1];
        String[] headChar = headString.split(";");
        // Clears the old cells so that calling this again replaces the header instead of appending
        // to it.
        headView.removeAllViews();
        for (int i = 0; i < headChar.length; i++)
        {
            TextView tv = new TextView(getContext());
            tv.setText(headChar[i]);
            // Zero width with weight 1 gives every column an equal share, so four labels each take
            // a quarter of the header.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            linearLayoutParams.gravity = Gravity.CENTER;
            tv.setLayoutParams(linearLayoutParams);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.black));
            headView.addView(tv);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    public void setPageType(int type)
    {
        pageType = type;
    }

    /**
     * 发送数据请求
     */
    public void helpSendRequest(int pageidSelected)
    {
        // The numeric ids are passed as given; the third argument is this view's queue id from
        // getInstanceId, which is -1 if the queue was full.
        MiddlewareProxy.addRequestToBuffer(2979, 2000, this.getInstanceId(), null);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
    {
        // Built before the switch, so content holds the tapped row even on pages 1 and 3, where no
        // dialog opens, and datetimeUpdated can reuse it later.
        this.content = builderString(position);
        switch (pageType)
        {
            // Pages 1 and 3 only notify listeners, pages 2, 4 and 5 open a dialog with a fixed
            // title and tip, and any other type is ignored.
            case 1:
                if (listners != null && listners.size() > 0)
                {
                    for (ItemClickSelectListner listener : listners)
                    {
                        listener.notifySelectStock(position);
                    }
                }
                break;
            case 2:
                tipContent = pretip;
                showDialog(title[0], content, this.getContext(), tipContent, position);
                break;
            case 3:
                if (listners != null && listners.size() > 0)
                {
                    for (ItemClickSelectListner listener : listners)
                    {
                        listener.notifySelectStock(position);
                    }
                }
                break;
            case 4:
                tipContent = canceltip;
                showDialog(title[2], content, this.getContext(), tipContent, position);
                break;
            case 5:
                tipContent = stoptip;
                showDialog(title[3], content, this.getContext(), tipContent, position);
                break;
            default:
                break;
        }

    }

    /**
     * Returns null when datas is null, or when get throws, for example for a position past the
     * end; the catch swallows the exception.
     */
    private String builderString(int position)
    {
        try
        {
            if (datas != null)
            {
                EQTableItemModel item = datas.get(position);
                return "1.产品代码:  " + item.getProductcode() + "\n2.产品名称:  " + item.getProductname()
                        + "\n3.预约日期:  " + item.getStarttime() + "\n4.购回金额:  " + item.getAccount()
                        + "\n5.到期年收益:  " + item.getEndtime() + "\n6.提前终止年收益率:  "
                        + item.getBlock();
            }
        }
        catch (Exception e)
        {
        }
        return null;
    }

    /**
     * 用户选择后，弹出提示框进行操作
     */
    public void showDialog(final String title, final String dataitem, final Context context,
            final String tips, final int position)
    {
        // View.post runs the dialog setup on the UI thread after the current call returns, so a
        // caller can invoke showDialog from a click or picker callback.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                // A new dialog is built on each call; the layout must contain every id looked up
                // below, or findViewById returns null and setText throws.
                final Dialog dialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
                dialog.setContentView(R.layout.component_repurchase_confirm);
                TextView titleView = (TextView) dialog.findViewById(R.id.weituo_confirm_type);
                titleView.setText(title);
                TextView dataitemView = (TextView) dialog.findViewById(R.id.weituo_confirm_text);
                dataitemView.setText(dataitem);
                TextView tipView = (TextView) dialog.findViewById(R.id.weituo_tip_text);
                tipView.setText(tips);// 提示
                Button cancleButton = (Button) dialog.findViewById(R.id.dialog_button_cancle);
                cancleButton.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // Both buttons report the position captured when the dialog was built, and
                        // the date path always passes 0 here.
                        if (null != listners && listners.size() > 0)
                        {
                            for (ItemClickSelectListner listener : listners)
                            {
                                listener.notifyDialogClick(false, position);// 如果用户选择取消
                            }
                        }
                        dialog.dismiss();
                    }
                });
                Button okButton = (Button) dialog.findViewById(R.id.dialog_button_ok);
                okButton.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        if (null != listners && listners.size() > 0)
                        {
                            for (ItemClickSelectListner listener : listners)
                            {
                                listener.notifyDialogClick(true, position);// 如果用户仍然选择确认
                            }
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Reads the outer datas directly, so getCount and getItem follow whatever list setDataModel
     * last stored.
     */
    private class TableAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            if (datas != null && datas.size() > 0)
            {
                return datas.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position)
        {
            if (datas != null && datas.size() > 0 && datas.size() > position)
            {
                return datas.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (datas == null || datas.size() <= 0 || datas.size() <= position)
            {
                return null;
            }
            View view = convertView;
            // Reuses the recycled row view when one is given, and inflates a new row only when
            // convertView is null.
            if (null == view)
            {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                view = inflater.inflate(R.layout.view_repurchase_list_item, null);
            }
            EQTableItemModel item = datas.get(position);
            // setItemData writes all eight fields, blank ones included, so a recycled row never
            // keeps text from its previous item.
            setItemData(view, item);
            return view;
        }
    }

    /**
     * Fields that are null or empty clear their TextView. result0 through result7 show
     * code, name, start time, end time, interest, block, account and code.
     */
    private void setItemData(View view, EQTableItemModel item)
    {
        TextView result0 = (TextView) view.findViewById(R.id.result0);
        // Blank values are written as an empty string rather than skipped, because a reused row
        // view still holds the old text.
        if (item.getProductcode() != null && !item.getProductcode().equals(""))
        {
            result0.setText(item.getProductcode());
        }
        else
        {
            result0.setText("");
        }
        TextView result1 = (TextView) view.findViewById(R.id.result1);
        if (item.getProductname() != null && !item.getProductname().equals(""))
        {
            result1.setText(item.getProductname());
        }
        else
        {
            result1.setText("");
        }
        TextView result2 = (TextView) view.findViewById(R.id.result2);
        if (item.getStarttime() != null && !item.getStarttime().equals(""))
        {
            result2.setText(item.getStarttime());
        }
        else
        {
            result2.setText("");
        }
        TextView result3 = (TextView) view.findViewById(R.id.result3);
        if (item.getEndtime() != null && !item.getEndtime().equals(""))
        {
            result3.setText(item.getEndtime());
        }
        else
        {
            result3.setText("");
        }
        TextView result4 = (TextView) view.findViewById(R.id.result4);
        if (item.getInterest() != null && !item.getInterest().equals(""))
        {
            result4.setText(item.getInterest());
        }
        else
        {
            result4.setText("");
        }
        TextView result5 = (TextView) view.findViewById(R.id.result5);
        if (item.getBlock() != null && !item.getBlock().equals(""))
        {
            result5.setText(item.getBlock());
        }
        else
        {
            result5.setText("");
        }
        TextView result6 = (TextView) view.findViewById(R.id.result6);
        if (item.getAccount() != null && !item.getAccount().equals(""))
        {
            result6.setText(item.getAccount());
        }
        else
        {
            result6.setText("");
        }
        TextView result7 = (TextView) view.findViewById(R.id.result7);
        if (item.getCode() != null && !item.getCode().equals(""))
        {
            result7.setText(item.getCode());
        }
        else
        {
            result7.setText("");
        }
    }

    /**
     * 注册点击listener
     */
    public void addItemClickStockSelectListner(ItemClickSelectListner listener)
    {
        if (listners == null)
        {
            listners = new ArrayList<RePurchaseList.ItemClickSelectListner>();
        }
        // Duplicates are not checked, so a listener added twice is notified twice per event.
        listners.add(listener);
    }

    /**
     * 移除点击listener
     */
    public void removeItemClickStockSelectListner(ItemClickSelectListner listener)
    {
        if (listners == null)
        {
            return;
        }
        // ArrayList.remove(Object) drops only the first matching entry, so one call undoes one
        // add.
        listners.remove(listener);
    }

    /**
     * 设置数据源
     */
    public void setDataModel(List<EQTableItemModel> t)
    {
        datas = t;
        // A fresh adapter is made on every call; it is attached, and this view set as click
        // listener, only if init found the ListView.
        adapter = new TableAdapter();
        if (repurchaseList != null)
        {
            repurchaseList.setAdapter(adapter);
            repurchaseList.setOnItemClickListener(this);
        }
    }

    public void notifyDataModel(int num)
    {

    }

    @Override
    public void onForeground()
    {

    }

    @Override
    public void parseRuntimeParam(EQParam param)
    {

    }

    @Override
    public void onPageFinishInflate()
    {

    }

    @Override
    public void onRemove()
    {

    }

    @Override
    public void lock()
    {

    }

    @Override
    public void unlock()
    {

    }

    @Override
    public void onBackground()
    {

    }

    @Override
    public void onActivity()
    {

    }

    @Override
    public void request()
    {
    }

    public void requestByRefresh()
    {

    }

    @Override
    public int OnNotifyProcess(String data)
    {
        return 0;
    }

    @Override
    public void receive(StuffBaseStruct data)
    {
        // Passes the raw response to every registered listener in order of registration and stores
        // nothing in this view.
        if (listners != null && listners.size() > 0)
        {
            for (ItemClickSelectListner listener : listners)
            {
                listener.requestHelp(data);
            }
        }

    }

    private int getInstanceId()
    {
        // Stays -1 when QueueManagement.getId throws QueueFullException, and the trace is printed
        // instead of being rethrown.
        int instanceId = -1;
        try
        {
            instanceId = QueueManagement.getId(this);
        }
        catch (QueueFullException e)
        {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * 获取日期
     */
    public String getDateTime()
    {
        // Returns null until datetimeUpdated or setDateTime has stored a value.
        if (dateTime != null)
        {
            return dateTime;
        }
        return null;
    }

    /**
     * 设置日期
     */
    public void setDateTime(String time)
    {
        this.dateTime = time;
    }

    @Override
    public void datetimeUpdated(int year, int month, int day)
    {
        tipContent = ordertip;
        // The month is incremented by one before padding, so month 8 with day 5 gives "09" and
        // "05", and the stored string is the year followed by 0905.
        month = month + 1;
        String monthStr = "" + month;
        if (month < 10)
        {
            monthStr = "0" + month;
        }
        String dayStr = "" + day;
        if (day < 10)
        {
            dayStr = "0" + day;
        }
        final StringBuilder builder = new StringBuilder().append(year).append(monthStr).append(dayStr);

        setDateTime(builder.toString());
        content = content + "\n7.预约日期:  " + builder;
        showDialog(title[1], content, this.getContext(), tipContent, 0);
    }
}
