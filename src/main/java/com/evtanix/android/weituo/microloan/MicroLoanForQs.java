/*
 * Binds the rows of a micro-loan list in which each row can be checked for borrowing, shows a loan
 * limit and a fee, and takes an amount typed into a dialog. Row state lives in position-keyed maps
 * inherited from MicroLoan (checkedMap, inputAmountMap, loanAmountMap, loanLimitMap, rateMap) and
 * in amountList. bindItem writes the checkbox and amount views and calls bindLoanRow, which fills
 * the limit and rate maps from the row fields and derives the fee. CheckChangeListener keeps the
 * maps in step with the checkbox: it resets them on uncheck, requests a price when the limit is
 * unknown, and posts a totals refresh. AmountClickListener opens a number-entry dialog whose
 * buttons are handled by LoanInputConfirmListener and LoanInputCancelListener.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.android.view.adapter.MListBaseAdapter;
import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;

import java.text.DecimalFormat;

import unnamed.DialogFactory;
import unnamed.LoanInputCancelListener;
import unnamed.LoanInputConfirmListener;
import unnamed.MicroLoanQsAdapter;
import unnamed.RefreshTotalsTask;
import com.evtanix.android.view.adapter.ViewHolder;

public class MicroLoanForQs extends MicroLoan {
	/***********************************************************
	 * 成员变量及构造方法
	 **********************************************************/
    private String loanLabel = getResources().getString(R.string.micro_loan_limit_label4qs);//额度标签
    /**
     * Prefix placed before the integer loan amount shown in the row.
     */
    private String amountPrefix = getResources().getString(R.string.tips_accont_label);//借款金额前缀
    private String feeLabel = getResources().getString(R.string.micro_loan_fee_label4qs);//利息标签
    
    /**
     * At most two decimals with no trailing zeros: 1234.567 gives "1234.57" and 1200.0 gives
     * "1200".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.##");//最多保留两位小数
    /**
     * No decimals: 1234.6 gives "1235".
     */
    public DecimalFormat integerFormat = new DecimalFormat("0");//取整显示
    
	public MicroLoanForQs(Context context) {
		super(context);
	}
	
	public MicroLoanForQs(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	/**
	 * Static accessors let code outside this class read the private labels of a given instance.
	 */
	public static String getAmountPrefix(MicroLoanForQs me){
		return me.amountPrefix;
	}
	
	public static String getFeeLabel(MicroLoanForQs me) {
		return me.feeLabel;
	}
	
	/***********************************************************
	 * 重写的方法
	 **********************************************************/
	@Override
	protected MListBaseAdapter createAdapter(){
		// The adapter receives this instance along with dataList and the row layout below.
		return new MicroLoanQsAdapter(this,getContext(),dataList,getItemLayoutId());
	}
	
	@Override
	protected int getItemLayoutId(){
		return R.layout.view_microloan_listitem_qs;
	}
	
	
	/**
	 * 为item设置显示内容
	 */
	@Override
	public void bindItem(ViewHolder holder,MicroLoan.LoanRow info, int pos){
		holder.getView(R.id.tv_mlli_amount).setVisibility(GONE);
		holder.setTextColor(R.id.tv_mlli_amount,getContext().getResources().getColor(R.color.blue_title_font_color));
		holder.setClickable(R.id.tv_mlli_amount,true);
		// Shows the input prompt when no amount is stored for the row or the stored amount is 0;
		// otherwise it shows the amount in priceFormat.
		holder.setText(R.id.tv_mlli_amount,inputAmountMap.get(pos)==null||inputAmountMap.get(pos)==0?getResources().getString(R.string.microLoan_amount_input):priceFormat.format(inputAmountMap.get(pos)));
		holder.setOnClickListener(R.id.tv_mlli_amount, new AmountClickListener(holder,pos));
		
		//借款复选框
		holder.setOnCheckedChangeListener(R.id.cb_mlli_select, (CompoundButton.OnCheckedChangeListener) null);
		holder.setChecked(R.id.cb_mlli_select, checkedMap.get(pos));
		// The position stored in the tag is read back as realPosition in onCheckedChanged.
		holder.setTag(R.id.cb_mlli_select,pos);
		holder.setOnCheckedChangeListener(R.id.cb_mlli_select, new CheckChangeListener(holder,info,pos));
		
		bindLoanRow(holder,info,pos);
	}
	
	protected void bindLoanRow(ViewHolder holder,MicroLoan.LoanRow info, int pos){
		if(info != null){
			//借款限额
			if(info.getValue(2124) != null && feeMode == 10000) {
				try {
					loanLimitMap.put(pos, Double.parseDouble(info.getValue(2124)));
					if(info.getValue(2718) != null)
						rateMap.put(pos, Double.parseDouble(info.getValue(2718)));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			if(loanLimitMap.get(pos)!=null)
				holder.setText(R.id.tv_mlli_loangoal, String.valueOf(loanLimitMap.get(pos))+"");
			
			// Missing name or mode fields show as empty strings; the target view may be absent
			// from the layout, hence the null check.
			String qsName = info.getValue(2103) == null ? "" : info.getValue(2103);
			String dealMode = info.getValue(2102) == null ? "" : info.getValue(2102);
			if(holder.getView(R.id.tv_mlli_qsinfo) != null){
				holder.setText(R.id.tv_mlli_qsinfo, qsName + "\t" + dealMode);
			}
			
			boolean isAmount = false;
			String amount="0";
			// The fee is derived only when both limit and rate are known. Without field 2306, it
			// is field 2121 × rate × limit, for example 10 × 0.0005 × 100000 = 500; with field
			// 2306 present, that value is used as is. Both pass through formatLongValue.
			if(loanLimitMap.get(pos) != null && rateMap.get(pos) != null){
				holder.setViewsVisibility(VISIBLE, new int[]{R.id.tv_mlli_feehint,R.id.tv_mlli_feeinfo});
				isAmount = true;
				if(info.getValue(2306) == null)
					amount = formatLongValue(Double.valueOf(Double.parseDouble(info.getValue(2121))*rateMap.get(pos)*loanLimitMap.get(pos)));
				else
					amount = formatLongValue(Double.valueOf(Double.parseDouble(info.getValue(2306))));
			}
			
			CheckBox cb = (CheckBox)holder.getView(R.id.cb_mlli_select);
			TextView tv = (TextView)holder.getView(R.id.tv_mlli_amount);
			
			TextView tips = (TextView)holder.getView(R.id.tv_mlli_tips);
			// A known fee of at least 0 and under 5000 with typeCode "55" locks the row: different
			// background, grey amount text that cannot be clicked, tips shown, and the box
			// unchecked and made unclickable. That setChecked(false) fires the listener attached
			// in bindItem, so checkedMap is updated as well.
			if(Double.parseDouble(amount)<5000.00d&&Double.parseDouble(amount)>=0&&isAmount&&"55".equals(typeCode)){
				holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.microloan_list_item_background_zrl));
				tv.setClickable(false);
				tv.setTextColor(getResources().getColor(R.color.grey));
				cb.setChecked(false);
				holder.setText(R.id.tv_mlli_feeinfo, amount);
				cb.setClickable(false);
				tips.setVisibility(VISIBLE);
			}else{
				holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.microloan_list_item_background));
				tips.setVisibility(GONE);
				cb.setClickable(true);
				holder.setText(R.id.tv_mlli_feeinfo, amount);
			}
			holder.setTextAndVisibility(R.id.tv_mlli_maxloan, loanLabel + (info.getValue(2121) == null ? "" : info.getValue(2121)) , VISIBLE);
			// The rate field is shown only on checked rows.
			if(cb.isChecked()){
				holder.setTextAndVisibility(R.id.tv_mlli_etf, (info.getValue(2718) == null ? "" : info.getValue(2718)) , VISIBLE);
			}else{
				holder.changeVisibility(R.id.tv_mlli_etf, GONE);
			}
			// A nonzero entered amount is turned back into a loan amount through setLoanAmount,
			// then shown as prefix plus integer; a formatting failure is only logged.
			if(inputAmountMap.get(pos) != null && !inputAmountMap.get(pos).equals(0d)){
				setLoanAmount(pos);
				try{
					holder.setTextAndVisibility(2131560076, amountPrefix + integerFormat.format(loanAmountMap.get(pos))+"",VISIBLE);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/***********************************************************
	 * 内部监听类
	 **********************************************************/
    public class CheckChangeListener implements CompoundButton.OnCheckedChangeListener{
    	public final MicroLoanForQs qs = MicroLoanForQs.this;
    	ViewHolder holder;
    	MicroLoan.LoanRow info;
    	int pos;
    	
    	public CheckChangeListener(ViewHolder holder,MicroLoan.LoanRow info, int pos){
    		this.holder = holder;
    		this.pos = pos;
    		this.info = info;
    	}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Stores the new state under the position captured when the row was bound.
			checkedMap.put(pos, isChecked); // 更新数据状态
			
			View convertView = (View) buttonView.getParent();
			int realPosition = (Integer) buttonView.getTag();
			TextView tvAmount = (TextView)convertView.findViewById(R.id.tv_mlli_amount);
			// Unchecking clears the entered amount, the loan amount and the amountList entry to 0,
			// restores the prompt text and hides the amount view.
			if(!isChecked){
				if(convertView != null){
					tvAmount.setText(getResources().getString(R.string.microLoan_amount_input));
					inputAmountMap.put(realPosition, (double)0);// 重置
					loanAmountMap.put(realPosition, (double)0);//重置
					amountList.set(realPosition,(double)0);//重置
					holder.changeVisibility(2131560076, GONE);
				}
				setMiddleView();
			}else{
				// With no known limit, a price request is sent, built from this row's key and the
				// spinner selection; otherwise the loan amount is recomputed and shown at once.
				if(loanLimitMap.get(realPosition)==null){
					String reqContent = createPriceReqText(priceReqKeys.get(realPosition), 
							spinner.getSelectedItem(),priceReqExtra,priceReqOption);
					MiddlewareProxy.request(
							2601, 
							21520, getInstanceId(), reqContent);
				}
				else{
					setLoanAmount(realPosition);
					if(inputAmountMap.get(realPosition) != null && !inputAmountMap.get(realPosition).equals(0d)){
						try{
							holder.setTextAndVisibility(2131560076, amountPrefix + integerFormat.format(loanAmountMap.get(realPosition))+"",VISIBLE);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
				
				if(feeMode == 10000) setFeeNative(realPosition);
			}
			// Posting the totals refresh runs it after the current event, once every map above has
			// been updated.
			adjustMaxLoanMoney(buttonView, isChecked);
			post(new RefreshTotalsTask(CheckChangeListener.this));
		}
    }
    
    /**
     * 点击打开输入金额对话框
     */
    public class AmountClickListener implements View.OnClickListener{
		/**
		 * The outer instance, holder and pos are public so the dialog button listeners can reach
		 * the row being edited.
		 */
		public final MicroLoanForQs qs = MicroLoanForQs.this;
		public ViewHolder holder;
    	public int pos;
    	
    	public AmountClickListener(ViewHolder holder,int pos){
    		this.holder = holder;
    		this.pos = pos;
    	}

		@Override
		public void onClick(View v) {
			String[] dealUnit = dealUnits;
			final EditText inputView = new EditText(getContext());
			inputView.setTextColor(getResources().getColor(R.color.simu_jiaoyi_text_text_color));
			inputView.setBackgroundResource(R.drawable.hangqing_shaixuan_input_bg);
			// TYPE_CLASS_NUMBER limits the keyboard to digits, so whole amounts only.
			inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
			final Dialog dialog = DialogFactory.createTwoButtonViewDialogEx(getContext(), 
					"", 
					inputView, 
					"", 
					"", 
					true);
			
			// Confirm receives the input view, the units array and the dialog; cancel receives
			// only the dialog.
			dialog.findViewById(R.id.two_button_tb_ok_btn).setOnClickListener(
					new LoanInputConfirmListener(this,inputView,dealUnit,dialog));
			
			dialog.findViewById(R.id.two_button_tb_cancel_btn).setOnClickListener(
					new LoanInputCancelListener(AmountClickListener.this, dialog));
			dialog.show();
		}
    }
}
