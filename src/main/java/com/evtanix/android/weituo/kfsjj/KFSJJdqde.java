/*
 * A fund agreement table with two filters, fund company and agreement status, whose choices come
 * from the first data load. reset reads the current model into rows and, only on the first load,
 * collects the distinct names and statuses, with "全部" ("all") placed first. The filter buttons
 * post picker tasks. Their listeners store the chosen index, set the button text, and request
 * again with both button texts as filter values. Tapping a row opens frame 2663 with the fund's
 * name and code, and the query button opens frame 2643.
 */
package com.evtanix.android.weituo.kfsjj;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.app.AppEntryHolder;
import unnamed.KfsjjDqdeConfirmDialogTask;
import unnamed.ShowFundCompanyPickerTask;
import unnamed.ShowProtocolStatusPickerTask;
import com.evtanix.app.event.struct.EQBasicStockInfo;

public class KFSJJdqde extends
        WeiTuoColumnDragableTable implements View.OnClickListener {
    
    //按钮ID数据
    private Button fundNameButton;
    private Button agreementStatusButton;
    private Button queryButton;
    
    
    //是否是第1次加载的标记
    private boolean firstLoad = true;

    //用于记录该股票的数据的集合
    private List<FundRow> rows = null;
    //基金公司列表
    public List<String> fundNames;
    //协议状态列表
    public List<String> agreementStatuses;
    //基金名称
    private FundNameClickListener fundNameListener;
    //基金名称index号
    private int fundNameIndex = 0;
    
    //协议状态
    private AgreementStatusClickListener agreementStatusListener;
    //协议状态index号
    private int agreementStatusIndex = 0;
    
    
    /**
     * Holds the name (column 2623) and the status (column 2946) of one model row, filled in reset.
     */
    class FundRow {
        private String fundName;
        private String agreementStatus;
        
        public void setFundName(String fundName) {
            this.fundName = fundName;
        }
        
        public void setAgreementStatus(String agreementStatus) {
            this.agreementStatus = agreementStatus;
        }
        
        public FundRow() {
        }
        
    }

    public KFSJJdqde(Context context) {
        super(context);
    }
    
    public KFSJJdqde(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * initButtons runs before super, so the button fields are already set when the base class's
     * onFinishInflate runs; applyTheme uses them.
     */
    @Override
    public void onFinishInflate() {
        initButtons();//按钮的管理
        super.onFinishInflate();
    }
    
    private void initButtons() {
        fundNameButton = (Button) this.findViewById(R.id.fundname_button);
        fundNameButton.setOnClickListener(this);
        
        agreementStatusButton = (Button) this.findViewById(R.id.agreementstatus_button);
        agreementStatusButton.setOnClickListener(this);
        
        queryButton = (Button) this.findViewById(R.id.query_button);
        queryButton.setOnClickListener(this);
        
        // Both listeners start at index 1, and their onClick overwrites it with the chosen item
        // before using it.
        fundNameListener = new FundNameClickListener(1);
        agreementStatusListener = new AgreementStatusClickListener(1);
    }
    
    /**
     * The two filter buttons share one text colour and one background. The query button has its
     * own selector.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();
        int color = ThemeManager.getColor(getContext(), R.color.weituo_table_text);
        int drawable = ThemeManager.getDrawableRes(getContext(), R.drawable.edit_bg);
        
        fundNameButton.setBackgroundResource(drawable);
        fundNameButton.setTextColor(color);
        
        agreementStatusButton.setBackgroundResource(drawable);
        agreementStatusButton.setTextColor(color);
        
        queryButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.button_timesjj_selector));
        
        TextView fundName = (TextView) this.findViewById(R.id.fundname_desc_txt);
        fundName.setTextColor(color);
        
        TextView agreementStatus = (TextView) this.findViewById(R.id.agreementstatus_desc_txt);
        agreementStatus.setTextColor(color);
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fundname_button) {//基金公司
            this.showJJGSNameDialog();
        } else if (id == R.id.agreementstatus_button) {//协议状态 
            this.showXYZTNameDialog();
        } else if (id == R.id.query_button) {//查询按钮
            EQGotoFrameAction action = new EQGotoFrameAction(1,2643);
            MiddlewareProxy.executorAction(action);      
        }
    }
    
    //点击公司名称后, 弹出对话框,显示所有基金公司名称
    public void showJJGSNameDialog() {
        // A null or empty list shows "无基金公司" ("no fund companies") instead of the picker.
        if (fundNames == null || fundNames.size() == 0) {
            Toast.makeText(getContext(), "无基金公司", Toast.LENGTH_SHORT).show();
            return;
        }
        post(new ShowFundCompanyPickerTask(this));
    }
    
    //点击协议状态后, 弹出对话框
    public void showXYZTNameDialog() {
        if (agreementStatuses == null || agreementStatuses.size() == 0) {
            Toast.makeText(getContext(), "无协议状态", Toast.LENGTH_SHORT).show();
            return;
        }
        post(new ShowProtocolStatusPickerTask(this));
    }
    
    /**
     * Both the content and the caption are required. A caption equal to the help_hot_login string
     * gives a toast; any other caption becomes the title of a confirm dialog.
     */
    @Override
    public void handleTipsMessage(StuffTextStruct tips) {
        String text = tips.getContent();
        String helpdoc = tips.getCaption();
        if (text != null && helpdoc != null) {
            if (this.getResources().getString(R.string.help_hot_login).equals(helpdoc)) {
                Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
            } else {
                showDialog(helpdoc, text, getContext());
            }
        }
    }
    
    /**
     * Expects model to be set. For example, a first load with names A, B, A and statuses x, x, y
     * gives fundNames ["全部", A, B] and agreementStatuses ["全部", x, y].
     */
    @Override
    public void reset() {
        
        int[] idList = model.ids;
        int idCount = idList.length;
        int rowCount = model.rows;
        
        if (rows == null) {
            rows = new ArrayList<FundRow>();
        }
        rows.clear();
        if (fundNames == null) {
            fundNames = new ArrayList<String>();
        }
        if (agreementStatuses == null) {
            agreementStatuses = new ArrayList<String>();
        }
        for (int i = 0; i < rowCount; i++) {
            FundRow row = new FundRow();
            for (int j = 0; j < idCount; j++) {
                int id = idList[j];
                if (2623 == id) {
                    row.setFundName(model.getValueById(i, idList[j]));
                    if (firstLoad) {
                        fundNames.add(model.getValueById(i, idList[j]));
                    }
                } else if (2946 == id) {
                    if (firstLoad) {
                        agreementStatuses.add(model.getValueById(i, idList[j]));
                    }
                    row.setAgreementStatus(model.getValueById(i, idList[j]));
                }
            }
            rows.add(row);
        }
        if (firstLoad) {
            // Duplicates are removed through temp, keeping the order in which values first appear,
            // and "全部" is then put in front.
            List<String> temp = new ArrayList<String>();
            for (int i=0; i<fundNames.size(); i++) {
                if (!temp.contains(fundNames.get(i))) {
                    temp.add(fundNames.get(i));
                }
            }
            
            fundNames.clear();
            fundNames.add("全部");
            fundNames.addAll(temp);
            // temp is emptied so it can be reused for the statuses.
            temp.clear();
            
            for (int i = 0; i < agreementStatuses.size(); i++) {
                if (!temp.contains(agreementStatuses.get(i))) {
                    temp.add(agreementStatuses.get(i));
                }
            }
            agreementStatuses.clear();
            
            agreementStatuses.add("全部");
            agreementStatuses.addAll(temp);
            firstLoad = false;
        }
        
        // A button is set to "全部" only while it is empty, so a chosen filter's text survives later
        // reloads.
        if (fundNameButton.getText().length() == 0) {
            fundNameButton.setText("全部");
        }
        if (agreementStatusButton.getText().length() == 0) {
            agreementStatusButton.setText("全部");
        }
        
    }
    
    /**
     * Posts a confirm-dialog task that carries the title and the text.
     */
    public void showDialog(String title, String text, Context context) {
        post(new KfsjjDqdeConfirmDialogTask(this, title, text));
    }
    
    /**
     * When logged in, sends the query with a null body, so no filter is applied.
     */
    @Override
    public void request() {
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            requestData();
        } else {
            MiddlewareProxy.request(2604, 20458, this.getInstanceId(), null);//发送请求
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (model == null) {
            return;
        }
        
        if (position < model.scrollPos || position >= model.scrollPos + model.rows) {
            return;
        }
        
        //有header的时候获得真实位置
        int headerCount = model.getScrollPos();
        // Converts the list position to a model row. For example, with a header count of 10,
        // position 13 reads row 3, taking the code from column 2135 and the name from column 2607.
        if (headerCount > 0) {
            position = position - headerCount;
        }
        
        //基金编号 
        String fundcode = model.getValueById(position, 2135);
        //基金名称
        String fundname = model.getValueById(position, 2607);
        EQBasicStockInfo sinfo = new EQBasicStockInfo(fundname, fundcode); 
        EQGotoParam p = new EQGotoParam(0, sinfo);
        EQGotoFrameAction action = new EQGotoFrameAction(1, 2663);
        action.setParam(p);
        MiddlewareProxy.executorAction(action);
    }
    
    /**
     * Sends the text of both buttons, so the two filters combine. A filter left untouched sends
     * "全部" as its value.
     */
    public class FundNameClickListener implements DialogInterface.OnClickListener {
        private int index;

        public FundNameClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            if (which >= 0) {
                index = which;

                // The index is stored and then read back through the static getter to choose the
                // button text.
                KFSJJdqde.this.fundNameIndex = index;
                KFSJJdqde.this.fundNameButton.setText(fundNames.get(getFundNameIndex(KFSJJdqde.this)));
                
                MiddlewareProxy.request(2604, 20458, KFSJJdqde.this.getInstanceId(), 
                        "ctrlcount=2\nctrlid_0=2623\nctrlvalue_0="+fundNameButton.getText()+"\nctrlid_1=2655\nctrlvalue_1="+agreementStatusButton.getText());
                dialog.dismiss();
                
            } else {
                // The negative button only shows "你没有选择任何东西" ("you did not select anything"). The
                // stored index stays as it was.
                if (which == Dialog.BUTTON2) {
                    Toast.makeText(getContext(), "你没有选择任何东西", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    
    
    /**
     * Works like FundNameClickListener, but stores agreementStatusIndex and updates the status
     * button.
     */
    public class AgreementStatusClickListener implements DialogInterface.OnClickListener {
        private int index;

        public AgreementStatusClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            if (which >= 0) {
                index = which;
                KFSJJdqde.this.agreementStatusIndex = index;
                KFSJJdqde.this.agreementStatusButton.setText(agreementStatuses.get(getAgreementStatusIndex(KFSJJdqde.this)));
                MiddlewareProxy.request(2604, 20458, KFSJJdqde.this.getInstanceId(), 
                        "ctrlcount=2\nctrlid_0=2623\nctrlvalue_0="+fundNameButton.getText()+"\nctrlid_1=2655\nctrlvalue_1="+agreementStatusButton.getText());
                dialog.dismiss();
            } else {
                if (which == Dialog.BUTTON2) {
                    Toast.makeText(getContext(), "你没有选择任何东西", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    
    /**
     * Static getters that let code outside the class read the private indexes and listeners.
     */
    public static int getAgreementStatusIndex(
            KFSJJdqde fundNameStatusFilterView) {
        return fundNameStatusFilterView.agreementStatusIndex;
    }
    
    public static int getFundNameIndex(
            KFSJJdqde fundNameStatusFilterView) {
        return fundNameStatusFilterView.fundNameIndex;
    }
    
    public static AgreementStatusClickListener getAgreementStatusListener(
            KFSJJdqde fundNameStatusFilterView) {
        return fundNameStatusFilterView.agreementStatusListener;
    }
    
    public static FundNameClickListener getFundNameListener(
            KFSJJdqde fundNameStatusFilterView) {
        return fundNameStatusFilterView.fundNameListener;
    }
    
}
