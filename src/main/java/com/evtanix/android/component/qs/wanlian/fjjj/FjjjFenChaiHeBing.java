/*
 * Entry page for fund splitting or merging on a tabbed layout. A runtime param of type 5 sets
 * frameId: 3937 uses the merge labels and sends "hebing", 3936 uses the split labels and sends
 * "fencai". Typing a six-character fund code starts two lookups. FjjjHelper.getJJInfo posts its
 * reply to UIHandler, which fills the fund fields. A child-fund table request is answered in
 * setTableData, which fills ChildItemAdapter and draws the A/B strip. Submit checks the quantity,
 * shows a confirmation, and on OK sends a three-control request. A text reply with id 3004 clears
 * the page. initViews must run before parseRuntimeParam can set a code.
 */
package com.evtanix.android.component.qs.wanlian.fjjj;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.base.MTabLinearLayout;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

public class FjjjFenChaiHeBing extends MTabLinearLayout implements View.OnClickListener, ComponentContainer {

	/**
	 * Message what code for fund-info replies that FjjjHelper delivers to uiHandler.
	 */
	public static final int HANDLER_GET_JJ_INFO = 0;
	private EditText jjCode;// 基金代码
	private TextView jjName;// 基金名称
	private TextView price;// 价格
	private TextView jingZhi;// 净值
	private TextView keChaiTitle;// 可拆数量标题
	private TextView chaiTitle;// 拆分数量标题
	private EditText chaiValue;// 拆分数量值
	private TextView children_proportion;// 子母基金比例
	private EditText keChaiValue;// 可拆数量
	private Button submit;// 提交
	private UIHandler uiHandler;
	/**
	 * Chooses the mode. Only 3937 and 3936 change labels, lookups and orders; any other value
	 * sends only the child-table request and no order.
	 */
	private int frameId;
	private ChildItemAdapter childrenAdapter;
	private LinearLayout childrenLayout;

	public FjjjFenChaiHeBing(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initViews() {
		childrenLayout = (LinearLayout) findViewById(R.id.children_detail);
		jjCode = (EditText) findViewById(R.id.found_code_et);
		jjName = (TextView) findViewById(R.id.productName);
		price = (TextView) findViewById(R.id.price);
		jingZhi = (TextView) findViewById(R.id.before_jinzhi);
		keChaiTitle = (TextView) findViewById(R.id.kechai_amount_title);
		keChaiValue = (EditText) findViewById(R.id.kechai_amount_value);
		chaiTitle = (TextView) findViewById(R.id.amount_title);
		chaiValue = (EditText) findViewById(R.id.amount_value);
		children_proportion = (TextView) findViewById(R.id.children_proportion);
		submit = (Button) findViewById(R.id.btn_sengou);
		submit.setOnClickListener(this);
		jjCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String code = s.toString();
				// Only an exact length of six starts lookups. Any other length, including deleting
				// a single character, clears the shown fund info.
				if (code.length() == 6) {
					if(frameId == 3937){
						FjjjHelper.getJJInfo(uiHandler, HANDLER_GET_JJ_INFO, code, "hebing");
					}else if(frameId == 3936){
						FjjjHelper.getJJInfo(uiHandler, HANDLER_GET_JJ_INFO, code, "fencai");
					}
					// Asks for child-fund rows, with the typed code as the value of control 2102;
					// the rows arrive in setTableData.
					MiddlewareProxy.request(2683, 22430, getInstanceId(), "ctrlcount=1\nctrlid_0=2102\nctrlvalue_0="+jjCode.getText().toString().trim());
				} else {
					clearViews();
				}
			}
		});
		// The watcher reads uiHandler only when it fires, so creating the handler after
		// registering the listener works as long as no text is set in between.
		uiHandler = new UIHandler();
		childrenAdapter = new ChildItemAdapter(getContext(), R.layout.view_fjjj_fchb_child_detail);
	}
	
	/**
	 * Builds five slots. Even indices 0, 2 and 4 are 1-pixel full-height dividers. Odd indices 1
	 * and 3 are adapter rows i/2 = 0 and 1, each with weight 1 so they share the width equally.
	 * The adapter therefore needs at least two rows. removeAllViews stops repeated calls from
	 * stacking views.
	 */
	private void invalidateChildrenLayout() {
		childrenLayout.removeAllViews();
		for (int i = 0; i < 5; i++) {
			if(i%2 == 0){
				View line = new View(getContext());
				line.setBackgroundResource(R.color.hq_list_divider);
				LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
				childrenLayout.addView(line, lineParams);
			}else{
				View view = childrenAdapter.getView(i/2, null, childrenLayout);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				childrenLayout.addView(view, params); 
			}
		}
		// getProportion reads the builder that setValue fills during the getView calls above, so
		// it has to come after the loop. Rows with values "2" and "3" give "2 : 3".
		children_proportion.setText("A，B份额比例：" + childrenAdapter.getProportion());
		childrenLayout.setVisibility(View.VISIBLE);
		children_proportion.setVisibility(View.VISIBLE);
	}

	/**
	 * Handles two reply shapes. A StuffCtrlStruct sets each field only when its value is present,
	 * then enables submit. A StuffTextStruct is a message shown in a dialog; the name, net value
	 * and available quantity are blanked and submit is disabled.
	 */
	private void handleJJInfoReply(StuffBaseStruct data) {
		if (data instanceof StuffCtrlStruct) {
			StuffCtrlStruct jjInfo = (StuffCtrlStruct) data;
			String sName = jjInfo.getCtrlContent(36686);
			if (sName != null) {
				jjName.setText(sName);
			}
			// 净值
			String net = jjInfo.getCtrlContent(36680);
			if (net != null) {
				jingZhi.setText(net);
			}
			// 可拆余额
			String keying = jjInfo.getCtrlContent(36679);
			if (keying != null) {
				keChaiValue.setText(keying);
			}
			// 价格
			String amount = jjInfo.getCtrlContent(36725);
			if (amount != null) {
				price.setText(amount);
			}
			submit.setEnabled(true);
		} else if (data instanceof StuffTextStruct) {
			StuffTextStruct sts = (StuffTextStruct) data;
			String content = sts.getContent();
			FjjjHelper.showAlertDialog(getContext(), content);
			jjName.setText("");
			jingZhi.setText("");
			keChaiValue.setText("");
			submit.setEnabled(false);
		}
	}

	/**
	 * Resets the fund info and hides the child strip with INVISIBLE, which keeps its space in the
	 * layout. The code and quantity inputs are left untouched.
	 */
	private void clearViews() {
		jjName.setText("");
		jingZhi.setText("");
		keChaiValue.setText("");
		price.setText("");
		childrenLayout.setVisibility(View.INVISIBLE);
		children_proportion.setVisibility(View.INVISIBLE);
	}

	/**
	 * Created with the no-argument constructor, so messages are handled on the looper of the
	 * thread that ran initViews.
	 */
	class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case HANDLER_GET_JJ_INFO:
				StuffBaseStruct data = (StuffBaseStruct) msg.obj;
				handleJJInfoReply(data);
				break;
			default:
				break;
			}
		}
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

	@Override
	protected MTableAdapter initMTableAdapter(Context context) {
		return null;
	}
	
	@Override
	public void setTableData(MTableAdapter.TableStruct data) {
		// Empty tables are ignored, which leaves any earlier child strip in place. The table is
		// stored in mTable so setValue can look up cells by row position and column id.
		if (!data.mItems.isEmpty()) {
			childrenAdapter.mTable = data;
			childrenAdapter.addAll(data.mItems);
			invalidateChildrenLayout();
		}
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	/** 单个子基金信息的适配器 */
	class ChildItemAdapter extends MTableAdapter {

		/**
		 * Indexed by row position, so only positions 0 and 1 have titles.
		 */
		private String[] childTitles = { "A份额", "B份额"};

		public ChildItemAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
		}

		@Override
		protected void setValue(ViewHolder holder, ItemStruct data, int position) {
			// 初始化子基金标题（A/B）
			((TextView) holder.getView(R.id.child_title)).setText(childTitles[position]);
			ThemeManager.setTextColor((TextView) holder.getView(R.id.child_title), R.color.text_dark_color);
			// 子基金代码
			((TextView) holder.getView(R.id.child_code)).setText(mTable.getData(position, 2102));
			ThemeManager.setTextColor((TextView) holder.getView(R.id.child_code), R.color.text_dark_color);
			// 子基金名称
			((TextView) holder.getView(R.id.child_name)).setText(mTable.getData(position, 2103));
			ThemeManager.setTextColor((TextView) holder.getView(R.id.child_name), R.color.text_dark_color);
			((TextView) holder.getView(R.id.child_fene)).setText("可用份额    "+mTable.getData(position, 2121));
			ThemeManager.setTextColor((TextView) holder.getView(R.id.child_fene), R.color.text_dark_color);
			// Position 0 starts a fresh builder, and later positions append " : " plus their
			// column-1002 value. Row 0 must therefore be rendered before any later row.
			if (position == 0) {
				proportion = new StringBuilder(mTable.getData(position, 1002));
			} else {
				proportion.append(" : ").append(mTable.getData(position, 1002));
			}
			// 设置背景主题
			ThemeManager.setGlobalBackground(holder.getView());
		}
		
		/**
		 * Stays null until setValue has run for position 0.
		 */
		private StringBuilder proportion;
		
		public String getProportion(){
			return proportion.toString();
		}

	}

	@Override
	public void onPageFinishInflate() {
		initViews();
	}

	@Override
	public void onForeground() {
	    	super.onForeground();
		// Clears old fund info on every foreground, then picks labels by frameId. frameId must
		// already be set through parseRuntimeParam.
		clearViews();
		//根据页面去设置标题和提示
		if(frameId == 3937){
			keChaiTitle.setText("可合数量");
			chaiTitle.setText("合并数量");
			chaiValue.setHint("请输入合并数量");
		}else if(frameId == 3936){
			keChaiTitle.setText("可拆数量");
			chaiTitle.setText("分拆数量");
			chaiValue.setHint("请输入分拆数量");
		}
		initTheme();
	}

	/**
	 * Left empty without calling super; view setup happens in onPageFinishInflate instead.
	 */
	@Override
	protected void onFinishInflate() {

	}

	private void initTheme() {
		ThemeManager.setGlobalBackground(this);
		ThemeManager.setTextColor((TextView) findViewById(R.id.found_code_tv), R.color.text_dark_color);
		ThemeManager.setTextColor((TextView) findViewById(R.id.found_code_et), R.color.text_dark_color);
		ThemeManager.setTextColor((TextView) findViewById(R.id.productName), R.color.text_dark_color);
		ThemeManager.setTextColor((TextView) findViewById(R.id.price_title), R.color.text_dark_color);
		ThemeManager.setTextColor((TextView) findViewById(R.id.before_jinzhi_title), R.color.text_dark_color);
		ThemeManager.setTextColor((TextView) findViewById(R.id.kechai_amount_title), R.color.text_dark_color);
		ThemeManager.setTextColor((TextView) findViewById(R.id.kechai_amount_value), R.color.text_dark_color);
		ThemeManager.setTextColor((TextView) findViewById(R.id.amount_title), R.color.text_dark_color);
		ThemeManager.setTextColor((TextView) chaiValue, R.color.text_dark_color);
		ThemeManager.setTextColor(children_proportion, R.color.text_dark_color);
		ThemeManager.setBackgroundDrawableRes(submit, R.drawable.jiaoyi_btn_buy_bg);
	}

	@Override
	public void initRequest() {

	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		int valueType = param.getValueType();
		// Type 5 carries the frame id as an Integer. Type 6 carries a fund code, and setting it
		// fires the watcher, so a six-character code starts both lookups at once. Other types are
		// ignored.
		if (valueType == 5) {
			frameId = (Integer) param.getValue();
		}else if(valueType == 6){
			jjCode.setText(param.getValue().toString());
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == submit) {
			// judgeInput only checks that the quantity is non-empty. It returns the message to
			// show, or "" when the input passes.
			String judge = judgeInput();
			if(!"".equals(judge)){
				FjjjHelper.showAlertDialog(getContext(), judge);
				return;
			}
			// title stays null if frameId matches neither mode.
			String title = null;
			StringBuilder sb = new StringBuilder("");
			sb.append("基金代码：").append(jjCode.getText().toString().trim()).append("\n");
			sb.append("基金名称：").append(jjName.getText().toString().trim()).append("\n");
			if(frameId == 3937){
				sb.append("合并数量：").append(chaiValue.getText().toString().trim()).append("\n");
				title ="基金合并确认";
			}else if(frameId == 3936){
				sb.append("拆分数量：").append(chaiValue.getText().toString().trim()).append("\n");
				title ="基金分拆确认";
			}
			sb.append("确定以上委托？");
			FjjjHelper.confirmDialog(getContext(), title, sb.toString(), new FjjjHelper.DialogOKClick() {
				@Override
				public void onClick() {
					// Uses the same key=value line format as the lookup: ctrlcount gives the
					// number of pairs, followed by ctrlid_n/ctrlvalue_n. The values are read when
					// OK is tapped, not when the dialog opens. Example: code X, quantity 100,
					// merge mode gives ctrlvalue_0=X, ctrlvalue_1=100, ctrlvalue_2=hebing.
					StringBuilder sb = new StringBuilder("ctrlcount=3\n");
					sb.append("ctrlid_0=").append(2102).append("\n");
					sb.append("ctrlvalue_0=").append(jjCode.getText().toString().trim()).append("\n");
					sb.append("ctrlid_1=").append(2118).append("\n");
					sb.append("ctrlvalue_1=").append(chaiValue.getText().toString().trim()).append("\n");
					sb.append("ctrlid_2=").append(3619).append("\n");
					sb.append("ctrlvalue_2=");
					if(frameId == 3937){
					    //合并
					    sb.append("hebing");
					    MiddlewareProxy.request(2683, 22431, getInstanceId(), sb.toString());
					}else if(frameId == 3936){
					    //分拆
					    sb.append("fencai");
					    MiddlewareProxy.request(2683, 22431, getInstanceId(), sb.toString());
					}
				}
			});
		}
	}

	private String judgeInput() {
		String chaiStr = chaiValue.getText().toString();
		if("".equals(chaiStr)){
			return "请输入分拆数量！";
		}
		
		return "";
	}

	@Override
	public boolean handleTextDataReply(StuffTextStruct data) {
		int id = data.getId();
		// Clearing jjCode also fires the watcher, which calls clearViews again because the length
		// is now 0. The reply is still passed to super.
		if (id == 3004) {// 清空输入和显示
			jjCode.setText("");
			chaiValue.setText("");
			clearViews();
		}
		return super.handleTextDataReply(data);
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct tb = new TitleBarStruct();
		TextView mTextView = (TextView) TitleBarViewBuilder.createTextView(getContext(), "持仓");
    	mTextView.setPadding(0, 0, 10, 0);
    	// The title-bar text opens another frame and passes the current frameId as a type-5 param,
    	// so the target gets the same mode.
    	mTextView.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
			EQGotoFrameAction gotoAction1 = new EQGotoFrameAction(1, 3939);
			EQGotoParam nextUninstanceParam = new EQGotoParam(5, frameId);
			gotoAction1.setParam(nextUninstanceParam);
			MiddlewareProxy.executorAction(gotoAction1);
    		}
    	});
    	tb.setRightView(mTextView);
    	return tb;
	}

}
