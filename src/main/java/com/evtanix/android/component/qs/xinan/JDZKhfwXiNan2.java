/*
 * Page that shows two item texts and a website host taken from string resources. Tapping either
 * item opens a confirm dialog whose message is the calling prefix plus that item's text. Tapping
 * the website link opens the host over http in whatever app handles ACTION_VIEW. The texts live in
 * static fields, shared by all instances and read through getItemOneText, and they stay empty
 * until onPageFinishInflate has run initViews.
 */
package com.evtanix.android.component.qs.xinan;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

import com.evtanix.android.ui.Component;
import unnamed.DialogPositiveListener;
import unnamed.JdzHfwDialogListener;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.ComponentContainer;

public class JDZKhfwXiNan2 extends LinearLayout implements View.OnClickListener,
		Component, ComponentContainer {
	
	/**
	 * These start empty, and each instance's initViews overwrites them for every instance.
	 */
	private static String itemOneText = "";
	private static String itemTwoText = "";
	private static String websiteHost = "";

	

	public JDZKhfwXiNan2(Context context) {
		super(context);
	}

	public JDZKhfwXiNan2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Colours the root and both titles from the theme before initViews; taps do nothing until this
	 * has run, since the click listeners are set there.
	 */
	@Override
	public void onPageFinishInflate() {
		super.onFinishInflate();
		setBackgroundColor(ThemeManager.getColor(getContext(),R.color.yyt_root_view_bg));
		TextView title = (TextView)findViewById(R.id.title);
		title.setTextColor(ThemeManager.getColor(getContext(), R.color.yyt_detail_lable_color));
		
		TextView title2 = (TextView)findViewById(R.id.title2);
		title2.setTextColor(ThemeManager.getColor(getContext(), R.color.yyt_detail_lable_color));
		initViews();
	}

	private TextView itemOneView;
	private TextView itemTwoView;
	
	private View itemOneClick;
	private View itemTwoClick;
	
	private View websiteClick;
	private TextView footerView;
	/**
	 * Every looked-up view is used without a null check, so the layout must contain item1, item2,
	 * both titles and both website views. Each text is wrapped in a font tag carrying the item
	 * colour before display.
	 */
	private void initViews(){
		int color=getResources().getColor(R.color.yyt_item_color);
		itemOneView = (TextView)findViewById(R.id.item1_title);
		itemTwoView = (TextView)findViewById(R.id.item2_title);
		itemOneClick = findViewById(R.id.item1);
		itemOneClick.setOnClickListener(this);
		itemTwoClick = findViewById(R.id.item2);
		itemTwoClick.setOnClickListener(this);
		
		itemOneText = getResources().getString(R.string.qs_jdzhfw_item1_content);
		itemTwoText =  getResources().getString(R.string.qs_jdzhfw_item2_content);
		itemOneView.setText(Html.fromHtml("<font color=\""+color+"\">"+itemOneText+"<font>"));
		itemTwoView.setText(Html.fromHtml("<font color=\""+color+"\">"+itemTwoText+"<font>"));
		
		websiteClick = findViewById(R.id.tv_lxwz_detail);
		websiteClick.setOnClickListener(this);
		footerView = (TextView)findViewById(R.id.tv_sljd_detail);
		websiteHost = getResources().getString(R.string.qs_website_host);
		footerView.setText(Html.fromHtml("<font color=\""+color+"\">"+websiteHost+"<font>"));
	}
	
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void parseRuntimeParam(EQParam params) {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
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
	public void onClick(View v) {
		if (v == itemOneClick) {
			showDialog(getResources().getString(R.string.top_notice),getResources().getString(R.string.calling)+itemOneText, null);
		}else if (v == itemTwoClick) {
			showDialog(getResources().getString(R.string.top_notice),getResources().getString(R.string.calling)+itemTwoText, null);
		}else if (v == websiteClick) {
			Intent intent=new Intent(Intent.ACTION_VIEW); 
			intent.setData(Uri.parse("http://"+websiteHost));
			getContext().startActivity(intent);
		}
	}
	
	private void showDialog(String title,String text,String button){
		// A null button falls back to the OK string, and every caller here passes null; the
		// positive and cancel buttons each get a listener bound to this view.
		DialogPositiveListener dl = new DialogPositiveListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(text);
		if(button == null)
			button = getResources().getString(R.string.button_ok);
		builder.setPositiveButton(button, dl);
		builder.setNegativeButton(getResources().getString(R.string.button_cancel), new JdzHfwDialogListener(this));
		builder.show();
	}

	public static String getItemOneText(){
		return itemOneText;
	}
	
	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		return null;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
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

}
