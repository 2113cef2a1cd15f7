/*
 * Each time the page comes to the foreground, PointsQuery is asked for the account's points with
 * this page as the DataHandler, and the SOAP answer arrives in handleData. A null answer shows a
 * load-error toast, and a result other than "1" shows the server's message or the same error. An
 * answer with a positive count and at least seven properties is written into the account view as
 * one "name：value" line per column; any other answer gives a "no record" toast.
 */
package com.evtanix.android.component.huaxin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

import org.ksoap2.serialization.SoapObject;

import unnamed.DataHandler;
import unnamed.JfCentreLoginClickListener;
import unnamed.PointsQuery;

/**
 * Points page: the 积分中心, the user's points account (PointsQuery.queryAccountPoints). The account row is shown a
 * line a column, named as the answer's metaData names it (the response laid out as the record queries' in
 * PointsQuery). btn_login opens the login page (JfCentreLoginClickListener).
 * No frame id of a points page stands in the code, so no button is given a JfCentreActionClickListener here.
 */
public class JfCentrePage extends LinearLayout implements Component, DataHandler {

    private TextView accountView;

    public JfCentrePage(Context context) {
        super(context);
    }

    public JfCentrePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The account text goes into the view with id title.
        accountView = (TextView) findViewById(R.id.title);
        findViewById(R.id.btn_login).setOnClickListener(new JfCentreLoginClickListener(this));
    }

    @Override
    public void handleData(SoapObject data, int requestType, Object requestArgs) {
        if (data == null) {
            Toast.makeText(getContext(), getResources().getString(R.string.jf_jiazai_error), Toast.LENGTH_LONG).show();
            return;
        }
        // The result must be exactly the string "1"; a missing result counts as a failure.
        if (!data.hasProperty("result") || !"1".equals(data.getProperty("result").toString())) {
            Toast.makeText(getContext(), data.hasProperty("message") ? String.valueOf(data.getProperty("message"))
                    : getResources().getString(R.string.jf_jiazai_error), Toast.LENGTH_LONG).show();
            return;
        }
        // 元数据比字段数多出一项，数据项比字段数多出一项（第一项），数据从第7项开始
        if (data.hasProperty("count") && Integer.parseInt(data.getProperty("count").toString()) > 0
                && data.getPropertyCount() > 6) {
            // Column names come from metaData; the record's values come from the property at index
            // 6.
            SoapObject metaData = (SoapObject) data.getProperty("metaData");
            SoapObject info = (SoapObject) data.getProperty(6);
            StringBuilder sb = new StringBuilder();
            // With 4 metaData entries and 4 info values, i runs 0 to 2 and pairs meta0/info1,
            // meta1/info2 and meta2/info3; whichever side is shorter stops the loop.
            for (int i = 0; i < metaData.getPropertyCount() - 1 && i + 1 < info.getPropertyCount(); i++) {
                SoapObject column = (SoapObject) metaData.getProperty(i);
                // A column's first property is used as its label.
                sb.append(column.getProperty(0)).append("：").append(info.getProperty(i + 1)).append('\n');
            }
            // trim drops the newline after the last line.
            accountView.setText(sb.toString().trim());
        } else {
            Toast.makeText(getContext(), "没查询到该记录", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onForeground() {
        // Every return to the foreground sends a new query, so the text reflects the latest
        // answer.
        PointsQuery.queryAccountPoints(this, getContext());
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
