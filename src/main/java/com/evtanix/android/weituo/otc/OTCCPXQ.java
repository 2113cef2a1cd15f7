/*
 * Shows the details of one table row: a list of head/value pairs for configured columns, nine
 * labelled text views, and a status button whose text and look depend on the row's column 2667.
 * The row comes either directly as a TableStruct runtime parameter or, when only a code is given
 * in the extras, from request 22251; that reply is rebuilt in handleTableDataReply and bound the
 * same way. When the otc_kh_fxcp flag is 10000 it also sends request 22283, whose control reply
 * sets serverValue and dayDifference for isAuthorized. Text replies with known ids open dialogs or
 * move on to action 3647.
 */
package com.evtanix.android.weituo.otc;

import com.evtanix.android.view.adapter.MTableAdapter.HeadStruct;
import com.evtanix.android.view.adapter.MTableAdapter.ItemStruct;
import com.evtanix.android.view.adapter.MTableAdapter.TableStruct;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MRelativeLayout;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.StringItemAdapter;
import unnamed.StringItemAdapter;
import unnamed.CpxqActionClickListener;
import unnamed.SubmitConfirmListener;
import unnamed.ChoiceDialogListener;
import unnamed.ResultDialogListener;
import unnamed.ExecutorActions;
import unnamed.OtcStrings;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.RequestParamFactory;
import unnamed.RequestParam;

public class OTCCPXQ extends MRelativeLayout
{

    StringItemAdapter adapter;
    public TableStruct rowSet;
    int columnIds[];
    /**
     * Whole days from the reply date (37002) to today, as computed by differencDate; it is 0 until
     * a reply arrives or when the date cannot be parsed.
     */
    private double dayDifference;
    /**
     * Raw control 37000 from the risk reply; null until that reply arrives.
     */
    String serverValue;
    private boolean isHx;
    private int fxcpFlag;
    Button statusButton;
    /**
     * The nine views filled by bindRowSet, in the same order as titleIds; the view at index i
     * receives values[i].
     */
    ArrayList<TextView> textViews;

    // Accessor for the listener classes.
    public static boolean isHxMode(OTCCPXQ view)
    {
        return view.isHx;
    }

    /**
     * True once the risk reply (22283) has given a level (37000) whose date (37002) has not
     * passed; the status button then goes straight to the buy page.
     */
    public static boolean isAuthorized(OTCCPXQ view)
    {
        // A date three days ahead gives dayDifference -3 and passes, while yesterday gives 1 and
        // fails; a blank or whitespace-only value always fails.
        return view.serverValue != null && view.serverValue.trim().length() > 0
                && view.dayDifference <= 0;
    }

    public OTCCPXQ(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        isHx = false;
    }

    @Override
    public void initRequest() {
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // This flag switches between two title layouts and selects a different status-button
        // background in bindRowSet.
        if(10000 == MiddlewareProxy.getFunctionManager().getFunctionValue("wt_otc_is_hx", 0))
            isHx = true;
        Context context = getContext();
        int textColor = ThemeManager.getColor(context, 2131493832);
        adapter = new StringItemAdapter(this, getContext(), 2130904736, textColor);
        ListView listView = (ListView)findViewById(16908298);
        listView.setAdapter(adapter);
        listView.setClickable(false);
        // Order matters: bindRowSet writes values[0..8] into these views by position, so the nine
        // ids and the nine values must stay aligned.
        int titleIds[] = {
            2131558724, 2131562417, 2131562418, 2131562420, 2131562421, 2131562424,
            2131561108, 2131562425, 2131562426
        };
        int i = titleIds.length;
        textViews = (java.util.ArrayList<TextView>)new ArrayList(i);
        int titleIds2[] = titleIds;
        int l = titleIds2.length;
        for(int k = 0; k < l; k++)
        {
            int j = titleIds2[k];
            // In this mode one view is hidden and another is shown in its place, yet both stay in
            // textViews so the positions do not shift.
            if (isHx) {
                if (j == 2131562425)
                    findViewById(j).setVisibility(View.GONE);
                if (j == 2131562426)
                    findViewById(j).setVisibility(View.VISIBLE);
            }
            textViews.add((TextView)findViewById(j));
        }
        statusButton = (Button)findViewById(2131559570);
        CpxqActionClickListener queryclicklistener5 = new CpxqActionClickListener(this);
        statusButton.setOnClickListener(queryclicklistener5);
        int i1 = MiddlewareProxy.getFunctionManager().getFunctionValue("otc_for_kcbp", 0);
        // 0x2710 is 10000, the same enabled value the other flags compare with; INVISIBLE keeps
        // the view's space in the layout.
        if (0x2710 == i1)
            findViewById(2131562416).setVisibility(View.INVISIBLE);
        Resources resources = getResources();
        columnIds = resources.getIntArray(2131427567);
        applyTextColors();
    }

    private void applyTextColors()
    {
        Context context = getContext();
        int textColor = ThemeManager.getColor(context, 2131493832);
        int titleTextColor = ThemeManager.getColor(context, 2131493639);
        for(Iterator iterator = textViews.iterator(); iterator.hasNext();)
        {
            TextView textView = (TextView)iterator.next();
            int i1 = textView.getId();
            // Two views take the title color; every other listed view takes the plain text color.
            switch(i1)
            {
              	case 2131562418:
            	case 2131562421:
        	        textView.setTextColor(titleTextColor);
            	    break;
                default:
        	        textView.setTextColor(textColor);
                    break;
            }
        }
        TextView textView5 = (TextView)findViewById(2131562419);
        textView5.setTextColor(textColor);
        TextView textView6 = (TextView)findViewById(2131562422);
        textView6.setTextColor(textColor);
        TextView nameView = (TextView)findViewById(2131561636);
        nameView.setTextColor(textColor);
        int descBgId = ThemeManager.getDrawableRes(context, 2130838530);
        nameView.setBackgroundResource(descBgId);
    }

    @Override
    public void parseRuntimeParam(EQParam runtimeparam)
    {
        // The flag is read on each call; the 22283 reply is handled in handleCtrlDataReply and
        // only affects isAuthorized.
        fxcpFlag = MiddlewareProxy.getFunctionManager().getFunctionValue("otc_kh_fxcp", 0);
        if (fxcpFlag == 10000)
            request0(22283, "");
        // Type 6 carries a ready TableStruct and is bound at once; type 5 needs a String under
        // cpdm in an extra_params HashMap, and without one nothing is shown.
        if (runtimeparam.getValueType() == 6)
        {
            rowSet = (TableStruct)runtimeparam.getValue();
            bindRowSet(rowSet);
        }
        else if (runtimeparam.getValueType() == 5)
        {
            HashMap hashmap;
            Object obj = runtimeparam.getExtraValue("extra_params");
            if (obj != null && (obj instanceof HashMap))
            {
                hashmap = (HashMap)obj;
            	Object cpdm = hashmap.get("cpdm");
                if (cpdm != null && (cpdm instanceof String))
                	requestByCpdm((String)cpdm);
            }
        }
    }

    private void bindRowSet(TableStruct tablerowset)
    {
        // The list shows head/value pairs of row 0 for the ids in columnIds; only row 0 of the
        // table is ever used here.
        adapter.replaceAll(tablerowset.getHeadADataShow(0, columnIds));
        String values[] = new String[9];
        StringBuilder stringbuilder = new StringBuilder();
        // For row 0 with 2607 = Fund and 2606 = 123 this gives Fund(123); a null from getData
        // would appear as the text null.
        String value = tablerowset.getData(0, 2607) + "(" + tablerowset.getData(0, 2606) + ")";
        stringbuilder.append(value).toString();
        values[0] = stringbuilder.toString();
        values[1] = tablerowset.getHead(2280);
        values[2] = tablerowset.getData(0, 2280);
        values[3] = tablerowset.getHead(1012);
        values[4] = tablerowset.getData(0, 1012);
        values[5] = tablerowset.getData(0, 2623);
        values[6] = tablerowset.getData(0, 3712);
        values[7] = tablerowset.getData(0, 2649);
        values[8] = tablerowset.getData(0, 2002);
        for(int i = 0; i < values.length; i++)
        {
            java.lang.String value2 = values[i];
            // A cell whose text equals column 2649 gets the fixed suffix. values[7] is that same
            // column, so it always gets the suffix when it is not null, and a null never matches.
            String value1 = tablerowset.getData(0, 2649);
            if(value2 != null && value2.equals(value1))
            {
        	    textViews.get(i).setText(value2 + "\u8d77\u8d2d");
            }
            else
            {
        	    textViews.get(i).setText(value2);
            }
        }

        String ztzt = tablerowset.getData(0, 2667);
        String clzt = null;
        int j = 0;
        // Linear search of OtcStrings.levelNames for the status text; a match picks the
        // description at the same index, so levelDescriptions must be at least as long as
        // levelNames.
        do {
            String as1[] = OtcStrings.levelNames;
            int k = as1.length;
            if (j >= k) {
                break;
            }
            java.lang.String s2 = as1[j];
            if(ztzt.equals(s2))
            {
                clzt = OtcStrings.levelDescriptions[j];
                Resources resources = getResources();
                int mColor = resources.getColor(2131493659);
                statusButton.setTextColor(mColor);
                Context context = getContext();
                int buttonBg = ThemeManager.getDrawableRes(context, 2130838486);
                statusButton.setBackgroundResource(buttonBg);
                break;
            }
            j++;
        } while(true);
        // With no match, the button falls back to the text in column 2002, with a fixed grey color
        // and drawable.
        if(clzt == null) {
            clzt = tablerowset.getData(0, 2002);
            statusButton.setTextColor(Color.parseColor("#807f7f"));
            int drawableRes = 2130838969;
            statusButton.setBackgroundResource(drawableRes);
        }
        // In this mode the themed background replaces whichever background was chosen above, while
        // the text color is kept.
        if (isHx) {
            int Color = ThemeManager.getDrawableRes(getContext(), 2130839960);
            statusButton.setBackgroundResource(Color);
        }
        statusButton.setText(clzt);
    }

    private void requestByCpdm(String cpdm) {
        // Control 36637 is set to 1 and 36676 carries the code; the table reply comes back through
        // handleTableDataReply.
        int ctrl[] = {36637,36676};
        RequestParam requestparam = RequestParamFactory.create(ctrl);
        requestparam.putCtrl(36637, "1");
        requestparam.putCtrl(36676, cpdm);
    	request0(22251, requestparam.build());
    }

    @Override
    public void handleCtrlDataReply(StuffCtrlStruct ctrldatareply)
    {
        serverValue = ctrldatareply.getCtrlContent(37000);
        String dateValue = ctrldatareply.getCtrlContent(37002);
        // Without a date, dayDifference keeps its earlier value, while serverValue is always
        // overwritten, possibly with null.
        if(dateValue != null)
            try
            {
                dayDifference = differencDate(dateValue);
            }
            catch(NumberFormatException numberformatexception)
            {
                numberformatexception.printStackTrace();
            }
    }

    public long differencDate(String dateStr)
    {
        long l1 = 0L;
        SimpleDateFormat simpledateformat;
        long l;
        try
        {
            // Today is formatted and parsed back so that both dates fall at midnight; the division
            // then gives whole days, today minus dateStr.
            simpledateformat = new SimpleDateFormat("yyyyMMdd");
            Date date = new Date();
            String s = simpledateformat.format(date);
            Date date1 = simpledateformat.parse(s);
            // Newlines are removed from the reply text first; a date two days ago gives 2, and one
            // two days ahead gives -2.
            Date date2 = simpledateformat.parse(dateStr.replaceAll("\n", ""));
            long l2 = date1.getTime();
            long l3 = date2.getTime();
            l = 1000 * 60 * 60 * 24;
            l1 = (l2 - l3) / l;
        }
        catch (ParseException parseexception)
        {
            // On a parse error the result stays 0, which isAuthorized treats as not passed.
            parseexception.printStackTrace();
        }
        return l1;
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct errorresponse)
    {
        String s = errorresponse.getContent();
        MiddlewareProxy.getFunctionManager().getFunctionValue("otc_kh_fxcp", 0);
        int i = errorresponse.getId();
        // Returns true for the five ids handled here and false for any other id.
        switch(i)
        {
            case 3032:
        		showNotice(errorresponse.getContent());
                return true;

            case 3059:
        	    // The dialog's confirm button hands control to SubmitConfirmListener.
        	    AlertDialog alertdialog = new AlertDialog.Builder(getContext()).setTitle("\u6d88\u606f").setMessage(errorresponse.getContent()).setPositiveButton("\u786e\u8ba4", new SubmitConfirmListener(this)).create();
        		alertdialog.show();
        	    return true;

            case 3092:
        	    // Forwards the current rowSet as type 6; rowSet is null if no table was ever bound
        	    // or received.
        	    ExecutorActions.sendActionWithData(3647, new EQGotoParam(6, rowSet));
        		return true;

            case 3116:
            	Resources resources1 = getResources();
            	// The resource string must be a plain integer or parseInt throws; the number is
            	// passed on to ChoiceDialogListener.
            	int value1 = Integer.parseInt(resources1.getString(2131167645));
            	showMessageDialog(value1, s);
            	return true;

            case 3117:
            	Resources resources2 = getResources();
            	int value2 = Integer.parseInt(resources2.getString(2131167644));
            	showMessageDialog(value2, s);
            	return true;

            default:
        		return false;
        }
    }

    private void showMessageDialog(int value, String message)
    {
        String s2 = getResources().getString(2131165241);
        AlertDialog alertdialog = new AlertDialog.Builder(getContext()).setTitle(s2).setMessage(message).setPositiveButton("\u786e\u5b9a", new ChoiceDialogListener(this, value)).create();
        alertdialog.show();
    }

    private void showNotice(String notice)
    {
        // A null or empty notice shows no dialog at all.
        if(notice != null && !"".equals(notice))
        {
            AlertDialog alertdialog = new AlertDialog.Builder(getContext()).setTitle("\u63d0\u793a\uff01").setMessage(notice).setPositiveButton("\u786e\u5b9a", new ResultDialogListener(this)).create();
            alertdialog.show();
        }
    }

    @Override
    public void handleTableDataReply(StuffTableStruct stufftablestruct)
    {
        int rows = stufftablestruct.getRow();
        stufftablestruct.getCol();
        String titles[] = stufftablestruct.getTableHead();
        int ids[] = stufftablestruct.getTableHeadId();
        // A reply without head ids, or with a negative row count, is ignored, and rowSet keeps its
        // old value.
        if(ids == null || rows < 0)
            return;
        int colors[] = new int[ids.length];
        // Every column starts black; cell colors from the reply override this only where a color
        // column exists.
        for(int k = 0; k < ids.length; k++)
            colors[k] = -16777216;

        rowSet = new TableStruct();
        rowSet.mHead = new HeadStruct();
        rowSet.mHead.columnColors = colors;
        rowSet.mHead.tableHead = titles;
        rowSet.mHead.tableIds = ids;
        java.util.ArrayList rows1 = new ArrayList();
        int i2 = ids.length;
        for(int n = 0; n < rows; n++)
        {
            ItemStruct rowinfo = new ItemStruct();
            String values[] = new String[i2];
            rowinfo.values = values;
            int colors2[] = new int[i2];
            rowinfo.colors = colors2;
            for(int j1 = 0; j1 < i2; j1++)
            {
                int id = ids[j1];
                // Reply data is column-major: getData(id) returns a whole column, and cell n is
                // that column's entry for row n. A missing column leaves a null value and color 0
                // in that cell.
                String cValues[] = stufftablestruct.getData(id);
                int columnColors[] = stufftablestruct.getDataColor(id);
                if(cValues != null)
                {
                    java.lang.String cItem = cValues[n];
                    rowinfo.values[j1] = cItem;
                }
                if(columnColors != null)
                {
                    int dItem = columnColors[n];
                    rowinfo.colors[j1] = dItem;
                }
            }

            rows1.add(rowinfo);
        }

        rowSet.mItems = rows1;
        // rowSet is replaced even by an empty reply, but only a non-empty one is bound.
        if(rows1.size() > 0)
            bindRowSet(rowSet);
    }

}
