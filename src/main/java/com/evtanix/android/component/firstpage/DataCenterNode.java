/*
 * Shows a first-page block with a title bar and a grid of entries, built from a JSON array stored
 * in the node entity's data. requestCache parses that array with parseItems and passes the list to
 * the listener. onContentUpdate then receives the list, hides the node when it is unusable, hands
 * the list to the grid adapter and starts fetching any icons not yet stored locally. setEnity sets
 * the title, the icon and the grid cell count (mRunType). onFinishInflate must run before either
 * of them, because both use the views it looks up.
 */
package com.evtanix.android.component.firstpage;

import unnamed.NodeDataListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media.R;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
  * 第一页数据中心
  */
public class DataCenterNode extends AbsFirstpageNode implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * JSON keys that parseItems reads from each array element.
	 */
	private static final String KEY_TITLE = "title";
	private static final String KEY_SUBTITLE = "subtitle";
	private static final String KEY_ICONURL = "iconurl";
	private static final String KEY_URL = "url";
	private static final String KEY_TJID = "tjid";
	private static final String KEY_WEBRSID = "webrsid";
	
	private GridViewAdapter mGridViewAdapter = null;
	
	private LayoutInflater mLayoutInflater = null;
	
	private TextView mTextView = null;
	
	private ImageView mImageView = null;
	
	private LinearLayout mTitleMoreLayout = null;
	
	private RelativeLayout mTitleLayout = null;
	
	private View mDivider = null;
	
	private LinearLayout mLayout = null;
	
	/**
	 * 显示几个
	 */
	private int mRunType = 0;
	
	/**
	 * Title icon URL copied from the entity in setEnity and read again by the posted refresh in
	 * setIconImage.
	 */
	private String mIconUrl = null;
	
	/**
	 * List from the last onContentUpdate; the adapter holds the same list object, and the icon
	 * download checks scan it.
	 */
	private ArrayList<DataCenterItem> mItems = null;
	
	public DataCenterNode(Context context) {
		super(context);
	}

	public DataCenterNode(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onPageFinishInflate() {
		
	}
	
	/**
	 * Looks up every child view and attaches a new adapter to the grid; the fields set here are
	 * used unguarded by the other methods.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mLayoutInflater = LayoutInflater.from(getContext());
		mImageView = (ImageView)findViewById(R.id.icon);
		mTextView = (TextView)findViewById(R.id.title);
		mTitleMoreLayout = (LinearLayout)findViewById(com.evtanix.plat.android.R.id.titlemorelayout);
		mTitleLayout = (RelativeLayout)findViewById(com.evtanix.plat.android.R.id.titlebar);
		GridView view =(GridView)this.findViewById(com.evtanix.plat.android.R.id.datacenter_gridview);
		view.setOnItemClickListener(this);
		mLayout = (LinearLayout)findViewById(com.evtanix.plat.android.R.id.firstpage_datacenter_layout);
		mDivider = findViewById(com.evtanix.plat.android.R.id.divider);
		mGridViewAdapter = new GridViewAdapter();
		view.setAdapter(mGridViewAdapter);
		setBackground();
	}
	
	/**
	 * Reads its colors from ThemeManager on each call, so calling it again after a theme switch
	 * recolors the node.
	 */
	public void setBackground() {
		mLayout.setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.firstpage_node_bg));
		mDivider.setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
		mTextView.setTextColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color));
	}
	
	@Override
	public void onForeground() {
		super.onForeground();
	}
	
	@Override
	protected void requestWeb(FirstpageNodeEnity entity, NodeDataListener listener) {
	}

	/**
	 * Only the title bar reacts; setEnity registers it only when titleurl passes isValidUrl and
	 * stores that URL as the tag.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == com.evtanix.plat.android.R.id.titlebar){
			if(firstpageNodeEnity == null){
				return;
			}
			String url = (String)v.getTag();
			if(!TextUtils.isEmpty(url) && !"null".equals(url)){
				if(firstpageNodeEnity != null){
					String title = firstpageNodeEnity.title;
				}
			}
		}
	}
	
	/**
	 * The grid may show more cells than there are items, because getCount returns mRunType; the
	 * guard covers that and any null entry.
	 */
	@Override
	public void onItemClick(AdapterView<?> adpater, View arg1, int position, long id) {
		if(mItems == null || mItems.size() <= 0 || position >= mItems.size() || mItems.get(position) == null){
			return;
		}
		DataCenterItem item = mItems.get(position);
	}
	
	/**
	 * runtype sets the adapter's cell count. The title bar becomes clickable and shows its "more"
	 * area only for a valid titleurl. The title icon is loaded last, once mIconUrl is set.
	 */
	@Override
	public void setEnity(FirstpageNodeEnity enity) {
		super.setEnity(enity);
		if(enity == null){
			return;
		}
		mRunType = enity.runtype;
		// Only a runtype of exactly 2 swaps in the shorter two-item container height; other values
		// keep the layout height.
		if(2 == mRunType){
			int height = getResources().getDimensionPixelOffset(com.evtanix.plat.android.R.dimen.first_node_datacentertwo_height);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayout.getLayoutParams();
			params.height = height;
			mLayout.setLayoutParams(params);
		}
		mTextView.setText(enity.title);
		mIconUrl = enity.iconurl;
		String url = enity.titleurl;
		if(isValidUrl(url)){
			mTitleLayout.setTag(url);
			mTitleLayout.setOnClickListener(this);
			mTitleLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.firstpage_listview_bg));
			mTitleMoreLayout.setVisibility(View.VISIBLE);
		}
		updateIconImage();
	}
	
	/**
	 * The listener is called only when parsing yields at least one item; null, empty or unparsable
	 * data returns silently, so onContentUpdate is not reached from here.
	 */
	@Override
	protected void requestCache(FirstpageNodeEnity entity, NodeDataListener listener) {
		if(entity == null) {
			return;
		}
		String k_data = entity.data;
		if(TextUtils.isEmpty(k_data)){
			return ;
		}
		ArrayList<DataCenterItem> items = parseItems(k_data);
		if(items == null || items.size() == 0){
			return ;
		}
		if(listener != null) {
			listener.notifyNodeDataArrive(items);
		}
	}
	
	/**
	 * Anything other than an ArrayList, or a list with fewer than two items, hides the whole node.
	 * A one-item list therefore gives GONE.
	 */
	@Override
	protected void onContentUpdate(Object result) {
		if(!(result instanceof ArrayList)){
			setVisibility(View.GONE);
			return;
		}
		// The unchecked cast assumes the list came from parseItems through requestCache.
		mItems = (ArrayList<DataCenterItem>)result;
		if(mItems.size() < 2){
			setVisibility(View.GONE);
			return;
		}
		mGridViewAdapter.setItems(mItems);
		// Downloads start only when some item's icon is missing locally; the grid is refreshed now
		// in either case, and getIcon refreshes it again later.
		if(!checkAllDownload()){
			downloadLogoIcon();
		}
		mGridViewAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void notifyThemeChanged() {
		//刷新自己
		changeBackground();
	}
	
	/**
	 * If the bitmap is already available it is shown at once; otherwise this returns, and the
	 * listener calls setIconImage when the download completes.
	 */
	private void updateIconImage(){
		if(isValidUrl(mIconUrl)){
			Bitmap bitmap = FirstpageBitmapManager.getInstance().get(HexinApplication.getHxApplication(), mIconUrl, new FirstpageBitmapManager.BitmapDownloadListener() {
				
				@Override
				public void onBitmapDownloadComplete() {
					setIconImage();
				}
			}, true);
			if(bitmap == null || bitmap.isRecycled()){
				return;
			}
			mImageView.setImageBitmap(ThemeManager.getTransformedBitmap(bitmap));
			mImageView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * View.post runs the update on the UI thread's message queue. The icon is fetched again with
	 * no listener and is shown only if it is usable.
	 */
	private void setIconImage(){
		post(new Runnable() {
			
			@Override
			public void run() {
				if(isValidUrl(mIconUrl)){
					Bitmap bitmap = FirstpageBitmapManager.getInstance().get(HexinApplication.getHxApplication(), mIconUrl, null, false);
					if(bitmap == null || bitmap.isRecycled()){
						return ;
					}
					mImageView.setImageBitmap(ThemeManager.getTransformedBitmap(bitmap));
					mImageView.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * Rejects null, empty and the literal text "null"; for example, isValidUrl("null") is false.
	 */
	private boolean isValidUrl(String url){
		return !TextUtils.isEmpty(url) && !"null".equals(url);
	}
	
	/**
	 * Uses mRunType rather than the list size as the cell count, so with a runtype of 2 and five
	 * items only the first two appear.
	 */
	class GridViewAdapter extends BaseAdapter{
		
		ArrayList<DataCenterItem> items = new ArrayList<DataCenterItem>();
		
		/**
		 * Keeps the caller's list object rather than a copy, so the adapter and mItems share it.
		 */
		private void setItems(ArrayList<DataCenterItem> items){
			this.items = items;
		}
		
		@Override
		public int getCount() {
			return mRunType;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The view-holder lookups are done once per inflated cell and cached in its tag;
			// recycled cells reuse them.
			ViewHorld horld = null;
			if(convertView == null){
				convertView = mLayoutInflater.inflate(com.evtanix.plat.android.R.layout.firstpage_node_datacenter_item, null);
				horld = new ViewHorld();
				horld.imageView = (ImageView)convertView.findViewById(com.evtanix.plat.android.R.id.datacentericon);
				horld.titleTextView = (TextView)convertView.findViewById(com.evtanix.plat.android.R.id.maintitletext);
				horld.subTitleTextView = (TextView)convertView.findViewById(com.evtanix.plat.android.R.id.subtitletext);
				convertView.setTag(horld);
			}else {
				horld = (ViewHorld)convertView.getTag();
			}
			// Cells whose position falls outside the list are returned without being filled.
			if(items != null && items.size() > 0 && position < items.size() && items.get(position) != null){
				DataCenterItem item = items.get(position);
				String maintitle = item.title;
				String subTitle = item.subTitle;
				setTitle(horld.titleTextView, horld.subTitleTextView, maintitle, subTitle);
				// Fetches the bitmap without a listener; if it is not downloaded yet, the icon
				// stays as it is until getIcon's callback refreshes the grid and this runs again.
				Bitmap bitmap = FirstpageBitmapManager.getInstance().get(HexinApplication.getHxApplication(), item.iconUrl, null, false);
				if(bitmap != null && !bitmap.isRecycled()){
					horld.imageView.setImageBitmap(ThemeManager.getTransformedBitmap(bitmap));
				}
				// A cell with no target URL becomes INVISIBLE, so it still takes its grid slot.
				if(!TextUtils.isEmpty(item.url)){
					convertView.setVisibility(View.VISIBLE);
					convertView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.firstpage_listview_bg));
				}else {
					convertView.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}
		
	}
	
	class ViewHorld{
		ImageView imageView;
		TextView titleTextView;
		TextView subTitleTextView;
	}
	
	/**
	 * Does nothing when the main title is empty or "null". With a subtitle, the main title gets a
	 * fixed height and the subtitle is shown; without one, the main title fills the cell height.
	 */
	private void setTitle(TextView maintitleview, TextView subtitleview, String maintitle, String subTitle) {
		if(!TextUtils.isEmpty(maintitle) && !"null".equals(maintitle)){
			// getDimensionPixelOffset already returns pixels, which is why the text sizes below
			// use COMPLEX_UNIT_PX.
			float mainTextSiz = getResources().getDimensionPixelOffset(com.evtanix.plat.android.R.dimen.weituo_font_size_larger);
			int mainTextColor = ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color);
			if(!TextUtils.isEmpty(subTitle) && !"null".equals(subTitle)){
				int height = getResources().getDimensionPixelOffset(com.evtanix.plat.android.R.dimen.first_node_datacentertextview_height);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) maintitleview.getLayoutParams();
				params.height = height;
				maintitleview.setLayoutParams(params);
				subtitleview.setVisibility(View.VISIBLE);
				float subtextSiz = getResources().getDimensionPixelOffset(com.evtanix.plat.android.R.dimen.weituo_font_size_medium);
				int subtextColor = getResources().getColor(com.evtanix.plat.android.R.color.label_more_color);
				subtitleview.setText(subTitle);
				subtitleview.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtextSiz);
				subtitleview.setTextColor(subtextColor);
			}else {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) maintitleview.getLayoutParams();
				params.height = LinearLayout.LayoutParams.MATCH_PARENT;
				maintitleview.setLayoutParams(params);
			}
			maintitleview.setText(maintitle);
			maintitleview.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainTextSiz);
			maintitleview.setTextColor(mainTextColor);
		}
	}
	
	/**
	 * Expects a JSON array of objects. It returns null for empty input or any parse error,
	 * including a non-object element, and an empty list for "[]".
	 */
	public static ArrayList<DataCenterItem> parseItems(String content){
		if(TextUtils.isEmpty(content)){
			return null;
		}
		ArrayList<DataCenterItem> dataCenterItems = new ArrayList<DataCenterItem>();
		try {
			JSONArray array = new JSONArray(content);
			new JSONObject();
			int length = array.length();
			for (int i = 0; i < length; i++) {
				DataCenterItem item = new DataCenterItem();
				JSONObject elements = array.getJSONObject(i);
				// Keys that are missing leave the item's fields at their defaults. webrsid is the
				// exception: optString sets it to "" when the key is absent.
				if(elements.has(KEY_TITLE)){
					item.title = elements.optString(KEY_TITLE);
				}
				if(elements.has(KEY_SUBTITLE)){
					item.subTitle = elements.optString(KEY_SUBTITLE);
				}
				if(elements.has(KEY_ICONURL)){
					item.iconUrl = elements.optString(KEY_ICONURL);
				}
				if(elements.has(KEY_URL)){
					item.url = elements.optString(KEY_URL);
				}
				if(elements.has(KEY_TJID)){
					item.tjID = elements.optString(KEY_TJID);
				}
				item.webRsId = elements.optString(KEY_WEBRSID);
				dataCenterItems.add(item);
			}
			return dataCenterItems;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reapplies the pressed background only when the title bar is clickable, then recolors the
	 * node, rebinds the cells so their icons are transformed again, and reloads the title icon.
	 */
	private void changeBackground(){
		if(firstpageNodeEnity != null && isValidUrl(firstpageNodeEnity.titleurl)){
			mTitleLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.firstpage_listview_bg));
		}
		setBackground();
		mGridViewAdapter.notifyDataSetChanged();
		updateIconImage();
	}
	
	/**
	 * Requests the icon of every non-null item; getIcon skips any icon already stored locally.
	 */
	private void downloadLogoIcon() {
		if(mItems == null || mItems.size() <= 0){
			return;
		}
		int size = mItems.size();
		for(int i = 0; i < size; ++i){
			if(mItems.get(i) != null){
				String url = mItems.get(i).iconUrl;
				getIcon(url);
			}
		}
	}
	
	/**
	 * After each completed download it checks whether every icon is now present, and only then
	 * posts a grid refresh, rather than redrawing after each icon.
	 */
	private void getIcon(String url){
		boolean checkDownLoad = checkDownLoad(url);
		if(!checkDownLoad){
			FirstpageBitmapManager.getInstance().get(HexinApplication.getHxApplication(), url, new FirstpageBitmapManager.BitmapDownloadListener() {
				
				@Override
				public void onBitmapDownloadComplete() {
					if(checkAllDownload()){
						post(new Runnable() {
							
							@Override
							public void run() {
								 mGridViewAdapter.notifyDataSetChanged();
							}
						});	
					}
				}
			}, true);
		}
	}
	
	private boolean checkDownLoad(String url){
		return FirstpageBitmapManager.getInstance().checkLocalBitmapExist(HexinApplication.getHxApplication(), url);
	}
	
	/**
	 * Returns true for a null or empty list and ignores items that are null or have no icon URL.
	 * For example, three items with one empty iconUrl and two stored icons give true.
	 */
	private boolean checkAllDownload(){
		if(mItems != null && mItems.size() > 0){
			for(DataCenterItem item : mItems){
				if(item != null && !TextUtils.isEmpty(item.iconUrl) && !checkDownLoad(item.iconUrl)){
					return false;
				}
			}
		}
		return true;
	}
}
