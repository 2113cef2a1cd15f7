/*
 * Shows a table of contracts from a server reply, lets the user pick one product and a new
 * agreement status, and sends a status-change request after the user confirms. onPageFinishInflate
 * runs init, which finds the views and reads the qsid config and the dynamic-status feature flag;
 * request() then queues the table query. receive() turns a table reply into the shared model, the
 * list rows and the product spinner labels, and turns a text reply into a dialog. Choosing a
 * product, or tapping a list row, fills the detail fields through showResult. The button builds a
 * RequestModel, confirms it, and sends it through getRequestText and requestSet. A text reply with
 * id 3004 clears the details and asks for the table again.
 */
package com.evtanix.android.weituo.component.jhlc;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.EQUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own listener for both spinners, the list, the button and the stop-date field, so
 * each callback first checks which view or spinner fired it.
 */
public class JhlcCashContractMaintain extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet,
        AdapterView.OnItemSelectedListener,
        View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener {

    private Spinner productCodeListSpinner,productStatusListSpinner;


    private TextView productNameTextView,saveDateTextView,tv_available_money;

    private TextView available_money;

    private Button btnOption;

    /**
     * pageId starts at 20260, and init switches it to 20258 when qsid is "85"; both request() and
     * refreshList read it. instanceid is overwritten on every getInstanceId call.
     */
    private int instanceid, pageId = 20260, frameId = 3049;

    /**
     * Shown as the only product entry when a table reply has zero rows.
     */
    private String[] noDataList = {"没有签约的电子合同"};

    /**
     * Start-up entries of the status spinner, and the names that showResult matches in its
     * non-dynamic path; an entry's index is the spinner position it selects.
     */
    private String[] defaultStatusData = {"正常", "暂停", "解约"};

    /**
     * Index 0 of the product spinner is the prompt label, so row n of the model sits at spinner
     * position n+1.
     */
    private int codeSpinnerPosition = 0;

    /**
     * Together with defaultMlds, this is copied into every new table model by its constructor;
     * receive then replaces the model's ids and heads with those from the reply.
     */
    private String[] table_Heads = null;

    private int[] defaultMlds = null;

    /**
     * Rebuilt in each receive with one white entry per column id, and used only for the header.
     */
    private int[] columnColors;

    /**
     * Codes come from column 2606 and names from column 2607 of the reply. productSpinnerShow
     * holds the spinner labels, with the prompt at index 0.
     */
    private String[] productCodeList,productSpinnerShow,productNameList ;

    /**
     * True when showResult is reached from the product spinner and false when it is reached from a
     * list tap. Only in the false case does showResult move the spinner to match the row.
     */
    private boolean isSelectType = false;

    private ColumnDragableTableWeiTuo.SimpleListAdapter simpleListAdapter;

    /**
     * A single empty entry, used to blank a spinner.
     */
    private String [] noData = { "" };

    /**
     * Set in init, and true only when the feature property "xjb_xywh_status_dynamic" equals 10000.
     */
    private boolean isDynamicStatus;// 是否为单独查询状态的请求

    /**
     * Parallel arrays filled by setSpinner: status spinner position i shows statusDataNew[i] and
     * submits statusIdNew[i].
     */
    private String[] statusIdNew,statusDataNew;

    /**
     * Whether stopDateLayout is visible decides if getRequestText adds the stop-date control.
     */
    private RelativeLayout stopDateLayout, restoreDateLayout;

    private EditText productStopDateEdittext;

    /**
     * Read once in init. showResult reads its own fresh copy from the config.
     */
    private String qsid;

    public JhlcCashContractMaintain(Context context) {
        super(context);
    }

    public JhlcCashContractMaintain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_option) {
            codeSpinnerPosition = productCodeListSpinner.getSelectedItemPosition();
            // Position 0 is the prompt, and -1 means the spinner has no selection; both stop here
            // with an alert.
            if ( codeSpinnerPosition<= 0) {
                showAlert("请选择产品代码!");
                return;
            }
            showTransferConfirmAlert(codeSpinnerPosition);
        } else if (v.getId() == R.id.stop_date_value) {
            // The stop-date field opens the picker on a click, and onFocusChange opens it when the
            // field gains focus.
            showDatePickerDialog();
        }
    }

    /**
     * Starts the picker at the date already in the field when that text parses as yyyy-MM-dd. Text
     * that does not parse, an empty field among it, starts the picker at today.
     */
    private void showDatePickerDialog() {
        Calendar calendar = null;
        int year = 0;
        int month = 0;
        int day = 0;
        boolean parseSuccess = true;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String birthDay = productStopDateEdittext.getText().toString();
            Date date = format.parse(birthDay);
            calendar = Calendar.getInstance();
            calendar.setTime(date);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } catch (IllegalArgumentException ie) {
            parseSuccess = false;
        } catch (ParseException e) {
            parseSuccess = false;
        }
        if (!parseSuccess) {
            calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        // Calendar.MONTH is zero-based, which is what DatePickerDialog takes, so the month is
        // passed on unchanged.
        new DatePickerDialog(getContext(), mDateSetListener, year, month, day).show();
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Writes the chosen date back into the field in EQUtils's display format.
            // getRequestText later strips every "-" from that text.
            setDate(EQUtils.parseToDisplayDateString(year, monthOfYear, dayOfMonth));

        }
    };

    private void setDate(String datetime) {
        productStopDateEdittext.setText(datetime);
    }


    /**
     * Takes a product-spinner position, so the model row is position - 1; onClick only calls it
     * with a position of at least 1. The code, amount and contract number come from columns 2606,
     * 2109 and 2135 of that row. The save date comes from column 2192 when qsid is "85" and from
     * column 2686 otherwise.
     */
    private void showTransferConfirmAlert(int position) {
        if (model != null && model.rows > position - 1 && position >= -1) {

            String productCode = "", productName = "", htbh = "", statusCode = "", saveDate = "", saveEdu = "";
            // The name is whatever showResult last displayed, not a value read from the model.
            productName = productNameTextView.getText().toString().trim();
            productCode = model.getValueById(position - 1, 2606);
            saveEdu = model.getValueById(position - 1, 2109);
            htbh = model.getValueById(position-1,2135);
            String statusNameStr = productStatusListSpinner.getSelectedItem().toString();
            // The save-date column depends on qsid, in the same way as in showResult.
            if ("85".equals(qsid))
            saveDate = model.getValueById(position - 1, 2192);
            else saveDate = model.getValueById(position - 1, 2686);

            // With the dynamic flag, the status id sits at the same index as the selected name in
            // statusIdNew.
            if (MiddlewareProxy.getFunctionManager().getProperty(
                    "xjb_xywh_status_dynamic", 0) == 10000) {// 新的逻辑
                int statusNamePosition = productStatusListSpinner.getSelectedItemPosition();
                // Both the bounds check and the name check must pass. A spinner that still shows
                // noData or defaultStatusData, rather than the setSpinner list, therefore gives no
                // code, and the method returns without a dialog.
                if (statusIdNew != null && statusNamePosition < statusIdNew.length
                        && statusNameStr.equals(statusDataNew[statusNamePosition])) {
                    statusCode = statusIdNew[statusNamePosition];
                }
                if (statusCode.equals(""))
                    return;
            } else {
                // Without the flag, the three status resource names map to codes "0", "1" and "2".
                // Any other selection ends the method silently.
                if (statusNameStr.equals(getResources().getString(R.string.deal_normal))) {
                    statusCode = "0";
                } else if (statusNameStr.equals(getResources().getString(R.string.deal_suspend))) {
                    statusCode = "1";
                } else if (statusNameStr.equals(getResources().getString(R.string.deal_abrogate))) {
                    statusCode = "2";
                }
                else {
                    statusCode = "";
                }
                if (statusCode.equals(""))
                    return;
            }

            // Collects the values here so the confirm dialog's OK handler can build the request
            // text later, from these values and not from the live views.
            RequestModel rm = new RequestModel();
            rm.setProductCode(productCode);
            rm.setProductName(productName);
            rm.setStatusCode(statusCode);
            rm.setSaveDate(saveDate);
            rm.setSaveEDu(saveEdu);
            rm.setHtbh(htbh);
            if (model.rows > 0)
                showTransferConfirmAlert("提示信息",
                        "基金代码:" + productCode + "\n" +
                                "基金名称:" + productName + "\n" +
                                "\n是否确认将协议状态改为:" + statusNameStr,
                        rm);
        }
    }

    /**
     * 下拉框选择后更新产品详情及协议状态相关显示
     */

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Handles both spinners. A product position p refers to model row p - 1, so the check lets
        // p reach rows + 1.
        if (model != null && model.rows >= position - 1 && position >= -1) {
            // The prompt was chosen: clear the details, and in dynamic mode empty the status
            // spinner so that no stale status can be submitted.
            if (position == 0 && parent == productCodeListSpinner) {
                if (isDynamicStatus) {
                    updateSpinner(noData,productStatusListSpinner.getId());
                }
                saveDateTextView.setText("");
                productNameTextView.setText("");
                tv_available_money.setText("");
                return;
            }
            if (parent == productStatusListSpinner&&isDynamicStatus) {
                // In dynamic mode, choosing the pause status "暂停" shows the stop-date row and
                // fills it from column 3619 of the selected product row.
                if("暂停".equals(productStatusListSpinner.getItemAtPosition(position))){
                    stopDateLayout.setVisibility(View.VISIBLE);
                    restoreDateLayout.setVisibility(View.GONE);

                    int productRow = productCodeListSpinner.getSelectedItemPosition() - 1;
                    String stopDate = productRow >= 0 ? model.getValueById(productRow, 3619) : null;
                    boolean parseSuccess = true;
                    // A missing value, or one shorter than 8 characters, falls back to today in
                    // yyyy-MM-dd.
                    if (stopDate == null || stopDate.length() < 8) {
                        parseSuccess = false;
                    }
                    // Exactly 8 characters are split as characters 0-3, 4-5 and 6-7 and joined
                    // with "-". A value longer than 8 characters is used unchanged.
                    if (parseSuccess && stopDate.length() == 8) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(stopDate.substring(0, 4));
                        sb.append("-");
                        sb.append(stopDate.substring(4, 6));
                        sb.append("-");
                        sb.append(stopDate.substring(6, 8));
                        stopDate = sb.toString();
                    } else if (!parseSuccess) {
                        stopDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    }
                    productStopDateEdittext.setText(stopDate);
                }else{
                    // Any other dynamic status hides the stop date. The restore-date row is shown
                    // except when qsid is "85", where it stays hidden.
                    stopDateLayout.setVisibility(View.GONE);
                    if (!"85".equals(qsid))
                        restoreDateLayout.setVisibility(View.VISIBLE);
                    else restoreDateLayout.setVisibility(View.GONE);

                }
                return;
            }
            // A status change does not reload row details. With qsid "85" it also clears the stop
            // date.
            if (parent == productStatusListSpinner) {
                if ("85".equals(qsid))
                    productStopDateEdittext.setText("");

                return;
            }
            // The only remaining case is a real product at position 1 or more, so the model row is
            // position - 1.
            isSelectType = true;
            showResult(position - 1, isSelectType);
        }
    }

    /**
     * List positions are model rows, with no prompt offset, so rows must exceed position.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (model != null && model.rows > position&& position >= -1) {
            isSelectType = false;
            showResult(position, isSelectType);
        }
    }

    /**
     * Fills the detail views from model row index. Column 2607, the same column as
     * productNameList, goes into the name field. The status and date columns are 2684 and 2192
     * when qsid is "85", and 2116 and 2686 otherwise.
     */
    private void showResult(int index, boolean isSelectType) {
        String productCode = model.getValueById(index, 2607);
        String available_money = model.getValueById(index, 2109);
        String saveDate = null;
        String productStatus = null;
        saveDate = null;
        HangqingConfigManager hqcm = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
        String qsid = hqcm.getConfig("qsid");
        if ("85".equals(qsid)){
            saveDate = model.getValueById(index, 2192);
            productStatus = model.getValueById(index, 2684);}
        else {
            productStatus = model.getValueById(index, 2116);
            saveDate = model.getValueById(index, 2686);}
        // After a list tap, moves the product spinner to index + 1 so that it shows the same row.
        if (productNameList.length > index&&!isSelectType) {
            productCodeListSpinner.setSelection(index+1);
        }
        if (productCode != null && !"".equals(productCode)) {
            productNameTextView.setText(productCode);

        }
        // With qsid "85", the amount from column 2109 is shown next to the date.
        if (saveDate != null && !"".equals(saveDate)&&"85".equals(qsid))
        {
            saveDateTextView.setText(saveDate);
            tv_available_money.setText(available_money);
        }
        // Dynamic mode first tries to rebuild the status spinner from the row's status text. If it
        // is not in dynamic mode, or setSpinner rejects the text, the text is read as a name
        // between its first and last "|".
        if (isDynamicStatus && setSpinner(productStatus)) {
            // 设置下拉状态成功
        } else if (productStatus != null && !"".equals(productStatus)) {
            // 使用原来的下拉状态
            if (productStatus.indexOf("|") != -1 && productStatus.indexOf("|") < productStatus.lastIndexOf("|")) {
                // For example, "1|暂停|x" gives "暂停", which selects index 1 of defaultStatusData.
                // Text with fewer than two "|" characters returns before the date is written
                // below.
                productStatus = productStatus.substring(productStatus.indexOf("|") + 1,
                        productStatus.lastIndexOf("|"));
                int ok = -1;
                if (productStatus != null && !"".equals(productStatus)) {
                    // The names in defaultStatusData are distinct, so at most one index matches. A
                    // name not in the list returns, leaving the spinner and the date as they were.
                    for (int i = 0; i < defaultStatusData.length; i++) {
                        if (defaultStatusData[i].equals(productStatus)) {
                            ok = i;
                        }
                    }
                    if (ok == -1) {
                        return;
                    }
                } else {
                    return;
                }
                productStatusListSpinner.setSelection(ok);
            } else {
                return;
            }
        }
        // Writes the save date for every qsid. It is reached only when the status handling above
        // did not return early.
        if (saveDate != null && !"".equals(saveDate)) {
            saveDateTextView.setText(saveDate);
        }
    }

    /**
     * 设置动态加载的下拉状态列表
     *
     * @param data 以"|"分隔、id与名称交替排列的状态串
     * @return 是否设置成功
     */
    public boolean setSpinner(String data) {
        // Splits the text into id,name pairs: "0|正常|1|暂停" gives the ids ["0","1"] and the names
        // ["正常","暂停"]. An odd piece count returns false before touching statusIdNew or
        // statusDataNew.
        boolean isSuccess = false;
        if (TextUtils.isEmpty(data)) {
            return isSuccess;
        }
        String[] temp = EQUtils.split(data, "|");
        if (temp.length % 2 != 0) {
            return isSuccess;
        }
        // 处理id与名字的对应关系
        statusIdNew = new String[temp.length / 2];
        statusDataNew = new String[temp.length / 2];
        for (int i = 0; i < temp.length; i++) {
            if (i % 2 == 0) {
                statusIdNew[i / 2] = temp[i];
            } else {
                statusDataNew[i / 2] = temp[i];
            }
        }
        isSuccess = true;
        // Replaces the status spinner's adapter, so its selection starts again from the first
        // entry.
        updateSpinner(statusDataNew,productStatusListSpinner.getId());

        return isSuccess;
    }

    public void receive(StuffBaseStruct struct) {
        // A text reply is shown as a dialog, posted to the view's thread because dialogs must be
        // built on the UI thread.
        if (struct instanceof StuffTextStruct) {
            final StuffTextStruct tt = (StuffTextStruct) struct;
            post(new Runnable() {
                public void run() {
                    showTransferConfirmAlert(tt);
                }
            });
        } else if (struct instanceof StuffTableStruct) {
            StuffTableStruct stt = (StuffTableStruct) struct;
            int row = stt.getRow(); // 行
            int col = stt.getCol(); // 列

            final String[] columnNames = stt.getTableHead(); // table头
            final int[] mlds = stt.getTableHeadId();
            // A reply with no head ids is dropped, leaving the current model and list in place.
            if(mlds==null){
                return;
            }
            columnColors = new int[mlds.length];
            for (int i = 0; i < mlds.length; i++) {
                columnColors[i] = Color.WHITE;
            }

            int tableRow = row;
            // The columns follow the head ids. A column whose data or colors are missing is
            // skipped, leaving null values and zero colors. Each column array must hold at least
            // row entries.
            int tableCol = mlds.length;
            int[][] tableColors = new int[tableRow][tableCol]; // 封装颜色
            String[][] values = new String[tableRow][tableCol]; // 封装数据
            productCodeList = stt.getData(2606);
            productNameList = stt.getData(2607);
            // Builds the product spinner labels from the same reply before the model is replaced.
            DelArrayRepeat(productNameList,productCodeList);
            for (int i = 0; i < tableCol; i++) {
                int mld = mlds[i]; // table头id
                String[] tempData = stt.getData(mld);
                int[] tempColor = stt.getDataColor(mld);
                if (tempData == null || tempColor == null) {
                    continue;
                }
                for (int j = 0; j < row; j++) {
                    values[j][i] = tempData[j];
                    tableColors[j][i] = tempColor[j];
                }
            }

            final AndroidMarketOrderTableLandscapeModel tModel = new AndroidMarketOrderTableLandscapeModel();
            tModel.ids = mlds;
            tModel.rows = tableRow;
            tModel.cols = col;
            tModel.values = values;
            tModel.colors = tableColors;
            tModel.tableHeads = columnNames;
            // The model is replaced on the calling thread. The two mHandler posts then run in
            // order: the table first, then the product spinner.
            model = tModel;

            mHandler.post(new Runnable() {
                public void run() {
                    simpleListAdapter.setItems(tModel);
                    header.setModel(tModel);
                    header.setValues(columnNames, columnColors);
                    listview.setListHeader(header);
                    if (simpleListAdapter != null) {
                        simpleListAdapter.notifyDataSetChanged();
                    }
                }
            });
            mHandler.post(new Runnable() {
                public void run() {
                    // The code-name labels are shown when there are rows, and noDataList when
                    // there are none.
                    if (tModel.rows > 0) {
                        updateSpinner(productSpinnerShow,productCodeListSpinner.getId());
                    } else if (tModel.rows <= 0) {
                        updateSpinner(noDataList,productCodeListSpinner.getId());
                    }
                }
            });
            // Shows a notice if either dimension is 0. The table and spinner updates above still
            // run.
            if (row == 0 || col == 0) {
                post(new Runnable() {
                    public void run() {
                        Toast
                                .makeText(
                                        getContext(),
                                        getResources().getString(R.string.no_record_return),
                                        Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
    //生成产品下拉框的显示项（代码-名称）
    private void DelArrayRepeat(String[] ArraynameList,String[] ArrayproductCodeList ){
        // Labels are "code-name" at index i+1 for row i, with the prompt at index 0. A null name
        // array leaves productSpinnerShow from the previous reply, and a null code array gives
        // name-only labels.
        if (ArraynameList==null){
            return ;
        }
        productSpinnerShow = new String[ArraynameList.length+1];
        productSpinnerShow[0] = "请选择产品";
        for (int i=0;i<ArraynameList.length;i++){
            if (ArrayproductCodeList!=null&&ArrayproductCodeList.length>=i) {
                productSpinnerShow[i + 1] = ArrayproductCodeList[i] + "-" + ArraynameList[i];
            }
            else  productSpinnerShow[i + 1] = ArraynameList[i];
        }
    }

    /**
     * The struct is cast to StuffTextStruct, which receive has already checked. A reply with null
     * content shows nothing, and a null caption is replaced with a default.
     */
    private void showTransferConfirmAlert(StuffBaseStruct sbt) {
        if (sbt == null) {
            return;
        }
        StuffTextStruct stuff = (StuffTextStruct) sbt;
        String caption = stuff.getCaption();
        final String content = stuff.getContent();
        final int id = stuff.getId();
        if (content == null) {
            return;
        }
        Dialog dlg;
        if (caption == null) {
            caption = "提示:";
        }
        dlg = new AlertDialog.Builder(getContext()).setTitle(caption)
                .setMessage(content).setNegativeButton(
                        getResources().getString(R.string.label_ok_key),
                        new Dialog.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Only reply id 3004 clears the details and asks for the table
                                // again when the user presses OK. Any other id just closes the
                                // dialog.
                                if(id == 3004){
                                    clearDetail();
                                    refreshList();
                                }
                            }
                        }).create();
        dlg.show();
    }
    /**
     * 请求成功后，清除产品下拉框、产品名称、日期显示以及（动态状态时的）协议状态框。
     */
    private void clearDetail(){
        // The product spinner gets the single empty entry, and the status spinner is emptied only
        // in dynamic mode.
        updateSpinner(noData,productCodeListSpinner.getId());
        if (isDynamicStatus) {
            updateSpinner(noData,productStatusListSpinner.getId());
        }
        productNameTextView.setText("");
        saveDateTextView.setText("");
    }
    /**
     * 刷新表格列表
     */
    private void refreshList(){
        // Sends the table query at once, with the current pageId, unlike request(), which adds it
        // to the buffer.
        MiddlewareProxy.request(frameId,pageId, getInstanceId(), "");
    }

    /**
     * OK turns the saved values into request text and sends it. Cancel sends nothing.
     */
    private void showTransferConfirmAlert(String title, String msg, final RequestModel rm) {
        Dialog alertDlg;
        alertDlg = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(msg)
                .setPositiveButton(getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String requestStr = getRequestText(rm);
                        requestSet(requestStr);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDlg.show();
    }

    /**
     * Holds the values of one submission between building the confirm dialog and pressing OK.
     */
    class RequestModel {
        private String productName;
        private String productCode;
        private String statusCode;
        private String saveDate;
        private String saveEDu;

        public String getSaveEDu() {
            return saveEDu;
        }

        public void setSaveEDu(String saveEDu) {
            this.saveEDu = saveEDu;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }

        public String getSaveDate() {
            return saveDate;
        }

        public void setSaveDate(String saveDate) {
            this.saveDate = saveDate;
        }

        private String htbh;

        public String getHtbh() {
            return htbh;
        }

        public void setHtbh(String htbh) {
            this.htbh = htbh;
        }

    }

    /**
     * The request is key=value lines separated by CRLF: a ctrlcount header, then a
     * ctrlid/ctrlvalue pair per control, and getRequestText appends each value right after its
     * prefix.
     */
    private static final String CREL_0 = "ctrlcount=7\r\n"
            + "ctrlid_0=36801\r\n" + "ctrlvalue_0=";
    private static final String CREL_1 = "\r\nctrlid_1=36817\r\nctrlvalue_1=";

    private static final String CREL_2 = "\r\nctrlid_2=36819\r\nctrlvalue_2=";

    private static final String CREL_3 = "\r\nctrlid_3=36823\r\nctrlvalue_3=";

    private static final String CREL_4 = "\r\nctrlid_4=36809\r\nctrlvalue_4=";

    private static final String CREL_5 = "\r\nctrlid_5=36820\r\nctrlvalue_5=";

    private static final String CREL_6 = "\r\nctrlid_6=36818\r\nctrlvalue_6=";

    /**
     * Appends the pairs in the order 0, 1, 2, 3, 4, 6, and adds 5, the stop date with "-" removed,
     * only while the stop-date row is visible. The text therefore begins
     * "ctrlcount=7\r\nctrlid_0=36801\r\nctrlvalue_0=" followed by the product code.
     */
    private String getRequestText(RequestModel rm) {
        StringBuffer sb = new StringBuffer();
        sb.append(CREL_0).append(rm.getProductCode());
        sb.append(CREL_1).append(rm.getProductName());
        sb.append(CREL_2).append(rm.getSaveDate());
        sb.append(CREL_3).append(rm.getStatusCode());
        sb.append(CREL_4).append(rm.getHtbh());
        sb.append(CREL_6).append(rm.getSaveEDu());
        if (stopDateLayout.getVisibility() == View.VISIBLE) {
            sb.append(CREL_5).append(productStopDateEdittext.getText().toString().replaceAll("-",""));
        }
        return sb.toString();
    }

    private void requestSet(String text) {
        // The status change goes to page 20275. The local frameId hides the field, which holds the
        // same value.
        final int pageid_request = 20275;
        final int frameId = 3049;
        MiddlewareProxy.request(frameId, pageid_request, getInstanceId(),text);
    }

    private void showAlert(String promptString) {
        // A null or empty prompt shows nothing. Otherwise the dialog has one button that only
        // closes it.
        if(promptString==null||"".equals(promptString)){
            return;
        }
        Dialog alertDlg;
        alertDlg = new AlertDialog.Builder(getContext()).setTitle("提示！")
                .setMessage(promptString).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        alertDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        alertDlg.show();
    }

    /**
     * Sets ctrlId 5000 and starts from defaultMlds and table_Heads. receive then overwrites ids,
     * the sizes, the values, the colors and the heads.
     */
    class AndroidMarketOrderTableLandscapeModel extends
            ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel {
        public AndroidMarketOrderTableLandscapeModel() {
            super();
            ctrlId = 5000;
            ids = defaultMlds;
            tableHeads = table_Heads;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the spinner still handles its own touch.
        return false;
    }

    public void request() {
        // Adds the table query, with empty request text, to the middleware buffer using the pageId
        // chosen in init.
        MiddlewareProxy.addRequestToBuffer(frameId,
                pageId, getInstanceId(),
                "");
    }

    /**
     * 申请动态实例id
     */
    private int getInstanceId() {
        // Each call asks QueueManagement for an id again. If the queue is full, -1 is returned and
        // the exception's stack trace is printed.
        instanceid = -1;
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    public void onRemove() {

    }

    public void onBackground() {

    }

    public void onForeground() {
        this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));

    }

    public void parseRuntimeParam(EQParam param) {

    }

    public int OnNotifyProcess(String dataString)
    {
        return 0;
    }

    public void lock() {

    }

    public void unlock() {

    }

    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void onPageFinishInflate() {
        // init must run first, because it finds the views used below. With qsid "85", the
        // restore-date row is hidden and the amount label and value are shown.
        init();
        HangqingConfigManager hqcm = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
        if ("85".equals(hqcm.getConfig("qsid"))){
            restoreDateLayout.setVisibility(View.GONE);
            available_money.setVisibility(View.VISIBLE);
            tv_available_money.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        HangqingConfigManager hqcm = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
        // qsid is read before anything else because the status spinner and pageId below depend on
        // it.
        qsid = hqcm.getConfig("qsid");
        simpleListAdapter = new ColumnDragableTableWeiTuo.SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);

        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);

        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(mHandler);

        productCodeListSpinner = (Spinner) findViewById(R.id.product_code_spinner);
        productCodeListSpinner.setOnItemSelectedListener(this);
        productCodeListSpinner.setOnTouchListener(this);
        productStatusListSpinner = (Spinner) findViewById(R.id.product_status_spinner);
        productStatusListSpinner.setOnItemSelectedListener(this);
        productNameTextView = (TextView)findViewById(R.id.product_name_text);
        saveDateTextView = (TextView)findViewById(R.id.product_date_text);
        // Every qsid starts with the three default statuses. For "85", they are replaced by the
        // empty entry and the query page changes before any request is made.
        updateSpinner(defaultStatusData,productStatusListSpinner.getId());
        if ("85".equals(qsid)){
            updateSpinner(noData,productStatusListSpinner.getId());
            pageId = 20258;
        }
        btnOption = (Button) findViewById(R.id.button_option);
        btnOption.setOnClickListener(this);

        productStopDateEdittext = (EditText) findViewById(R.id.stop_date_value);
        productStopDateEdittext.setOnClickListener(this);
        productStopDateEdittext.setOnFocusChangeListener(this);

        stopDateLayout = (RelativeLayout) findViewById(R.id.stop_date_layout);
        restoreDateLayout = (RelativeLayout) findViewById(R.id.restore_date_layout);
        available_money = (TextView) findViewById(R.id.available_money);
        tv_available_money = (TextView) findViewById(R.id.tv_available_money);

        isDynamicStatus = false;
        // The flag is set last, and nothing earlier in init reads it.
        if (MiddlewareProxy.getFunctionManager().getProperty(
                "xjb_xywh_status_dynamic", 0) == 10000) {
            isDynamicStatus = true;
        }
    }


    /**
     * 更新spinner
     */
    private void updateSpinner(String[] spinnerDataList,int spinnerId) {
        // Builds a new adapter on every call and chooses the spinner by view id. An id that
        // matches neither spinner changes nothing. The spinners must already have been found by
        // init.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                R.layout.simple_spinner_item, spinnerDataList);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        if (spinnerId == productCodeListSpinner.getId()) {
            productCodeListSpinner.setAdapter(adapter);
        } else if (spinnerId == productStatusListSpinner.getId()){
            productStatusListSpinner.setAdapter(adapter);
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Opens the date picker when the stop-date field gains focus, in addition to the click
        // handler in onClick.
        if (hasFocus && v.getId() == R.id.stop_date_value) {
            showDatePickerDialog();
        }
    }

    public void onActivity() {

    }
}
