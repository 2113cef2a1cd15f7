/*
 * Market table that fills in MarketTableBase's hooks. It writes the paging lines of each request
 * and returns fixed page and frame ids. It maps the code and row slots onto its five column ids,
 * and trims values of the JINZHI column.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

public class OpenEndedFundTable extends MarketTableBase {
    /**
     * Column ids returned by the get...Def hooks; standardData checks JINZHI.
     */
    public static final int CODE = 34561;
    public static final int NAME = 34563;
    public static final int JINZHI = 34564;
    public static final int ZHENGZHI = 34567;
    public static final int ZHENGFU = 34568;

    public OpenEndedFundTable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OpenEndedFundTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenEndedFundTable(Context context) {
        super(context);
    }

    @Override
    protected void appendRequestContent(StringBuilder builder,
                                        int firstVisibleItem, int visibleItemCount) {
        // Writes three newline-separated lines with no trailing newline, e.g. firstVisibleItem 20
        // and visibleItemCount 10 give "rowcount=10\nstartrow=20\nreqctrl=3002".
        builder.append("rowcount=");
        builder.append(visibleItemCount);
        builder.append("\n");
        builder.append("startrow=");
        builder.append(firstVisibleItem);
        builder.append("\n");
        builder.append("reqctrl=" + 3002);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    protected int getPageId() {
        return 1300;
    }

    @Override
    protected int getFrameId() {
        return 2272;
    }

    @Override
    protected int getCodeDef() {
        return CODE;
    }

    @Override
    protected int getFirstLineDef() {
        return NAME;
    }

    @Override
    protected int getSecondLineDef() {
        return JINZHI;
    }

    @Override
    protected int getOtherLineDef() {
        return ZHENGZHI;
    }

    @Override
    protected int getThirdLineDef() {
        return ZHENGFU;
    }

    @Override
    protected String standardData(String data, int columnId) {
        String newData = data;

        // Only JINZHI values with a dot after the first character change; other columns and values
        // pass through unchanged, and data must be non-null here.
        if (columnId == JINZHI) {
            int index = data.indexOf(".");
            if (index > 0) {
                int length = data.length();
                // 保留三位小数，不足时补零
                if (index + 3 < length) {
                    newData = data.substring(0, index + 4);
                } else {
                    // updateNum + 1 zeros are appended, e.g. "1.2" has index 1 and length 3, so
                    // updateNum goes from 1 to 2 and the result is "1.200".
                    int updateNum = index + 3 - length;
                    for (updateNum += 1; updateNum > 0; updateNum--) {
                        newData = newData + "0";
                    }
                }
                // Keeps at most two digits before the dot, e.g. "123.4" is padded to "123.400" and
                // then cut to "23.400", while "1.23456" becomes "1.234" with its integer part
                // intact.
                index -= 2;
                if (index > 0) {
                    newData = newData.substring(index);
                }

            }
        }
        return newData;
    }

    @Override
    protected void performMenuItemClick(MenuItem item) {
        super.performMenuItemClick(item);
    }
}
