/*
 * Builds a repayment form with two tappable rows: the "htbh" row and the "sqlb" row. Tapping a row
 * opens a drop-down PopupWindow of that row's options. Each time the page comes to the front it
 * sends its table request. The reply fills the contract list and, if a contract number arrived
 * earlier through parseRuntimeParam, picks that contract and lists its columns. The static
 * accessors let the separate select and dismiss listeners read and change the popup, the indices
 * and the value views. The expand view carries the anchor's tag, "htbh" or "sqlb".
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import unnamed.RepaymentDealDismissListener;
import unnamed.RepaymentDealItemSelectListener;

/**
 * 还款：the contract ("htbh") is picked in a popup of the current contracts (3110/21516, the
 * current-contract query, contract number in column 2031 as the contract pages read it), or comes
 * from the contract detail page's repay button (page parameter of type 12); the picked contract
 * shows all its columns. The application types ("sqlb") and the repayment request are written
 * nowhere in the code: the "sqlb" popup opens once its items are known, and nothing is sent.
 */
public class MicroloanRepaymentDeal extends MLinearLayout implements View.OnClickListener {

    private LinearLayout htbhSpinner;
    private LinearLayout sqlbSpinner;
    private TextView htbhValueView;
    private TextView sqlbValueView;
    private LinearLayout htbhDetails;
    private LinearLayout sqlbLayout;
    private PopupWindow popupWindow;
    private HexinSpinnerExpandView spinnerExpandView;
    /**
     * Contract numbers from column 2031 of the latest reply. Stays null until the first reply;
     * while null or empty the row ignores taps.
     */
    private String[] htbhItems;
    /**
     * Application-type options. While null or empty, the "sqlb" row ignores taps.
     */
    private String[] sqlbItems;
    /**
     * A value of -1 means no contract is picked. Every table reply resets it to -1 before it tries
     * to match givenContract.
     */
    private int htbhIndex = -1;
    private int sqlbIndex = -1;
    /**
     * Set only by parseRuntimeParam and never cleared. Each later reply therefore picks this
     * contract again if its number is still in the list.
     */
    private String givenContract;
    /**
     * The latest reply, kept whole so refreshHtbhDetails can read every column of the picked row.
     */
    private StuffTableStruct contracts;

    public MicroloanRepaymentDeal(Context context) {
        super(context);
    }

    public MicroloanRepaymentDeal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static accessors give helper listener classes access to private state; each setter returns
     * the value it stored.
     */
    public static HexinSpinnerExpandView getSpinnerExpandView(MicroloanRepaymentDeal deal) {
        return deal.spinnerExpandView;
    }

    public static HexinSpinnerExpandView setSpinnerExpandView(MicroloanRepaymentDeal deal, HexinSpinnerExpandView view) {
        deal.spinnerExpandView = view;
        return view;
    }

    public static PopupWindow getPopupWindow(MicroloanRepaymentDeal deal) {
        return deal.popupWindow;
    }

    public static int setHtbhIndex(MicroloanRepaymentDeal deal, int index) {
        deal.htbhIndex = index;
        return index;
    }

    public static int getHtbhIndex(MicroloanRepaymentDeal deal) {
        return deal.htbhIndex;
    }

    public static TextView getHtbhValueView(MicroloanRepaymentDeal deal) {
        return deal.htbhValueView;
    }

    public static String[] getHtbhItems(MicroloanRepaymentDeal deal) {
        return deal.htbhItems;
    }

    public static int setSqlbIndex(MicroloanRepaymentDeal deal, int index) {
        deal.sqlbIndex = index;
        return index;
    }

    public static int getSqlbIndex(MicroloanRepaymentDeal deal) {
        return deal.sqlbIndex;
    }

    public static TextView getSqlbValueView(MicroloanRepaymentDeal deal) {
        return deal.sqlbValueView;
    }

    public static String[] getSqlbItems(MicroloanRepaymentDeal deal) {
        return deal.sqlbItems;
    }

    public static View getSqlbLayout(MicroloanRepaymentDeal deal) {
        return deal.sqlbLayout;
    }

    /**
     * Every column of the picked contract, caption and value.
     */
    public static void refreshHtbhDetails(MicroloanRepaymentDeal deal) {
        // Clearing first keeps repeated picks from stacking lines. With no table or no head ids,
        // the area stays empty.
        deal.htbhDetails.removeAllViews();
        StuffTableStruct table = deal.contracts;
        int[] ids = table == null ? null : table.getTableHeadId();
        String[] heads = table == null ? null : table.getTableHead();
        if (ids == null) {
            return;
        }
        // Adds one line per head id, e.g. heads {"A","B"} with htbhIndex 1 give "A：" + column[1]
        // and "B：" + column[1]. The caption is dropped where heads is shorter, and the value is
        // blank where the column is null or too short.
        for (int i = 0; i < ids.length; i++) {
            String[] column = table.getData(ids[i]);
            TextView line = new TextView(deal.getContext());
            line.setText((heads != null && i < heads.length ? heads[i] + "：" : "")
                    + (column != null && deal.htbhIndex < column.length ? column[deal.htbhIndex] : ""));
            deal.htbhDetails.addView(line);
        }
    }

    /**
     * The picked application type under the contract.
     */
    public static void refreshSqlbDetails(MicroloanRepaymentDeal deal) {
        deal.sqlbLayout.removeAllViews();
        TextView line = new TextView(deal.getContext());
        // Needs sqlbIndex to be a valid index of sqlbItems; the listener must set it before
        // calling this.
        line.setText(deal.sqlbItems[deal.sqlbIndex]);
        deal.sqlbLayout.addView(line);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The tags name each row; showPopup copies the anchor's tag onto the expand view.
        htbhSpinner = (LinearLayout) findViewById(R.id.spinnerlayout);
        htbhSpinner.setTag("htbh");
        htbhSpinner.setOnClickListener(this);
        sqlbSpinner = (LinearLayout) findViewById(R.id.spinnerlayout2);
        sqlbSpinner.setTag("sqlb");
        sqlbSpinner.setOnClickListener(this);
        htbhValueView = (TextView) findViewById(R.id.value);
        sqlbValueView = (TextView) findViewById(R.id.value2);
        htbhDetails = (LinearLayout) findViewById(R.id.detail_layout);
        sqlbLayout = (LinearLayout) findViewById(R.id.content_layout);
    }

    @Override
    public void initRequest() {
        FRAME_ID = 3110;
        PAGE_ID = 21516;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only a String value of type 12 is taken; any other parameter leaves givenContract as it
        // was.
        if (param != null && param.getValueType() == 12 && param.getValue() instanceof String) {
            givenContract = (String) param.getValue();
        }
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // Asks for the contracts again every time the page returns to the front.
        request();
    }

    @Override
    public void onClick(View view) {
        if (view == htbhSpinner && htbhItems != null && htbhItems.length > 0) {
            showPopup(view, htbhItems);
        } else if (view == sqlbSpinner && sqlbItems != null && sqlbItems.length > 0) {
            showPopup(view, sqlbItems);
        }
    }

    private void showPopup(View anchor, String[] values) {
        // A second tap while a popup is open is ignored rather than stacking another popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // Inflates a new expand view each time and replaces spinnerExpandView, so listeners always
        // reach the one that is showing.
        View content = LayoutInflater.from(getContext()).inflate(R.layout.view_expand, (ViewGroup) null);
        spinnerExpandView = (HexinSpinnerExpandView) content;
        spinnerExpandView.setTag(anchor.getTag());
        spinnerExpandView.setAdapter(getContext(), values, 0, new RepaymentDealItemSelectListener(this));
        popupWindow = new PopupWindow(anchor);
        // The popup is as wide as its row and as tall as its content.
        popupWindow.setWidth(anchor.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a tap outside the popup close
        // it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(content);
        popupWindow.showAsDropDown(anchor);
        popupWindow.setOnDismissListener(new RepaymentDealDismissListener(this));
    }

    /**
     * The current contracts; the one the detail page gave is picked at once.
     */
    @Override
    public void handleTableDataReply(StuffTableStruct table) {
        contracts = table;
        htbhItems = table.getData(2031);
        // Clears the old pick before matching. Example: column 2031 = {"A1","B2"} and
        // givenContract "B2" give htbhIndex 1, value "B2" and row 1's details. With no match, the
        // field stays blank.
        htbhIndex = -1;
        htbhValueView.setText("");
        htbhDetails.removeAllViews();
        if (htbhItems != null && givenContract != null) {
            for (int i = 0; i < htbhItems.length; i++) {
                if (givenContract.equals(htbhItems[i])) {
                    htbhIndex = i;
                    htbhValueView.setText(htbhItems[i]);
                    refreshHtbhDetails(this);
                    break;
                }
            }
        }
    }
}
