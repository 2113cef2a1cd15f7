/*
 * A three-row panel where tapping a row sends one SMS command to one number, both taken from a
 * runtime parameter. parseRuntimeParam fills the step text and two parallel vectors, one of
 * commands and one of numbers, from an integer-keyed map, then posts an update task. onClick sends
 * the entry at the tapped row's index only when both vectors hold exactly three entries. A per-row
 * flag lets each row send at most once per instance, and onForeground greys out the rows that have
 * already sent.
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
import unnamed.SendSMSPayLevel2ThreeStepUpdateTask;

public class SendSMSPayLevel2ThreeStep extends LinearLayout implements View.OnClickListener, Component{
	
	/**
	 * Each entry equals its own index, so dataIDS[4], [7] and [8] look up map keys 4, 7 and 8 once
	 * autoboxed to Integer.
	 */
	public static int[] dataIDS = { 0, 1, 2, 3, 4, 5, 6, 7, 8};
	
	private TextView titleView;
	private TextView stepOneText;
	private TextView stepTwoText;
	private TextView stepThreeText;
	
	private RelativeLayout stepOneLayout;
	private RelativeLayout stepTwoLayout;
	private RelativeLayout stepThreeLayout;

	private String stepText;
	/**
	 * Both start as empty vectors, so a tap before any parameter arrives fails the size check in
	 * onClick and nothing is sent; parseRuntimeParam may later set them to null, and that check
	 * covers it too.
	 */
	private Vector<String> smsCommands = new Vector<String>();
	private Vector<String> smsNumbers = new Vector<String>();
	
	
	/**
	 * onClick clears these just before a send, and nothing here sets them back to true.
	 */
	private boolean stepOneEnabled = true;
	private boolean stepTwoEnabled = true;
	private boolean stepThreeEnabled = true;
	
    public static String getStepText(SendSMSPayLevel2ThreeStep stepView){
        return stepView.stepText;
    }

    public static TextView getStatusView(SendSMSPayLevel2ThreeStep stepView){
        return stepView.titleView;
    }

	public SendSMSPayLevel2ThreeStep(Context context) {
		super(context);
	}

	public SendSMSPayLevel2ThreeStep(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/* (non-Javadoc)
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		initViews();
		super.onFinishInflate();
	}

	private void initViews(){
		titleView = (TextView)findViewById(R.id.send_sms_3_title);
		stepOneText = (TextView)findViewById(R.id.send_sms_3_step_one);
		stepTwoText = (TextView)findViewById(R.id.send_sms_3_step_two);
		stepThreeText = (TextView)findViewById(R.id.send_sms_3_step_three);
		
		stepOneLayout = (RelativeLayout)findViewById(R.id.send_sms_pay_3_step_one);
		stepTwoLayout = (RelativeLayout)findViewById(R.id.send_sms_pay_3_step_two);
		stepThreeLayout = (RelativeLayout)findViewById(R.id.send_sms_pay_3_step_three);
		
		stepOneLayout.setOnClickListener(this);
		stepTwoLayout.setOnClickListener(this);
		stepThreeLayout.setOnClickListener(this);
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// Requires two non-null vectors of exactly three entries, so indexes 0 to 2 below are in
		// range; for example, two commands and two numbers send nothing.
		if(smsCommands != null && smsNumbers != null
				&& smsCommands.size() == smsNumbers.size() && smsCommands.size() == 3){
			switch(view.getId()){
			case R.id.send_sms_pay_3_step_one:
				if(stepOneEnabled){
					// The flag is cleared before sending, so the row stays disabled even if the
					// send does not go through.
					stepOneEnabled = false;
					HexinUtils.sendMessageForResult(getContext(),
							smsNumbers.get(0),
							HexinUtils.formatSMSCMD(smsCommands.get(0)),
							0);
				}
				break;
			case R.id.send_sms_pay_3_step_two:
				if(stepTwoEnabled){
					stepTwoEnabled = false;
					HexinUtils.sendMessageForResult(getContext(),
							smsNumbers.get(1),
							HexinUtils.formatSMSCMD(smsCommands.get(1)),
							0);
				}
				break;
			case R.id.send_sms_pay_3_step_three:
				if(stepThreeEnabled){
					stepThreeEnabled = false;
					HexinUtils.sendMessageForResult(getContext(),
							smsNumbers.get(2),
							HexinUtils.formatSMSCMD(smsCommands.get(2)),
							0);
				}
				break;
			}
		
		}
	}
	
	public void onPageFinishInflate() {
		
	}

	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	public void onBackground() {

	}
	/**
	 * Runs each time the page returns to the foreground, so a tapped row shows its replacement
	 * label in opaque grey (0xff808080) only after the next foreground.
	 */
	public void onForeground() {
		if(!stepOneEnabled){
			stepOneText.setText(getContext().getResources().getString(2131167687));
			stepOneText.setTextColor(0xff808080);
		}
		if(!stepTwoEnabled){
			stepTwoText.setText(getContext().getResources().getString(2131167688));
			stepTwoText.setTextColor(0xff808080);
		}
		if(!stepThreeEnabled){
			stepThreeText.setText(getContext().getResources().getString(2131167689));
			stepThreeText.setTextColor(0xff808080);
		}
	}
	public void onRemove() {

	}
	public void onActivity() {

	}
	public void lock() {

	}
	public void unlock() {

	}
	public void parseRuntimeParam(EQParam param) {
		// Only value type 0 is handled; an entry of another type at keys 4, 7 or 8 throws
		// ClassCastException, and a missing key yields null.
		if (param != null && param.getValueType() == 0) {
			@SuppressWarnings("unchecked")
			HashMap<Integer, Object> data = (HashMap<Integer, Object>) param.getValue();

			// 获取包体中的字段内容
			this.stepText = (String)data.get(dataIDS[4]);
			this.smsCommands = (Vector<String>)data.get(dataIDS[7]);
			this.smsNumbers = (Vector<String>)data.get(dataIDS[8]);
			// post queues the task on the view's message queue, so it runs on the UI thread after
			// this method returns.
			post(new SendSMSPayLevel2ThreeStepUpdateTask(this));

		}
	}
}
