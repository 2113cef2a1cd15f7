/*
 * Adapter that renders finance products as rows showing a status badge, name, expected yield,
 * minimum subscription, term and a fourth field. Label strings, badge drawables and the yield
 * color are loaded from resources when the adapter is built. Both the fourth label and its value
 * depend on whether the type is XTLC. Rows reuse inflated views through a ViewHolder kept in the
 * view's tag. The adapter holds the caller's list by reference, so clearing or appending here
 * changes that list too.
 */
package com.evtanix.android.xinan;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import java.util.List;

public class FinanceListBaseAdapter extends BaseAdapter{
	private String[] strLables;//固定显示的四个字符串
	/**
	 * Static, so the badge ids are shared by all adapters; getStateBackGroud reads them by index
	 * 0, 1 and 2.
	 */
	private static int[] draStates;//状态背景
	/**
	 * Only stored here; setting it through setExpansionIndex redraws the list.
	 */
	public int mExpansionIndex = -1;
	private FinanceType mFinanceType;//产品类型
	private List<FinanceModel> mList;
	private static int color;
	private LayoutInflater mLayoutInflater;
	Context mContext;

	public FinanceListBaseAdapter(Context context,
			List<FinanceModel> list, FinanceType type){
		mFinanceType = type;
		mLayoutInflater = LayoutInflater.from(context);
		mList = list;
		mContext = context;
		loadString();
	}
	/**
	 * strLables belongs to the instance and is still null when the constructor calls this, so
	 * loading always runs. Index 3 holds the product-type label for XTLC and the risk-level label
	 * otherwise.
	 */
	private void loadString(){
		if (strLables != null)
			return;
		strLables = new String[4];
		draStates = new int[3];
		Resources resources = mContext.getResources();
		strLables[0] = resources.getString(
				R.string.xinan_finance_yqnhl);
		strLables[1] = resources.getString(
				R.string.xinan_finance_cpqx);
		strLables[2] = resources.getString(
				R.string.xinan_finance_rgqd);
		int fxdjid; //风险等级或产品类型的id 
		if(mFinanceType == FinanceType.XTLC) {
			fxdjid = R.string.xinan_finance_cplx;
		}
		else{
			fxdjid = R.string.xinan_finance_fxdj;
		}
		strLables[3] = resources.getString(fxdjid);
		draStates[0] = R.drawable.xn_rgq;
		draStates[1] = R.drawable.xn_ysq;
		draStates[2] = R.drawable.xn_ztjy;
		color = resources.getColor(R.color.xn_red);
	}
	public int getExpansionIndex() {
		return mExpansionIndex;
	}

	public void setExpansionIndex(int expansionIndex) {
		this.mExpansionIndex = expansionIndex;
		notifyDataSetChanged();
	}

	public void setList(List<FinanceModel> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public void clear() {
		if (mList != null) {
			mList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public FinanceModel getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads mList directly; the list calls this only for positions below getCount.
		final FinanceModel model = mList.get(position);
		ViewHolder holder;
		// A new row is inflated and its views are cached in a ViewHolder once. Recycled rows get
		// their holder back from the tag, and every field is set again below, so no value from a
		// previous item stays.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.page_finance_list_baseadpteritem, parent, false);
			holder = new ViewHolder();
			holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvYuqi = (TextView) convertView.findViewById(R.id.tv_yuqi);
			holder.tvRengou = (TextView) convertView
					.findViewById(R.id.tv_rengou);
			holder.tvCpqx = (TextView) convertView.findViewById(R.id.tv_cpqx);
			holder.tvFxdj = (TextView) convertView.findViewById(R.id.tv_fxdj);

			holder.lableYuqi = (TextView) convertView
					.findViewById(R.id.tv_yuqi_label);
			holder.lableRengou = (TextView) convertView
					.findViewById(R.id.tv_rengou_label);
			holder.lableCpqx = (TextView) convertView
					.findViewById(R.id.tv_cpqx_label);
			holder.lableFxdj = (TextView) convertView
					.findViewById(R.id.tv_fxdj_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvState.setBackgroundResource(getStateBackGroud(model.getCpzt()));
		holder.tvTitle.setText(model.getCpmc());
		holder.tvYuqi.setText(formatYqsyString(model.getYqsyl()));
		holder.tvRengou.setText(XNUtil.getFormatMoney2(model.getRgqd()));
		holder.tvCpqx.setText(formatString(model.getTzqx()));
		// Uses the same XTLC test that chose strLables[3], so the value matches its label.
		holder.tvFxdj.setText(formatString((FinanceType.XTLC == mFinanceType) ? model
				.getCplxdto() : model.getFxpjdto()));
		holder.lableYuqi.setText(strLables[0]);
		holder.lableRengou.setText(strLables[2]);
		holder.lableCpqx.setText(strLables[1]);
		holder.lableFxdj.setText(strLables[3]);
		return convertView;
	}
	/**
	 * Status "0" gives xn_rgq, "z" gives xn_ysq, and any other non-empty code, "5" included, gives
	 * xn_ztjy. Null or empty returns 0, which removes the background.
	 */
	private int getStateBackGroud(String cpzt) {
		if (cpzt != null && !cpzt.equals("")) {
			if ("0".equals(cpzt)) {
				return draStates[0];
			} else if ("z".equals(cpzt)) {
				return draStates[1];
			} else if ("5".equals(cpzt)) {
				return draStates[2];
			} else {
				return draStates[2];
			}
		} else {
			return 0;
		}
	}
	/**
	 * Wraps the yield in a red font tag, so "4.5" shows as a red "4.5%"; a null or empty yield
	 * gives empty text.
	 */
	private Spanned formatYqsyString(String str) {
		StringBuilder builder = new StringBuilder();
		builder.append("<font color=\"").append(color).append("\">");
		if (!TextUtils.isEmpty(str))
			builder.append(str).append("%");
		builder.append("</font>");
		return Html.fromHtml(builder.toString());
	}
	private String formatString(String str) {
		return TextUtils.isEmpty(str) ? "" : str;
	}

	/**
	 * Appends without notifying, so the caller must call notifyDataSetChanged afterwards for the
	 * new rows to appear.
	 */
	public synchronized void addlistitem(List<FinanceModel> list){
		for (FinanceModel model : list) {
			mList.add(model);
		}
	}

	public synchronized void clearListItem(){
		mList.clear();
		notifyDataSetChanged();
	}

	public class OperatorClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {

		}
	}

	private static final class ViewHolder {
		TextView tvState;
		TextView tvTitle;
		TextView tvYuqi;
		TextView tvRengou;
		TextView tvCpqx;
		TextView tvFxdj;
		TextView lableYuqi;
		TextView lableRengou;
		TextView lableCpqx;
		TextView lableFxdj;
	}
}
