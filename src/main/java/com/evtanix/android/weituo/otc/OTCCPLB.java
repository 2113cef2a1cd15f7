/*
 * Builds a sortable, searchable table page. After inflation it reads column ids and sort-bar
 * titles from resources and connects the sort bar and search box to listener classes. It then
 * either reuses the table kept in the static AdapterHolder.primaryAdapter or sends request 22251.
 * The reply arrives in handleResourceDataReply as GBK-encoded JSON, is turned into a TableStruct
 * and passed to setTableData, which also stores it in that static holder so later instances skip
 * the request. Tapping a row forwards a one-row copy of the table as action 3643.
 */
package com.evtanix.android.weituo.otc;

import com.evtanix.android.view.adapter.MTableAdapter.HeadStruct;
import com.evtanix.android.view.adapter.MTableAdapter.ItemStruct;
import com.evtanix.android.view.adapter.MTableAdapter.TableStruct;
import com.evtanix.android.view.adapter.MTableAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.SortBar;
import com.evtanix.android.view.base.MTabLinearLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdapterHolder;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import unnamed.CpbSortListener;
import unnamed.ExecutorActions;
import unnamed.OtcCpbCellAdapter;
import com.evtanix.app.event.param.EQGotoParam;
import unnamed.RequestParamFactory;
import unnamed.CpbSearchWatcher;

public class OTCCPLB extends MTabLinearLayout
{

    /**
     * Column ids read from a resource array; the listener classes reach them through getColumnIds.
     */
    private int[] columnIds;
    private EditText searchEdit;

    // Accessor for the listener classes.
    public static int[] getColumnIds(OTCCPLB view)
    {
        return view.columnIds;
    }

    public OTCCPLB(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // initViews must run before applyTheme, because applyTheme uses searchEdit, which
        // initViews assigns.
        initViews();
        applyTheme();
    }

    @Override
    public void initRequest() {}

    private void initViews()
    {
        Resources resources = getContext().getResources();
        columnIds = resources.getIntArray(2131427560);
        String dataTitle[] = resources.getStringArray(2131427563);
        int dataIndex[] = resources.getIntArray(2131427564);
        // The loop is bounded by the title count, so the id array from the second resource must
        // have at least as many entries as the title array.
        int dataIndexLength = dataTitle.length;
        java.util.ArrayList arraylist = new ArrayList(dataIndexLength);
        for (int iCount = 0; iCount < dataIndexLength; iCount++) {
        	SortBar.SortItem sortItem = new SortBar.SortItem();
        	sortItem.title = dataTitle[iCount];
        	sortItem.dataId = dataIndex[iCount];
            arraylist.add(sortItem);
        }
        SortBar sortbar = (SortBar)findViewById(2131560832);

        sortbar.init(getContext(), arraylist);
        sortbar.setOnSortClickListener(new CpbSortListener(this));

        searchEdit = (EditText)findViewById(2131562413);
        searchEdit.addTextChangedListener(new CpbSearchWatcher(this));
        // The static holder outlives this view, so a table loaded once is shown again without a
        // new request; 22251 is sent only while the holder is still null.
        if( AdapterHolder.primaryAdapter != null ){
        	this.setTableData(AdapterHolder.primaryAdapter);
        }else {
        	RequestParamFactory.create().putCtrl(36637, "1");
        	this.request0(22251, "");
        }
    }

    private void applyTheme()
    {
        Context context = getContext();
        setBackgroundColor(ThemeManager.getColor(context, 2131493245));
        int hintColor = ThemeManager.getColor(context, 2131493841);
        int textColor = ThemeManager.getColor(context, 2131493832);
        searchEdit.setTextColor(textColor);
        searchEdit.setHintTextColor(hintColor);
        searchEdit.setBackgroundColor(ThemeManager.getColor(context, 2131493245));
        TextView textView = (TextView)findViewById(2131562414);
        int backgroundResource = ThemeManager.getDrawableRes(context, 2130838486);
        textView.setBackgroundResource(backgroundResource);
    }

    @Override
    public void setTableData(TableStruct tablerowset)
    {
        super.setTableData(tablerowset);
        // Every table shown here, whether from the holder or a fresh reply, is written back to the
        // shared static holder.
        AdapterHolder.primaryAdapter = tablerowset;
    }

    @Override
    protected MTableAdapter initMTableAdapter(Context context)
    {
        // The colors and themed drawable are resolved when the adapter is created, so they follow
        // the theme in force at that moment.
        int j = ThemeManager.getColor(getContext(), 2131493832);
        int k = ThemeManager.getColor(getContext(), 2131493639);
        int l = ThemeManager.getDrawableRes(getContext(), 2130838460);
        return new OtcCpbCellAdapter(this, getContext(), 2130904741, l, k, j);
    }

    @Override
    public void handleResourceDataReply(StuffResourceStruct binaryresponse)
    {
        byte abyte0[] = binaryresponse.getBuffer();
        try
        {
        	// The buffer is decoded as GBK before JSON parsing; the object must hold the string
        	// fields titles, dataID and data, where data is itself the text of a JSON array.
        	String s = new String(abyte0, "GBK");
            JSONObject jsonobject = new JSONObject(s);
            TableStruct tablerowset = new TableStruct();
            HeadStruct tableinfo = new HeadStruct();
            tablerowset.mHead = tableinfo;
            String s1 = jsonobject.getString("titles");
            tableinfo.tableHead = s1.split(",");
            String s2 = jsonobject.getString("dataID");
            // Each dataID entry has a two-character prefix before the number.
            int k = 2;
            String as[] = s2.split(",");
            int ai[] = new int[as.length];
            for(int i = 0; i < as.length; i++)
            {
                String s3 = as[i];
                // For an entry such as ab2606, substring(2) leaves 2606; an entry shorter than two
                // characters, or with a non-numeric rest, throws and the whole reply is dropped.
                int j = Integer.valueOf(s3.substring(k)).intValue();
                ai[i] = j;
                k = 2;
            }

            tableinfo.tableIds = ai;
            int as1[] = new int[ai.length];
            // Every column gets the same opaque black (0xff000000), and each cell below copies its
            // column's color.
            for(int l = 0; l < ai.length; l++)
                as1[l] = 0xff000000;

            tableinfo.columnColors = as1;
            String s4 = jsonobject.getString("data");
            JSONArray jsonarray = new JSONArray(s4);
            int i1 = jsonarray.length();
            // The column count comes from dataID, not from each row: cells beyond it are ignored,
            // and missing cells come back from optString as an empty string.
            int j1 = ai.length;
            java.util.ArrayList arraylist = new ArrayList();
            for(int k1 = 0; k1 < i1; k1++)
            {
                // Each element of data must itself be an array; any other type makes the cast
                // throw.
                JSONArray jsonarray1 = (JSONArray)jsonarray.opt(k1);
                ItemStruct rowinfo = new ItemStruct();
                String as2[] = new String[j1];
                rowinfo.values = as2;
                int ai1[] = new int[j1];
                rowinfo.colors = ai1;
                for(int i2 = 0; i2 < j1; i2++)
                {
                    String s5 = jsonarray1.optString(i2);
                    rowinfo.values[i2] = s5;
                    int k2 = as1[i2];
                    rowinfo.colors[i2] = k2;
                }
                arraylist.add(rowinfo);
            }

            tablerowset.mItems = arraylist;
            setTableData(tablerowset);
        }
        catch (Exception exception)
        {
            // Any failure while decoding or parsing is only printed; setTableData is then not
            // called, and the table shown stays as it was.
            exception.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        TableStruct tablerowset = ta.mTable;
        // Only tables that carry column 2606 react to taps.
        if (tablerowset.contains(2606))
        {
            TableStruct tablerowset1 = new TableStruct();
            tablerowset1.mHead = ta.mTable.mHead;
            // The copy shares the head but holds only the clicked row, and it is sent as value
            // type 6, the type that parseRuntimeParam in OTCCPXQ and OTCDZHT reads as a
            // TableStruct.
            ItemStruct rowinfo = ta.mTable.getItem(i);
            tablerowset1.mItems.add(rowinfo);
            int j = 3643;
            EQGotoParam actionparam = new EQGotoParam(6, tablerowset1);
            ExecutorActions.sendActionWithData(j, actionparam);
        }
    }

    @Override
    public void onRemove()
    {
        super.onRemove();
        // Filtering with an empty string resets whatever filter the search box applied; the two
        // null checks let removal run when ta or its filter is absent.
        if (ta != null && ta.getFilter() != null)
            ta.getFilter().filter("");
    }
}
