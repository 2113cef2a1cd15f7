/*
 * A single-choice list that shows one row per account: a broker logo, the broker name, an account
 * line and a marker for the logged-in account. init stores the current account and the item list
 * and attaches the inner adapter, which reads the list lazily on each getCount and getView call.
 * When getView asks the logo manager for a bitmap, it passes this list as the download callback.
 * Each time a download finishes, the list checks whether every item with a broker id now has its
 * logo file on disk, and only then posts a full refresh so the downloaded logos replace the
 * fallback icons.
 */
package com.evtanix.android.weituo.yyb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.HexinAbsListView;
import com.evtanix.android.weituo.WeituoQSLogoManager;
import com.evtanix.android.weituo.yyb.SwitchAccountDialog.ItemEnity;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.List;

/**
 * 小棒子更换帐号内容列表
 *
 */
public class WeituoSwitchAccountItemList extends HexinAbsListView implements WeituoQSLogoManager.notifyLogoDownloadComplete {
	
	/**
	 * The adapter holds no copy of this list and reads it directly, so changes to it show up once
	 * notifyDataSetChanged runs.
	 */
	private List<ItemEnity> mItemList;
	public MyListAdapter adapter;
	private SwitchAccountDialog.ItemEnity mCurrentLoginAccount;
	
	public WeituoSwitchAccountItemList(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public WeituoSwitchAccountItemList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeituoSwitchAccountItemList(Context context) {
		super(context);
	}
	
	/**
	 *
	 * @param list
	 * @param isSelectModel true:与当前登录账户相同的条目也显示选中标志；false：不显示
     */
	public void init(SwitchAccountDialog.ItemEnity currentLoginAccount, List<ItemEnity> list, boolean isSelectModel){
		mCurrentLoginAccount = currentLoginAccount;
		// The adapter is created before the list field is assigned, but it is only attached
		// afterwards, so its first getCount already sees the list.
		adapter = new WeituoSwitchAccountItemList.MyListAdapter(isSelectModel);
		mItemList = list;
		setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		setAdapter(adapter);
	}
	
	@Override
	public void onBitmapDownloadComplete(Bitmap bitmap) {
		// The refresh is posted through the view so it runs on the UI thread, whichever thread
		// reported the download.
		if(checkAllLogoDownload()){
			if (adapter != null) {
			    post(new Runnable() {  
				  
				    @Override  
				    public void run() {  
				    	adapter.notifyDataSetChanged();  
				    }  
			    });
			}
		}
		
	}
	
	/**
	 * This returns true for a null or empty list, and items with an empty broker id are skipped.
	 * It returns false as soon as any other item's logo file is not yet stored locally.
	 */
	private boolean checkAllLogoDownload(){
		if(mItemList!=null&&mItemList.size()>0){
			for(ItemEnity accountInfo : mItemList){
				if(!TextUtils.isEmpty(accountInfo.qsId)){
					if(!WeituoQSLogoManager.getInstance().checkLocalFileExits(HexinApplication.getHxApplication(), accountInfo.qsId)){
						return false;
					}
				}
				
			}
		}
		return true;
	}
	
	public class MyListAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private boolean isSelectModel;
		private Drawable rzrqFlag = null;
		float desnity ;
		public MyListAdapter(boolean isSelectModel){
			// The scale factor is parsed from a string resource, so a value that is not a number
			// throws here. The flag's bounds are its minimum size divided by this factor, for
			// example a 60x30 drawable with a factor of 1.5 gets 40x20. setCompoundDrawables uses
			// these preset bounds as they are.
			desnity = Float.valueOf(getResources().getString(R.string.img_magnification));
			rzrqFlag = getResources().getDrawable(ThemeManager.getDrawableRes(getContext(), R.drawable.rzrq_index_logo));
			rzrqFlag.setBounds(0, 0, (int)(rzrqFlag.getMinimumWidth()/desnity) ,(int)(rzrqFlag.getMinimumHeight()/desnity));
			inflater = LayoutInflater.from(getContext());
			this.isSelectModel = isSelectModel;
		}
		
		@Override
		public int getCount() {
			return mItemList==null?0:mItemList.size();
		}

		@Override
		public ItemEnity getItem(int position) {
			return mItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View lineRow = null;
			// The background and text colours are themed only when a row is first inflated;
			// recycled rows keep the colours they already have.
			if(convertView == null){
				convertView = lineRow = inflater.inflate(R.layout.weituo_yyb_switch_account_item, null);
				lineRow.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_switchaccount_bg));
				TextView item_yybname = (TextView)lineRow.findViewById(R.id.item_yybname);
				item_yybname.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
				TextView item_account = (TextView)lineRow.findViewById(R.id.item_account);
				item_account.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_firstpage_font_light_color));
			}
			lineRow = convertView;
			ItemEnity item = getItem(position);
			// If the manager returns no bitmap yet, the row falls back to a bundled icon chosen by
			// broker id. The later download callback then refreshes the list.
			Bitmap logo = ThemeManager.getTransformedBitmap(WeituoQSLogoManager.getInstance().getQSLogoBitmap(getContext(), item.qsId, WeituoSwitchAccountItemList.this));
			ImageView image = (ImageView)lineRow.findViewById(R.id.item_icon);
			if(logo!=null){
				image.setImageBitmap(logo);
			}else{
				image.setImageResource(HexinUtils.getQSLogoResourceId(getContext(), item.qsId));
			}
		
			((TextView) lineRow.findViewById(R.id.item_yybname)).setText(item.qsName);
			// Type 7 returns early, before the separator colour and the flag are applied. Every
			// other type makes both views visible again, because a recycled row may have had them
			// hidden by type 7.
			if (item.accountNatureType == 7) {//只显示名称
				this.setViewCtrlVisibility(View.GONE, lineRow);
				((TextView) lineRow.findViewById(R.id.item_yybname)).setCompoundDrawables(null, null, null, null);
				return lineRow;
			} else {
				this.setViewCtrlVisibility(View.VISIBLE, lineRow);
			}
			String account = item.account;
			// Types 4 and 3 keep the raw account string; all other types go through the shared
			// formatter.
			if(item.accountNatureType == 4 || item.accountNatureType == 3){
			} else {
				account = BaseAccount.formatWeituoAccountStr(item.account);
			}
			lineRow.findViewById(R.id.line).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.costline_guide_button_divide_color));
			TextView account_view = ((TextView)lineRow.findViewById(R.id.item_account));
			if(item.accountNatureType ==9){//不显示账户信息
				account_view.setVisibility(View.GONE);
			}else{
				account_view.setVisibility(View.VISIBLE);
				account_view.setText(item.accountTypeText + "：" + account);
			}
			// The marker is shown when the non-zero login timestamps match. In select mode it is
			// also shown when isMe matches the current account. Example: a current account with
			// time 0 never matches on time, so outside select mode no row gets the marker.
			// INVISIBLE keeps the marker's space so the rows stay aligned.
			if(mCurrentLoginAccount!=null&&((mCurrentLoginAccount.loginSuccessTime==item.loginSuccessTime&&mCurrentLoginAccount.loginSuccessTime!=0)||(isSelectModel&&item.isMe(mCurrentLoginAccount)))){
				((ImageView)lineRow.findViewById(R.id.item_login)).setImageResource(R.drawable.switch_account_login_img);
				lineRow.findViewById(R.id.item_login).setVisibility(View.VISIBLE);
			}else{
				lineRow.findViewById(R.id.item_login).setVisibility(View.INVISIBLE);
			}
			// The flag is cleared in the else branch because a recycled row may still carry it
			// from an earlier type 2 or 6 item.
			if(item.accountNatureType==2||item.accountNatureType==6){
				((TextView)lineRow.findViewById(R.id.item_yybname)).setCompoundDrawablePadding(5);
				((TextView)lineRow.findViewById(R.id.item_yybname)).setCompoundDrawables(null, null, rzrqFlag, null);
			}else{
				((TextView) lineRow.findViewById(R.id.item_yybname)).setCompoundDrawables(null, null, null, null);
			}
			return lineRow;
		}
		
		/**
		 * 设置前台控件隐藏or显示
		 * @param visibility
		 */
		private void setViewCtrlVisibility(int visibility, View row){
			// A null row is ignored; otherwise the account text and the login marker both get the
			// same visibility.
			if(row == null)
				return;
			row.findViewById(R.id.item_account).setVisibility(visibility);
			row.findViewById(R.id.item_login).setVisibility(visibility);
		}
	}

}
