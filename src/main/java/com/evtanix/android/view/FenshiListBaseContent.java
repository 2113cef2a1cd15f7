package com.evtanix.android.view;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

import unnamed.FenshiListItemClickListener;
import unnamed.LogUtils;

/**
 * Rows are real children of contentLayout, filled through ContentAdapter, and capped at
 * MAX_ITEM_NUM.
 */
public abstract class FenshiListBaseContent extends RelativeLayout {

	
	private ItemClickListener itemClickListener;
	
	public static final int MAX_ITEM_NUM=200;
	
	public  static final  int  MODE_INIT=0;
	public  static final  int  MODE_PULL_DOWN_FRESHING=1;
	public  static final  int  MODE_PULL_UP_RRESHING=2;
	protected boolean refreshable=true;
	@SuppressWarnings("unused")
	private  int mode=MODE_INIT;
	/**
	 * This must be assigned before notifyAllDataChanged, which throws when it is null.
	 */
	public LinearLayout  contentLayout;
	
	private View headerView,footerView;
	/**
	 * 内容数据的适配类 ，相关逻辑 都通过此适配类
	 */
	private ContentAdapter contentAdapter;
	public static interface ContentAdapter{
		public int getCount();
		/**
		 * child is the existing row to update in place, or null when a new view must be returned.
		 */
		public View getView(int position,View child);
	}
	
	public static interface ItemClickListener{
		void onItemClick(View v,int poistion);
	}
	public static final String TAG="FenshiListBaseContent";

	public FenshiListBaseContent(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public FenshiListBaseContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FenshiListBaseContent(Context context) {
		super(context);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		loadContent();
	}
	
	private void initViews(){
		// Header and footer inflate the same layout and are themed identically.
		headerView = inflate(getContext(), R.layout.fenshi_goto_top, null);
		footerView = inflate(getContext(), R.layout.fenshi_goto_top, null);
		applyTheme();
	}
	public void loadContent(){
		initViews();
	}
	
	private void applyTheme(){
		int textColor = ThemeManager.getColor(getContext(), R.color.gray_999999);
		if (footerView != null){
			styleLoadingView(footerView, textColor);
		}
		if (headerView != null){
			styleLoadingView(headerView, textColor);
		}
	}
	
	private void styleLoadingView(View view, int textColor){
		TextView loadingTitleDown = (TextView)view.findViewById(R.id.loading_title_1);
		loadingTitleDown.setTextColor(textColor);
		TextView loadingTitleUp = (TextView)view.findViewById(R.id.loading_title_2);
		loadingTitleUp.setTextColor(textColor);
		//各种背景
		ProgressBar pb = (ProgressBar)view.findViewById(R.id.fresh_update_progressbar);
		pb.setProgressDrawable(new ClipDrawable(new ColorDrawable(textColor),Gravity.LEFT,ClipDrawable.HORIZONTAL));
	}
	
	public ContentAdapter getAdapter() {
		return contentAdapter;
	}
	public void setAdapter(ContentAdapter adapter) {
		this.contentAdapter = adapter;
	}
	public ItemClickListener getOnItemClickListener() {
		return itemClickListener;
	}
	public void setOnItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	/**
	 * 功能说明:通知整个内容都变化
	 * @return void
	 */
	public void notifyAllDataChanged() {
		if(contentLayout==null){
			throw new IllegalArgumentException("mContentListViewLayout is null");
		}
		if(contentAdapter!=null){
			int  count=contentAdapter.getCount();
			// An adapter with 350 items yields 200 rows.
			int  datacount=count > MAX_ITEM_NUM?MAX_ITEM_NUM:count;
			int  contentchildCount=contentLayout.getChildCount();
			if(datacount>0){
				for (int i = 0; i <datacount; i++) {
					View child=null;
					// Existing children are reused by position and handed to the adapter for
					// updating.
					if(contentchildCount>i){
						child=contentLayout.getChildAt(i);
					}
					View view=contentAdapter.getView(i, child);
					if(view!=null){
						if(itemClickListener!=null){
							// The listener is re-created on every pass and carries the row index.
							view.setOnClickListener(new FenshiListItemClickListener(this, i));
						}
						// Only positions past the old child count are added. For an existing slot,
						// the returned view is not attached again.
						if(contentchildCount<=i){
							contentLayout.addView(view);	
						}else{
							LogUtils.logDebug("FenshiListBaseContent", "view is already exist! only update ui");	
						}
					  
					}
				}
				// Surplus old rows are dropped: 10 children and 6 data rows removes 4 views,
				// starting at index 6.
				if(contentchildCount>0&&contentchildCount>datacount){
					LogUtils.logInfo("FenshiListBaseContent", "old content list count is large then new content count :datacount:"+datacount+"contentchildCount:" +contentchildCount);	
					contentLayout.removeViews(datacount, contentchildCount-datacount);
				}
			}else{
				// No data, like a missing adapter, clears every row.
				contentLayout.removeAllViews();
			}

		}else{
			contentLayout.removeAllViews();
		}
		updateNodataView();
	
   };
	/**
	 * 功能说明:只是某一条数据变化
	 * @param position 编号
	 * @return boolean
	 */
	public boolean notifyDataChangedWidthPosition(int position) {
		if(position<0){
			return false;
		}else if(contentLayout==null){
			return false;
		}else if(contentAdapter==null){
			return false;
		}else if(position>contentLayout.getChildCount()||
				position>=contentAdapter.getCount()){
			return false;
		}
		View child=contentLayout.getChildAt(position);
		if(child!=null){
			// The returned view is ignored; only the in-place update of child counts.
			contentAdapter.getView(position, child);
			return true;
		}
		return false;
	  }
	
	/**
	 * 功能说明:根据数据变化情况刷新：
	 * 1。如果编号小于0，刷新所有。
	 * 2。如果某一条刷新失败，刷新所有。
	 * @param position 编号（如果小于0，更新所有）
	 * @return void
	 */
	public void updateDataWidthPositonOrAll(int position){
		// A negative position or a failed single-row update falls back to a full rebuild.
		boolean  needRefreshAll=true;
		if(position<0){
			needRefreshAll=true;
		}else if(!notifyDataChangedWidthPosition(position)){
			needRefreshAll=true;
		}else{
			needRefreshAll=false;
		}
		if(needRefreshAll){
			notifyAllDataChanged();
		}
	}

	

	// The paging form of the list (LgtContent): a loading line below the rows while a page is
	// asked for, a note in place of the rows while there are none, and the next page asked when
	// the list is scrolled to its end.
	protected boolean loading;
	private TextView nodataView;

	public void showLoading() {
		loading = true;
		if (footerView != null) {
			if (footerView.getParent() == null) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				addView(footerView, params);
			}
			footerView.setVisibility(VISIBLE);
		}
	}

	public void stopLoading() {
		loading = false;
		if (footerView != null) {
			footerView.setVisibility(GONE);
		}
	}

	public boolean isLoading() {
		return loading;
	}

	/** The note shown while the list has no rows. */
	public void setNodataInfoText(String text) {
		if (nodataView == null) {
			nodataView = new TextView(getContext());
			nodataView.setGravity(Gravity.CENTER);
			nodataView.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_999999));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			addView(nodataView, params);
		}
		nodataView.setText(text);
		updateNodataView();
	}

	private void updateNodataView() {
		if (nodataView != null) {
			boolean empty = contentAdapter == null || contentAdapter.getCount() == 0;
			nodataView.setVisibility(empty ? VISIBLE : GONE);
		}
	}

	/**
	 * Asks the next page when the list is pulled past its end (overScroll above 0) and no page is
	 * on its way.
	 *
	 * @return whether a page was asked for
	 */
	protected boolean handleScroll(int overScroll) {
		if (overScroll <= 0 || !refreshable || loading) {
			return false;
		}
		showLoading();
		onLoadMore();
		return true;
	}

	/** Asks the next page; the content answers by stopLoading once it has arrived. */
	protected void onLoadMore() {
	}

	/** The fenshi page's tab scrolled to (or away from) the top; see ITopViewModeListener. */
	public void notifyTopViewMode(boolean isInTopViewMode) {
	}

	/** The fenshi page's scroll went past its end; see ITopViewModeListener. */
	public void notifyParentOverScroll(boolean isOverScroll) {
		handleScroll(isOverScroll ? 1 : 0);
	}

	/** Redraws the rows from first up to last (exclusive); rows not shown yet are added. */
	public void refreshItemRange(int first, int last) {
		for (int i = Math.max(first, 0); i < last; i++) {
			if (!notifyDataChangedWidthPosition(i)) {
				notifyAllDataChanged();
				return;
			}
		}
	}

	/** Drops the rows. */
	public void releaseList() {
		if (contentLayout != null) {
			contentLayout.removeAllViews();
		}
		updateNodataView();
	}
}
