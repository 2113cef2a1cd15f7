/*
 * Shows a table of contracts, each row with a checkbox and a two-column grid of its values, and
 * lets the user switch between two query types, select rows and submit the selected ones.
 * onForeground and the two radio buttons send the list query with control 6221 set to "0" or "1".
 * setTableData rebuilds the per-row selection list that the row adapter, the select-all box and
 * submit all read and write. Submitting sends the comma-joined first values of the checked rows,
 * and the control reply is shown in a two-button dialog whose confirm button goes to another page
 * with a follow-up submit bundle. When parseRuntimeParam receives page 2693, the view runs in a
 * read-only mode with another request id, no title bar, hidden checkboxes and controls, and a
 * delayed popup.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.base.DialogHelper;
import com.evtanix.android.view.base.MTabLinearLayout;
import com.evtanix.android.weituo.component.otc.base.GoPageHelper;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RzrqHyzqWlStyle extends MTabLinearLayout implements ComponentContainer,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    //融资融券合约展期主页面
    private static final int FRAME_ID = 2695;
    //融资合约展期申请
    private static final int HYZQ_APPLY = 20037;
    //融资合约展期：查询要展期的委托请求号
    private static final int HYZQ_QUERY_WEITUO = 20038;
    //融资合约展期：查询可展期合约请求号
    private static final int HYZQ_QUERY_KZQHY = 20039;
    //融资合约展期-确认页请求号
    private static final int HYZQ_TO_CONFIRM = 20045;

    //融资或者融券查询，默认是融资
    private boolean isRqHyzq = false;

    //合约展期页面
    private int currentPage = FRAME_ID;

    /**
     * Request id used by every list query. It changes only in parseRuntimeParam, so page 2693 has
     * to be set before onForeground sends its query.
     */
    private int currentReq = HYZQ_QUERY_KZQHY;

    //融资查询切换button
    private RadioButton rzQueryButton;
    //融券查询切换button
    private RadioButton rqQueryButton;

    //全选按钮
    private CheckBox checkAll;

    private Button hyzqApply;

    //保存所有item的ctrl数据
    private List<ItemValueCtrl> allValuesCtrl = new ArrayList<ItemValueCtrl>();

    /**
     * Created on the first showPopupWindow call and reused after that.
     */
    private PopupWindow popWindow;

    public RzrqHyzqWlStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews looks up child views, so it can only run once inflation has finished.
        initViews();
    }

    private void initViews() {
        rzQueryButton = (RadioButton) findViewById(R.id.rz_query);
        rqQueryButton = (RadioButton) findViewById(R.id.rq_query);
        checkAll = (CheckBox) findViewById(R.id.check_all);
        hyzqApply = (Button) findViewById(R.id.hyzq_apply);

        // This runs before the listeners are attached on the lines below, so it sends no request;
        // the first query comes from onForeground.
        rzQueryButton.setChecked(!isRqHyzq);

        rzQueryButton.setOnCheckedChangeListener(this);
        rqQueryButton.setOnCheckedChangeListener(this);
        checkAll.setOnCheckedChangeListener(this);
        hyzqApply.setOnClickListener(this);

        initTheme();
    }

    private void initTheme() {
        ThemeManager.setBackgroundColor(tableListView, R.color.new_while);
        ThemeManager.setTextDarkColorIn((TextView) findViewById(R.id.t1_text));
        ThemeManager.setTextDarkColorIn(checkAll);


        checkAll.setButtonDrawable(ThemeManager.getDrawableRes(getContext(), R.drawable.checkbox_button));
        ThemeManager.setBackgroundDrawableRes(hyzqApply, R.drawable.jiaoyi_btn_sale_bg);
    }

    @Override
    public void setTableData(MTableAdapter.TableStruct data) {
        super.setTableData(data);
        //设置数据时更新ctrl数据
        allValuesCtrl.clear();
        if (data != null && data.mItems != null && data.mItems.size() > 0) {
            for (MTableAdapter.ItemStruct itemStr : data.mItems) {
                ItemValueCtrl ctrl = new ItemValueCtrl();
                ctrl.itemValue = itemStr;
                ctrl.isCheck = false;
                allValuesCtrl.add(ctrl);
            }
        }
    }

    @Override
    protected MTableAdapter initMTableAdapter(final Context context) {
        return new MTableAdapter(context, R.layout.itemview_hyzq_list_wlstyle) {

            @Override
            protected void setValue(ViewHolder holder, ItemStruct data, int itemPosition) {
                ThemeManager.setBackgroundColor(holder.getConvertView(), R.color.new_while);
                final CheckBox cb = (CheckBox) holder.getView(R.id.item_check);
                ThemeManager.setBackgroundDrawableRes(cb, R.drawable.checkbox_button);
                // On page 2693, set through parseRuntimeParam, rows show no checkbox.
                if (currentPage == 2693) {
                    cb.setVisibility(View.GONE);
                }
                cb.setTag(itemPosition);
                final ItemValueCtrl ivc = allValuesCtrl.get(itemPosition);
                // Row views are recycled, so the old listener is removed before setChecked.
                // Otherwise the listener bound to a previous row's ItemValueCtrl would receive
                // this row's state.
                cb.setOnCheckedChangeListener(null);
                cb.setChecked(ivc.isCheck);
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ivc.isCheck = isChecked;
                    }
                });
                //为整个item视图设置点击事件，点击时改变checkbox的状态
                holder.getView().setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Toggling the checkbox fires its listener, which writes the new state
                        // into ivc, so tapping the row and tapping the box end in the same state.
                        cb.setChecked(!ivc.isCheck);
                    }
                });
                //设置gridview数据
                GridView hyzqListInfo = (GridView) holder.getView(R.id.hyzq_list_info);
                //两列显示
                hyzqListInfo.setNumColumns(2);

                hyzqListInfo.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        // One grid cell for each value in the row. The list from
                        // mTable.getHeadAData for this row must hold at least this many entries,
                        // because getView indexes it by cell position.
                        return ivc.itemValue.values.length;
                    }

                    @Override
                    public Object getItem(int position) {
                        return ivc.itemValue.getValue(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return ivc.itemValue.getColor(position);
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        ViewHolder holder = ViewHolder.get(context, convertView, parent,
                                R.layout.view_hyzq_gridview_text);
                        TextView tv = (TextView) holder.getConvertView();
                        //设置文字内容
                        tv.setText((CharSequence) mTable.getHeadAData(itemPosition).get(position));
                        int textColor = ivc.itemValue.getColor(position);

                        //当颜色默认黑色的时候，使用默认主题皮肤的颜色
                        if ("FF000000".equalsIgnoreCase(Integer.toHexString(textColor))) {
                            ThemeManager.setTextDarkColorIn(tv);
                        } else { //否则直接设置颜色
                            tv.setTextColor(textColor);
                        }
                        return holder.getView();
                    }
                });

            }

        };
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rz_query:
                // The flag is written whether the button is being checked or unchecked. Only a
                // newly checked button sends the query, with 6221 set to "0" here and "1" for the
                // other button, so one switch gives one request.
                isRqHyzq = !isChecked;
                if (isChecked) { //融资查询
                    int[] ctrlId = {6221};//融资融券类型
                    String[] value = {"0"};
                    request0(FRAME_ID, currentReq, ParamFactory.createParam(ctrlId, value).parseString());
                }
                break;
            case R.id.rq_query:
                isRqHyzq = isChecked;
                if (isChecked) { //融券查询
                    int[] ctrlId = {6221};//融资融券类型
                    String[] value = {"1"};
                    request0(FRAME_ID, currentReq, ParamFactory.createParam(ctrlId, value).parseString());
                }
                break;
            case R.id.check_all: //全选
                // Sets the state on every entry, including rows that are off screen. The refresh
                // after the loop redraws the visible checkboxes from these states, and setValue
                // detaches each old listener first, so the redraw does not write back.
                Iterator<ItemValueCtrl> iterator = allValuesCtrl.iterator();
                ItemValueCtrl temp = null;
                while (iterator.hasNext()) {
                    temp = iterator.next();
                    temp.isCheck = isChecked;
                }

                //刷新列表数据
                ta.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hyzq_apply:
                submitEvent();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleCtrlDataReply(StuffCtrlStruct ctrlData) {
        //获取服务器返回的信息
        //提示框内容
        final String title = ctrlData.getCtrlContent(1111);
        //顶部提示
        final String tip = ctrlData.getCtrlContent(1112);
        //主要内容
        final String content = ctrlData.getCtrlContent(1113);

        // Posting to the view's queue shows the dialog on the UI thread.
        post(new Runnable() {
            public void run() {
                DialogHelper.showMessageTwoBtn(getContext(),
                        title,
                        tip + '\n' + content,
                        "确定", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button navigates, and the dialog is dismissed
                                // after either button.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    //点击确定，跳转合约展期风险提示页
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("FRAME_ID", FRAME_ID);
                                    bundle.putInt("REQ_ID", HYZQ_APPLY);
                                    bundle.putString("PAGE_TITLE", "合约展期风险提示");
                                    bundle.putInt("NEXT_PAGE", -1);

                                    //提交时需要的数据
                                    Bundle submitParams = new Bundle();
                                    submitParams.putInt("SUBMIT_ACTION_TYPE", 1);
                                    submitParams.putInt("FRAME_ID", FRAME_ID);
                                    submitParams.putInt("REQ_ID", HYZQ_APPLY);
                                    //请求标识
                                    submitParams.putString("REQ_TEXT", ParamFactory.createParam(new int[]{1011},
                                            new String[]{"fxts"}).parseString());
                                    bundle.putBundle("SUBMIT_ACTION", submitParams);
                                    GoPageHelper.go(4900, new EQGotoParam(18, bundle));
                                }

                                dialog.dismiss();
                            }
                        });
            }
        });
    }

    /**
     * 提交数据事件
     */
    private void submitEvent() {
        //选择的合约id
        StringBuilder hyIds = new StringBuilder();
        // For example, if only the second and third rows are checked and their first values are
        // 101 and 205, the result is "101,205," with a trailing comma. With nothing checked, an
        // empty string is still sent.
        for (ItemValueCtrl ivc : allValuesCtrl) {
            if (ivc.isCheck) {
                hyIds.append(ivc.itemValue.getValue(0));
                hyIds.append(",");
            }
        }
        // The type flag comes from the radio buttons: "1" after the second button is checked,
        // otherwise "0". This matches the value the list query used.
        String rzrqType = isRqHyzq ? "1" : "0";

        // Sends the confirm request, with the type under control 6221 and the id list under
        // control 6216.
        request0(FRAME_ID, HYZQ_TO_CONFIRM, ParamFactory.createParam(new int[]{6221, 6216},
                new String[]{rzrqType, hyIds.toString()}).parseString());

    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only value type 5 is read, which is the type that getTitleStruct's menu passes with
        // 2693. The value must be an Integer for the cast to succeed. Any page other than 2693
        // keeps the contract query request id.
        if (param.getValueType() == 5) {
            currentPage = (Integer) param.getValue();

            if (currentPage == 2693) {
                currentReq = HYZQ_QUERY_WEITUO;
            }
        }
    }

    @Override
    public void initRequest() {
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // Page 2693 gets no title struct, so it has no custom title or menu.
        if (currentPage == 2693) {
            return null;
        }

        TitleBarStruct s = new TitleBarStruct();

        //右侧菜单
        View menuView = TitleBarViewBuilder.createTextView(getContext(), "展期查询");

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) menuView.getLayoutParams();
        // The margin is set directly on the view's existing LayoutParams object.
        params.rightMargin = 24;

        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to page 2693 and passes 2693 as a type-5 value, which parseRuntimeParam
                // reads to select the query mode.
                GoPageHelper.go(2693, new EQGotoParam(5, Integer.valueOf(2693)));
            }
        });
        s.setRightView(menuView);

        s.setTitle("合约展期");
        return s;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void onForeground() {
        // On page 2693 the hint, tip and action controls are hidden each time the view comes to
        // the foreground, and the popup appears one second later.
        if (currentPage == 2693) {
            findViewById(R.id.t1_text).setVisibility(View.GONE);
            findViewById(R.id.tip).setVisibility(View.GONE);
            findViewById(R.id.opt_layout).setVisibility(View.GONE);

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPopupWindow();
                }
            }, 1000);
        }

        // Queries again on every foreground with the current type, so returning to the page
        // refreshes the list and, through setTableData, clears all selections.
        if (!isRqHyzq) {
            int[] ctrlId = {6221};//融资融券类型
            String[] value = {"0"};
            request0(FRAME_ID, currentReq, ParamFactory.createParam(ctrlId, value).parseString());
        } else {
            int[] ctrlId = {6221};//融资融券类型
            String[] value = {"1"};
            request0(FRAME_ID, currentReq, ParamFactory.createParam(ctrlId, value).parseString());
        }
    }

    private void showPopupWindow() {
        // The popup view is inflated only once. Later calls only set the background again and show
        // the popup.
        if (popWindow == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_hyzq_tip_pop, null);

            view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                }
            });

            // It is created as focusable and spans the full width at its content height. The close
            // button reads popWindow when clicked, after this assignment.
            popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        }
        popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.chicang_bg_pressed));

        // Anchored to this view and placed at the bottom center of the window with no offset.
        popWindow.showAtLocation(this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /**
     * 保存每个item的控制数据，供交互使用
     */
    class ItemValueCtrl {
        /**
         * Starts false for each new table. It is then changed by the row checkbox, a row tap or
         * the select-all box.
         */
        boolean isCheck;
        MTableAdapter.ItemStruct itemValue;
    }
}
