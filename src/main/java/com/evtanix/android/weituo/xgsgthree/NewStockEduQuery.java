/*
 * A panel that shows the new-stock subscription quota for the two exchanges, and builds the rule
 * texts and dividers beneath it. request() sends the quota query, and receive() turns a table
 * reply into a QuotaResult holding one value per exchange. receive() then sends that result to
 * StockEduQueryHandler, with what set to 1 or 2 depending on whether a view with id item_right
 * already exists. The static invoke* methods expose the private view builders to other code
 * holding the panel. Every text view added here shares the single layoutParams instance.
 */
package com.evtanix.android.weituo.xgsgthree;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.StockEduQueryHandler;
import unnamed.EduQueryHelpClickListener;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.param.EQParam;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;

public class NewStockEduQuery extends LinearLayout implements Component, NetWorkClinet {
	// Colon-separated keywords for each exchange, matched to exchangeNames by index
	private static final String[] exchangeKeywords = new String[] { "上:海:沪", "深:圳" };
	private static final String[] exchangeNames = new String[] { "上海市场", "深圳市场" };
	/**
	 * Field initializers run after the LinearLayout constructor, so getContext() is already
	 * available here.
	 */
	private int textMargin = (int) getContext().getResources().getDimension(R.dimen.div_dialog_title_padding_block10);
	private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	/**
	 * Receives the QuotaResult messages that receive() sends.
	 */
	private Handler handler = new StockEduQueryHandler(this);

	public static void invokeAddDivider(NewStockEduQuery query, ViewGroup parent) {
		query.addDivider(parent);
	}

	public static void invokeAddRuleTexts(NewStockEduQuery query, ViewGroup parent, Context context) {
		query.addRuleTexts(parent, context);
	}

	public static void invokeAddOrUpdateText(NewStockEduQuery query, ViewGroup parent, CharSequence text, int id) {
		query.addOrUpdateText(parent, text, id);
	}

	public NewStockEduQuery(Context context) {
		super(context);
	}

	public NewStockEduQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int OnNotifyProcess(String arg0) {
		return 0;

	}

	@Override
	public void onBackground() {}

	@Override
	public void onForeground() {}

	@Override
	public void onRemove() {}

	@Override
	public void onPageFinishInflate() {}

	@Override
	public void parseRuntimeParam(EQParam paramRuntime) {}

	@Override
	public void onActivity() {}

	@Override
	public void lock() {}

	@Override
	public void unlock() {}

	/**
	 * A view is created only when no child has this id and the text is non-empty, so a first call
	 * with "" adds nothing and a later call with text adds it. An existing view is updated even
	 * with empty text.
	 */
	private void addOrUpdateText(ViewGroup parent, CharSequence text, int id) {
		if (parent.findViewById(id) == null) {
			if (!TextUtils.isEmpty(text)) {
				TextView textView = new TextView(getContext());
				// This changes the shared layoutParams object, so every view holding that same
				// instance gets these margins.
				layoutParams.setMargins(textMargin, textMargin, textMargin, textMargin);
				textView.setText(text);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.div_withdraw_stock_info));
				textView.setId(id);
				parent.addView(textView, layoutParams);
			}
		} else {
			TextView textView = (TextView) parent.findViewById(id);
			textView.setText(text);
		}
	}

	private void addDivider(ViewGroup parent) {
		View divider = new View(getContext());
		divider.setBackgroundColor(getContext().getResources().getColor(R.color.new_edu_dividing_line));
		// The divider fills the parent's width, and its height comes from a dimension resource.
		int height = (int) getContext().getResources().getDimension(R.dimen.div_stock_dialog_layout_hight_blank_third);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		parent.addView(divider, params);
	}

	private void addRuleTexts(ViewGroup parent, Context context) {
		int textColor = context.getResources().getColor(R.color.new_edu_text);
		TextView headerTextView = new TextView(context);
		headerTextView.setText("申购额度规则");
		headerTextView.getPaint().setFakeBoldText(true);
		headerTextView.setTextColor(textColor);
		headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.div_withdraw_stock_info_header));
		parent.addView(headerTextView, layoutParams);
		
		TextView ruleDescriptionTextView = new TextView(context);
		ruleDescriptionTextView.setText(context.getResources().getString(R.string.new_stock_quota_rule_desc));
		ruleDescriptionTextView.setTextColor(textColor);
		ruleDescriptionTextView.setLineSpacing(5.0f, 1.5f);
		parent.addView(ruleDescriptionTextView, layoutParams);
		
		TextView shangHaiQuotaTextView = new TextView(context);
		shangHaiQuotaTextView.setTextColor(textColor);
		shangHaiQuotaTextView.setText(Html.fromHtml("上海市场1万元市值--<b>可申购1000股</b>"));
		parent.addView(shangHaiQuotaTextView, layoutParams);
		
		TextView shenZhenQuotaTextView = new TextView(context);
		shenZhenQuotaTextView.setTextColor(textColor);
		shenZhenQuotaTextView.setText(Html.fromHtml("深圳市场5000元市值--<b>可申购500股</b>"));
		parent.addView(shenZhenQuotaTextView, layoutParams);

		FunctionManager fm = MiddlewareProxy.getFunctionManager();
		// The link appears only when the function value equals 10000; with no FunctionManager, or
		// with the default 0, it is not shown.
		boolean shouldShowRuleDetailsLink = fm != null && fm.getFunctionValue("new_stock_purchase_three_daxin_show", 0) == 10000;
		if (shouldShowRuleDetailsLink) {
			TextView linkTextView = new TextView(context);
			linkTextView.setText("更多打新规则在这里>");
			linkTextView.setTextColor(context.getResources().getColor(R.color.new_edu_stock_link_text));
			parent.addView(linkTextView, layoutParams);
			linkTextView.setOnClickListener(new EduQueryHelpClickListener(this));
		}
	}

	@Override
	public void receive(StuffBaseStruct dm) {
		// A reply that is not a table keeps an empty QuotaResult whose getters return "0". A table
		// missing either column makes parseResult return null, and that null is what gets sent.
		QuotaResult result = new QuotaResult();
		if (dm instanceof StuffTableStruct) {
			result = parseResult((StuffTableStruct) dm);
		}
		// what is 2 once a view with id item_right is in this layout, and 1 before that.
		int messageWhat = 1;
		if (findViewById(R.id.item_right) != null) {
			messageWhat = 2;
		}
		if (handler != null) {
			Message message = Message.obtain();
			message.what = messageWhat;
			message.obj = result;
			handler.sendMessage(message);
		}
	}

	private QuotaResult parseResult(StuffTableStruct stuff) {
		QuotaResult result = null;
		String[] values = stuff.getData(2121);
		String[] exchanges = stuff.getData(2171);
		if (values != null && exchanges != null) {
			result = this.new QuotaResult();
			// A later row for the same exchange overwrites an earlier one, and rows that match
			// neither exchange are ignored.
			for (int i = 0; i < stuff.getRow(); i++) {
				if ("上海市场".equals(matchExchange(exchanges[i]))) {
					result.shanghai = values[i];
				} else if ("深圳市场".equals(matchExchange(exchanges[i]))) {
					result.shenzhen = values[i];
				}
			}
		}
		return result;
	}

	/**
	 * Keyword groups are tried in array order using substring matching, so text such as "沪A"
	 * returns the first name. Text containing keywords from both groups also resolves to the first
	 * name, and null, empty or unmatched text returns "".
	 */
	private String matchExchange(String exchange) {
		if (!TextUtils.isEmpty(exchange)) {
			for (int i = 0; i < exchangeKeywords.length; i++) {
				String[] keywords = exchangeKeywords[i].split(":");
				for (String keyword : keywords) {
					if (exchange.contains(keyword)) {
						return exchangeNames[i];
					}
				}
			}
			return "";
		}
		return "";
	}

	@Override
	public void request() {
		// Every request allocates a new instance id, which is -1 when the queue is full.
		MiddlewareProxy.request(2601, 20435, getInstanceId(), null);
	}

	private int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	/**
	 * Both getters turn a null or empty value into "0", so the display always has a number.
	 */
	public class QuotaResult {
		private String shanghai;
		private String shenzhen;

		QuotaResult() {}

		public String getShanghai() {
			return TextUtils.isEmpty(shanghai) ? "0" : shanghai;
		}

		public String getShenzhen() {
			return TextUtils.isEmpty(shenzhen) ? "0" : shenzhen;
		}
	}

}
