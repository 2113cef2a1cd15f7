/*
 * A form page for a tender offer, in pre-acceptance or release mode, picked by an XML attribute.
 * The constructor reads pageType before onFinishInflate maps it to pageId and FRAME_ID, and wires
 * the views and soft keyboard. Typing a 6-character stock code sends query 2026, and the control
 * reply fills in the name, the available volume and the acquirer code. The OK button validates the
 * three inputs and sends submit 2027. A text reply with id 3016 opens a confirm dialog whose OK
 * sends 2028 and resets the form. The views and mSoftKeyboard are shared by all handlers until
 * onRemove releases the keyboard.
 */
package com.evtanix.android.weituo.component.yysg;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.DialogHelper;
import com.evtanix.android.view.base.MRelativeLayout;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;

/**
 * 要约收购（预受/解除）
 * 
 */
public class Yysgpage extends MRelativeLayout implements View.OnClickListener {


	private final static int PAGEID_YYSG_YYYS = 22390;//要约预受页面
	private final static int PAGEID_YYSG_YYJC = 22391;//要约解除页面
	
	private final static int FRAMEID_YYSG_YYYS = 3872;//要约预受页面
	private final static int FRAMEID_YYSG_YYJC = 3873;//要约解除页面
	
	private int pageType;
	private int pageId;
	private HexinCommonSoftKeyboard mSoftKeyboard;
	
	private final static String YYSG_REQCTRL="2026";//查询请求
	private final static String YYSG_REQCTRL1="2027";//提交请求
	private final static String YYSG_REQCTRL2="2028";//确定请求
	
	private EditText et_stock_code;
	private TextView tv_stock_name;
	private EditText et_sg_code;
	private TextView tv_ky_volume;
	private EditText et_volume;
	private LinearLayout ky_layout;
	/**
	 * Appended to the available volume in the reply, so "1000" is shown as "1000股".
	 */
	private String unitStr = "股";
	
	/**
	 * Shown in the available-volume field after a reset.
	 */
	private static final String strDefaultValue = "--";	
	
	private static final String HUA="1";
	private static final String SHENGA="0";

	public Yysgpage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	public void init(Context context,AttributeSet attrs){
	    TypedArray ta=context.obtainStyledAttributes(attrs,R.styleable.YysgTransaction);
	    // Reads the first attribute of the styleable with a default of 1, so a layout without it
	    // builds the pre-acceptance page.
	    pageType=ta.getInt(0,1);
	    ta.recycle();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init(){
		findViewById(R.id.btn_ok).setOnClickListener(this);
		ky_layout =(LinearLayout)findViewById(R.id.yysg_content_ky);
		et_volume =(EditText)findViewById(R.id.yysg_volume_et);
		tv_stock_name =(TextView)findViewById(R.id.yysg_stock_name_tv);
		et_sg_code =(EditText)findViewById(R.id.yysg_sg_code_et);
		tv_ky_volume =(TextView)findViewById(R.id.yysg_ky_tv);
		et_stock_code =(EditText)findViewById(R.id.yysg_stock_code_et);
		et_stock_code.addTextChangedListener(new TextWatcher() {		
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}	
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}	
			@Override
			public void afterTextChanged(Editable arg0) {
	        	if(arg0!=null){
	        		String text=arg0.toString();
	        		// Exactly six characters sends the query. Any other non-empty length clears
	        		// only the dependent fields, so "12345" clears them and "123456" queries.
	        		// Empty text changes nothing.
	        		if(text.length()==6){
	        			TextParam tp = ParamFactory.createParam(ParamEnum.Reqctrl, YYSG_REQCTRL);
	        			tp.put(2102, text);
	        			// pageId is set further down in init, but this callback only fires on
	        			// later edits, after it is set.
	        			request0(pageId, tp.parseString());
	        			
	        		}else if(text!=null&&!"".equals(text)){
	        			clearData(false);
	        		}
	        	}
			}
        });
       // A pageType other than 1 or 2 leaves pageId at 0 and FRAME_ID unchanged.
       if(pageType==1){
    	   pageId=PAGEID_YYSG_YYYS;
    	   FRAME_ID = FRAMEID_YYSG_YYYS;
       }else if(pageType==2){
    	   pageId=PAGEID_YYSG_YYJC;
    	   FRAME_ID = FRAMEID_YYSG_YYJC;
       }
		// All three inputs share one keyboard; the stock and acquirer codes register with type 0
		// and the volume with type 3.
		mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());		
		HexinCommonSoftKeyboard.HexinEditTextHolder holder = new HexinCommonSoftKeyboard.HexinEditTextHolder(et_stock_code, 0);
		mSoftKeyboard.registeEditToKeyboard(holder);
		holder = new HexinCommonSoftKeyboard.HexinEditTextHolder(et_sg_code, 0);
		mSoftKeyboard.registeEditToKeyboard(holder);
		holder = new HexinCommonSoftKeyboard.HexinEditTextHolder(et_volume, 3);
		mSoftKeyboard.registeEditToKeyboard(holder);
		
	}
	
	/**
	 * false resets only the fields derived from the stock code. true also empties the code, drops
	 * focus and hides the keyboard.
	 */
	private void clearData(boolean iszero){
		tv_stock_name.setText("");
		et_sg_code.setText("");
		et_volume.setText("");
		tv_ky_volume.setText(strDefaultValue);
		if(ky_layout.getVisibility()==VISIBLE){
			ky_layout.setVisibility(GONE);
		}
		if(iszero){
			// This fires the text watcher with empty text, which matches neither branch, so no
			// query or recursive clear follows.
			et_stock_code.setText(null);
			clearFocus();
			mSoftKeyboard.hideSoftKeyboard();
		}
	}
	
	@Override
	public void handleCtrlDataReply(StuffCtrlStruct stuffCtrlStruct) {
		if(stuffCtrlStruct==null){
			return;
		}
		String result = stuffCtrlStruct.getCtrlContent(2167);
		if(result!=null&&HUA.equals(result)){
			
		}else if(result!=null&&SHENGA.equals(result)){
		
		}
		// Fields read: 2103 is the name, 36614 the available volume, 36616 the acquirer code; each
		// view is updated only when its field is present.
		String zhanghao = stuffCtrlStruct.getCtrlContent(2102);
		String mingcheng = stuffCtrlStruct.getCtrlContent(2103);
		if(mingcheng!=null&&tv_stock_name!=null){
			tv_stock_name.setText(mingcheng);
		}
		String yugu = stuffCtrlStruct.getCtrlContent(36614);
		if(yugu!=null&&tv_ky_volume!=null){
			tv_ky_volume.setText(yugu+unitStr);
			if(ky_layout.getVisibility() == GONE){
				ky_layout.setVisibility(VISIBLE);
			}
		}
		String sg_code=stuffCtrlStruct.getCtrlContent(36616);
		// Focus goes to the volume input when the reply supplies the acquirer code, otherwise to
		// the acquirer input so it can be typed.
		if(sg_code!=null){
			if(et_sg_code!=null){
				et_sg_code.setText(sg_code);
			}
			et_volume.requestFocus();
		}else{
			et_sg_code.requestFocus();
		}
	}


	@Override
	public boolean handleTextDataReply(StuffTextStruct stutxt) {
		// Every id is reported as handled. 3016 asks for confirmation; 3004 and any other id show
		// a one-button notice with the reply text.
		int id = stutxt.getId();		
		switch (id) {
		case 3004:
			showMsgDialog(0, stutxt.getContent(), true);
			break;
		case 3016:
			createDialog(stutxt);
			break;
		default:			
			showMsgDialog(0, stutxt.getContent(), false);
			break;
		}
		return true;
	}
	
	private void createDialog(StuffTextStruct stutxt){
		if(stutxt==null){
			return;
		}
		String title = stutxt.getCaption();
		String content = stutxt.getContent();
		// Without both a caption and content no dialog is shown, so nothing is confirmed or
		// cancelled.
		if(title==null||content==null){
			return;
		}
		String rightStr = getResources().getString(R.string.button_ok);
		String leftStr = getResources().getString(R.string.button_cancel);
		final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, content, leftStr, rightStr);
		Button ok_btn = (Button)dialog.findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm request carries only the request-control value, none of the form
				// fields.
				TextParam tp = ParamFactory.createParam(ParamEnum.Reqctrl, YYSG_REQCTRL2);
				request0(pageId, tp.parseString());
				clearData(true);
				if(dialog!=null){
					dialog.dismiss();
				}
			}
		});
		Button cancel_btn = (Button)dialog.findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.dismiss();
				}
				// With fewer than six characters the code cannot have been queried, so the user is
				// told the stock does not exist.
				if(et_stock_code.getText().toString().length()<6){
					DialogHelper.showMessage(getContext(), getResources().getString(R.string.stock_not_exist));
				}else{//保留证券代码，让客户重新填写收购人代码和数量
					String zhanghao = et_stock_code.getText().toString();
					clearData(true);
					// Setting a 6-character code back fires the text watcher, which re-sends the
					// query and refills the name, volume and acquirer code.
					et_stock_code.setText(zhanghao);
				}
			}
		});
		dialog.show();
	}
	
	public void showMsgDialog(final int what, final String msg, final boolean needRefresh) {
		// A null message is shown as an empty body.
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
				getResources().getString(R.string.revise_notice),
				msg==null?"":msg.toString(),
				"确定"
				);
		Button ok_btn = (Button)dialog.findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok://提交按钮事件
			// Checks run in order: stock code, acquirer code, then volume. The first failure shows
			// a prompt, focuses that input and stops.
			clearFocus();
			String code_str=et_stock_code.getText().toString();
			if(code_str==null||"".equals(code_str)){//判断证券代码是否为空
				DialogHelper.showMessage(getContext(), "请输入证券代码!");
				et_stock_code.requestFocus();
				return;
			}
			String sg_code = et_sg_code.getText().toString();
			if(sg_code==null||"".equals(sg_code)){//判断收购人代码是否为空
				DialogHelper.showMessage(getContext(), "请输入收购人代码!");
				et_sg_code.requestFocus();
				return;
			}
			String volume =et_volume.getText().toString();
			if(volume==null||"".equals(volume)){//判断是否为空
				String promptStr=pageType==1?"请输入预受数量!":"请输入解除数量!";
				DialogHelper.showMessage(getContext(), promptStr);
				et_volume.requestFocus();
				return;
			}else{
				try{
					// "0" or "-5" fails the positive check. Text such as "1.5" or a value past the
					// int range, like "2147483648", throws and gets the same prompt.
					int unit_num = Integer.parseInt(volume);//判断是否大于0
					if(unit_num<=0){
						String promptStr=pageType==1?"预受数量需为大于0的整数!":"解除数量需为大于0的整数!";
						DialogHelper.showMessage(getContext(), promptStr);
						et_volume.requestFocus();
						return;
 					}
				}catch (Exception e) {
					e.printStackTrace();
					String promptStr=pageType==1?"预受数量需为大于0的整数!":"解除数量需为大于0的整数!";
					DialogHelper.showMessage(getContext(), promptStr);
					et_volume.requestFocus();
					return;
				}
			}
			mSoftKeyboard.hideSoftKeyboard();
			// The volume is sent as the typed string after validation, with 2102 as the stock
			// code, 36615 as the volume and 36616 as the acquirer code.
			TextParam tp = ParamFactory.createParam(ParamEnum.Reqctrl, YYSG_REQCTRL1);
			tp.put(2102, code_str);
			tp.put(36615, volume);
			tp.put(36616, sg_code);
			request0(pageId, tp.parseString());
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onBackground() {
		this.clearFocus();	
		mSoftKeyboard.onBackground();
	}
	@Override
	public void onRemove() {
		super.onRemove();
		mSoftKeyboard.onRemove();
		// No keyboard method may run after this, since mSoftKeyboard is now null.
		mSoftKeyboard = null;
	}
	@Override
	public void onForeground() {
		// The theme is reapplied each time the page returns to the foreground, picking up any
		// change made meanwhile.
		initTheme();
	}
	
	private void initTheme() {
		// Every label, input and the submit button are recolored from the current theme; all of
		// these views must exist in the layout.
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		TextView yysg_stock_code_tv = (TextView)findViewById(R.id.yysg_stock_code_tv);
		yysg_stock_code_tv.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		TextView yysg_stock_name_tv = (TextView)findViewById(R.id.yysg_stock_name_tv);
		yysg_stock_name_tv.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		TextView yysg_sg_code_tv_title = (TextView)findViewById(R.id.yysg_sg_code_tv_title);
		yysg_sg_code_tv_title.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		TextView yysg_volume_tv_title = (TextView)findViewById(R.id.yysg_volume_tv_title);
		yysg_volume_tv_title.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		TextView yysg_volume_unit_tv = (TextView)findViewById(R.id.yysg_volume_unit_tv);
		yysg_volume_unit_tv.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		et_stock_code.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		et_sg_code.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		et_volume.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		View btn_ok = findViewById(R.id.btn_ok);
		btn_ok.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.yellow_btn_bg));
	}


	/**
	 * No request is sent on entry; the first query comes from the stock-code text watcher.
	 */
	@Override
	public void initRequest() {
	}
}
