/*
 * Shows two SMS purchase options for one item. parseRuntimeParam() takes a row map and stores its
 * title key, SMS commands and ports, then posts an update task to refresh the views. Each button
 * sends its command to its port by SMS at most once, and only when there are exactly two commands
 * and two ports. When the page returns to the foreground, a sent option shows a sent label in
 * gray.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.util.HexinUtils;

import java.util.HashMap;
import java.util.Vector;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import unnamed.SendSMSPayLevel2UpdateTask;

/**
 * 二级短信购买
 * 
 */
public class SendSMSPayLevel2 extends LinearLayout implements View.OnClickListener, Component {
    /**
     * Keys into the runtime row map. Index 4 gives the title key, index 7 the command list and
     * index 8 the port list.
     */
    public static int[] dataIDS = { 0,
            1,
            2,
            3,
            4, // 购买条目总标题
            5,
            6,
            7, // 需要发送的命令
            8 }; // 短信端口

    private TextView titleView;// 标题

    private TextView firstStateText;// 第一个购买状态

    private TextView secondStateText;// 第二个购买状态

    private RelativeLayout firstButton;// 第一个按钮

    private RelativeLayout secondButton;// 第二个按钮

    private String key;

    /**
     * The map can replace these with null; onClick checks for that.
     */
    private Vector<String> smsCommands = new Vector<String>();// 短信命令

    private Vector<String> smsPorts = new Vector<String>();// 短信端口

    // 默认的没有点击过
    private boolean firstSent = true;

    private boolean secondSent = true;

    public static String getKey(SendSMSPayLevel2 level) {
        return level.key;
    }

    public static TextView getTitleView(SendSMSPayLevel2 level) {
        return level.titleView;
    }

    public SendSMSPayLevel2(Context context) {
        super(context);
    }

    public SendSMSPayLevel2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        findViews();
        super.onFinishInflate();
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.title);// 提示标题
        firstStateText = (TextView) findViewById(R.id.buy_state1);// 第一个购买状态
        secondStateText = (TextView) findViewById(R.id.buy_state2);// 第二个购买状态
        firstButton = (RelativeLayout) findViewById(R.id.bt1);// 第一个购买按钮
        secondButton = (RelativeLayout) findViewById(R.id.bt2);// 第二个购买按钮
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
    }

    /**
     * 点击发送按钮
     */
    @Override
    public void onClick(View v) {

        // Sends only when there are exactly two commands and two ports, so index 0 and index 1
        // both exist.
        if (smsCommands != null && smsPorts != null && smsCommands.size() == smsPorts.size() && smsCommands.size() == 2) {
            switch (v.getId()) {
                case R.id.bt1:
                    if (firstSent) {
                        firstSent = false;
                        HexinUtils.sendMessageForResult(getContext(), smsPorts.get(0),
                                HexinUtils.formatSMSCMD(smsCommands.get(0)), 0);
                    }
                    break;
                case R.id.bt2:
                    if (secondSent) {
                        secondSent = false;
                        HexinUtils.sendMessageForResult(getContext(), smsPorts.get(1),
                                HexinUtils.formatSMSCMD(smsCommands.get(1)), 0);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onBackground() {
    }

    /**
     * Marks each sent option with a sent label and a fixed gray ARGB color.
     */
    @Override
    public void onForeground() {
        if (!firstSent) {
            firstStateText.setText(getContext().getResources().getString(R.string.sended));
            firstStateText.setTextColor(0xff808080);
        }
        if (!secondSent) {
            secondStateText.setText(getContext().getResources().getString(2131167688));
            secondStateText.setTextColor(0xff808080);
        }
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

    /**
     * Expects value type 0 to carry a HashMap keyed by dataIDS. Missing entries leave key,
     * smsCommands or smsPorts null. The update task is posted so the views are refreshed on the UI
     * thread.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null && param.getValueType() == 0) {
            @SuppressWarnings("unchecked")
            HashMap<Integer, Object> rowData = (HashMap<Integer, Object>) param.getValue();
            key = (String) rowData.get(dataIDS[4]);
            smsCommands = (Vector<String>) rowData.get(dataIDS[7]);
            smsPorts = (Vector<String>) rowData.get(dataIDS[8]);
            // 异步更新数据。
            post(new SendSMSPayLevel2UpdateTask(this));

        }

    }

}
