/*
 * Contract detail view for one loan contract. After inflation it finds its text views, two per row
 * layout, and wires three buttons and an underlined link to its own click handler.
 * parseRuntimeParam fills every text view from a WeituoMicroloanDqhtC.Row, remembers the contract
 * number, builds a LoanInfo and shows or hides the repay button. onClick then sends the user to
 * another frame, carrying either that contract number or the LoanInfo. parseRuntimeParam relies on
 * the views found in onFinishInflate, so it must run after inflation.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.Component;
import unnamed.LoanInfo;
import com.evtanix.app.event.param.EQParam;

/**
 * 合约详情
 */
public class WeituoMicroloanDqhtXq extends LinearLayout implements View.OnClickListener, Component {

	/**
	 * Prefixes for the displayed fields; index i matches the i-th setText call in
	 * parseRuntimeParam, indices 0 to 18.
	 */
	private final static String[] labels = { "合约编号：", "产品名称：", "股票名称：", "股票代码：", "借款日期：", "还款日期：", "质押数量：", "借款利率：", "借款金额：",
			"还款金额：", "当前应还金额：", "到期利息：", "当前利息：", "红股数量：", "红利金额：", "预警履保：", "最低履保：", "当前履保：", "补充质押：", };

	/**
	 * Each row layout holds two text views under the shared ids loan_caption and loan_content,
	 * which is why the views are looked up per row.
	 */
	private LinearLayout rowContractNo, rowStock, rowDate, rowPledge, rowAmount, rowRepay, rowInterest, rowBonus;
	
	private TextView contractNoView, productNameView, stockNameView, stockCodeView, borrowDateView, repayDateView, pledgeAmountView,
				borrowRateView, borrowAmountView, repayAmountView, payableView, dueInterestView, currentInterestView, redShareView,
				bonusView, warningGuaranteeView, minGuaranteeView, currentGuaranteeView, supplementView, detailLink;
	
	private Button contractButton, repayButton, closeButton;
	
	/**
	 * Stays null until parseRuntimeParam accepts a Row; the contract button attaches it only when
	 * it is set.
	 */
	private LoanInfo contractInfo;
	
	/**
	 * Null until parseRuntimeParam runs, then the Row's name; passed to the repay, close and link
	 * destinations.
	 */
	private String contractNo;

	public WeituoMicroloanDqhtXq(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeituoMicroloanDqhtXq(Context context) {
		super(context);
	}

	/**
	 * The views are found here, so parseRuntimeParam can only fill them once inflation has
	 * finished.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();

        //初始化控件
		initViews();
	}

    /**
     * 初始化控件
     *
     */
	private void initViews() {
		// 行
		rowContractNo = (LinearLayout) findViewById(R.id.row_contract_no);
		// The lookup starts at the row, not at this view, because the same caption and content ids
		// repeat in every row and a search from the root could return another row's copy.
		contractNoView = (TextView) rowContractNo.findViewById(R.id.loan_caption);
		productNameView = (TextView) rowContractNo.findViewById(R.id.loan_content);
		
		rowStock = (LinearLayout) findViewById(R.id.row_stock);
		stockNameView = (TextView) rowStock.findViewById(R.id.loan_caption);
		stockCodeView = (TextView) rowStock.findViewById(R.id.loan_content);
		
		rowDate = (LinearLayout) findViewById(R.id.row_date);
		borrowDateView = (TextView) rowDate.findViewById(R.id.loan_caption);
		repayDateView = (TextView) rowDate.findViewById(R.id.loan_content);
		
		rowPledge = (LinearLayout) findViewById(R.id.row_pledge);
		pledgeAmountView = (TextView) rowPledge.findViewById(R.id.loan_caption);
		borrowRateView = (TextView) rowPledge.findViewById(R.id.loan_content);
		
		rowAmount = (LinearLayout) findViewById(R.id.row_amount);
		borrowAmountView = (TextView) rowAmount.findViewById(R.id.loan_caption);
		repayAmountView = (TextView) rowAmount.findViewById(R.id.loan_content);
		
		payableView = (TextView) findViewById(R.id.payable);
		
		rowRepay = (LinearLayout) findViewById(R.id.row_repay);
		dueInterestView = (TextView) rowRepay.findViewById(R.id.loan_caption);
		currentInterestView = (TextView) rowRepay.findViewById(R.id.loan_content);
		
		rowInterest = (LinearLayout) findViewById(R.id.row_interest);
		redShareView = (TextView) rowInterest.findViewById(R.id.loan_caption);
		bonusView = (TextView) rowInterest.findViewById(R.id.loan_content);
		
		rowBonus = (LinearLayout) findViewById(R.id.row_bonus);
		warningGuaranteeView = (TextView) rowBonus.findViewById(R.id.loan_caption);
		minGuaranteeView = (TextView) rowBonus.findViewById(R.id.loan_content);
		
		currentGuaranteeView = (TextView) findViewById(R.id.current_guarantee);
		supplementView = (TextView) findViewById(R.id.supplement);
		
		detailLink = (TextView) findViewById(R.id.tv_ycrhxq_link);
		// setFlags replaces the whole flag set with the underline flag alone, so anti-aliasing has
		// to be switched back on afterwards.
		detailLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		detailLink.getPaint().setAntiAlias(true);
		detailLink.setOnClickListener(this);

		contractButton = (Button) findViewById(R.id.btn_contract);
		contractButton.setOnClickListener(this);
		
		repayButton = (Button) findViewById(R.id.btn_repay);
		repayButton.setOnClickListener(this);
		
		closeButton = (Button) findViewById(R.id.btn_close);
		closeButton.setOnClickListener(this);
	}

	public void onClick(View v) {
		int id = v.getId();
		EQGotoFrameAction ar = null;
		// Built on every click with type 12 and the current contract number, then shared by the
		// repay and close branches.
		EQGotoParam ap = new EQGotoParam(12, contractNo);
		if (id == R.id.btn_contract) {
			ar = new EQGotoFrameAction(0, 3446);
			// The contract button still navigates when no row has been parsed yet, only without a
			// parameter.
			if(contractInfo!=null){
				ar.setParam(new EQGotoParam(12,contractInfo));
			}
		} else if (id == R.id.btn_repay) {
			ar = new EQGotoFrameAction(0, 3429);
			ar.setParam(ap);
		} else if (id == R.id.btn_close){
			ar = new EQGotoFrameAction(0, 3412);
			ar.setParam(ap);
		}else if(id == R.id.tv_ycrhxq_link){
			// The link uses parameter type 5, not type 12 like the buttons, for the same contract
			// number.
			ar = new EQGotoFrameAction(0, 3445);
			ar.setParam(new EQGotoParam(5, contractNo));
		}

		// Any other view id leaves ar null, so no action is dispatched.
		if(ar!=null){
			MiddlewareProxy.executorAction(ar);
		}
	}

	public void onPageFinishInflate() {
	}

	public int OnNotifyProcess(String param) {
		return 0;
	}

	public void onBackground() {
	}

	public void onForeground() {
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
		// Only value type 5 is accepted; null or any other type leaves every view and field
		// unchanged.
		if(param==null || param.getValueType()!= 5){
			return;
		}
		// The value must be a Row, otherwise the cast throws ClassCastException; a null value is
		// ignored.
		WeituoMicroloanDqhtC.Row decl = (WeituoMicroloanDqhtC.Row) param.getValue();
		if(decl == null){
			return;
		}
		
		contractNo = decl.name;
		
		
		// Fields passed through highlightText show their value in red; the rest are plain
		// concatenation, so a null field appears as the text "null".
		contractNoView.setText(Html.fromHtml(highlightText(labels[0], decl.name)));
		productNameView.setText(labels[1] + decl.column2043);
		stockNameView.setText(labels[2] + decl.amount);
		stockCodeView.setText(labels[3] + decl.column2102);
		borrowDateView.setText(labels[4] + decl.column2578);
		repayDateView.setText(Html.fromHtml(highlightText(labels[5], decl.column2703)));
		// The pledge count gets a share-unit suffix after the value.
		pledgeAmountView.setText(labels[6] + decl.column2012 + "（股）");
		borrowRateView.setText(labels[7] + decl.column2577);
		borrowAmountView.setText(labels[8] + decl.column2013);
		repayAmountView.setText(Html.fromHtml(highlightText(labels[9], decl.column2014)));
		payableView.setText(Html.fromHtml(highlightText(labels[10], decl.column2042)));
		dueInterestView.setText(labels[11] + decl.column2964);
		currentInterestView.setText(labels[12] + decl.column2965);
		redShareView.setText(labels[13] + decl.column2016);
		bonusView.setText(labels[14] + decl.column2017);
		warningGuaranteeView.setText(labels[15] + decl.column2038);
		minGuaranteeView.setText(labels[16] + decl.column2037);
		currentGuaranteeView.setText(Html.fromHtml(highlightText(labels[17], decl.column2039)));
		supplementView.setText(labels[18] + decl.column2333);
		
		String type = decl.column2044;
		// The repay button is shown only when column2044 equals exactly "1"; null or any other
		// value hides it, and GONE also frees its space.
		if(type!=null && type.equals("1")){
			repayButton.setVisibility(View.VISIBLE);
		}else{
			repayButton.setVisibility(View.GONE);
		}
		
		// A fresh LoanInfo replaces the previous one on every accepted call, so the contract
		// button always carries the latest row.
		contractInfo = new LoanInfo();
		contractInfo.setContractNo(decl.name);
		contractInfo.setRepayDate(decl.column2703);
		contractInfo.setBorrowDate(decl.column2578);
		contractInfo.setBorrowAmount(decl.column2013);
		contractInfo.setRepayAmount(decl.column2014);
		contractInfo.setColumn2041(decl.column2041);
		contractInfo.setColumn2036(decl.column2036);
		contractInfo.setStockCode(decl.column2102);
		contractInfo.setColumn3863(decl.column3863);
	}
	
   /**
     * 高亮文本
     *
     * @param label 标签
     * @param text 高亮文本
     * @return 高亮文本的HTML
     */
	private String highlightText(String label, String text){
		// The label stays plain and the value is wrapped in a red font tag for Html.fromHtml; for
		// example "合约编号：" with "A1" gives "合约编号：<font color='#FF0000'>A1</font>".
		String s = "";
		s += label;
		s += "<font color='#FF0000'>" + text + "</font>";
		
		return s;
	}
}
