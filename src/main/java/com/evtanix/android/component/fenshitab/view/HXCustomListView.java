/*
 * Builds a list inside a LinearLayout by adding one child view per adapter item, capped at
 * MAX_ITEM_NUM. notifySelectionDataChanged asks the adapter for each view in a range and passes in
 * the existing child at that index for reuse. It replaces a child only when the returned view has
 * a different class, and it trims leftover children. With no adapter or no items, it clears all
 * children and may show a caller-supplied empty-data TextView. A click listener is attached to
 * each item only if an item listener was set before the refresh.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.view.FenshiListBaseContent;

import unnamed.ListItemClickListener;
import unnamed.LogUtils;

/**
 * 定制的list view
 */
public class HXCustomListView extends LinearLayout {
	/** TAG */
	public static final String TAG = "HXCustomListView";
	/** 最大显示数据量 */
	public static final int MAX_ITEM_NUM = 1000;
	/** 数据 */
	private FenshiListBaseContent.ContentAdapter adapter;
	/** 实现点击事件接口 */
	private FenshiListBaseContent.ItemClickListener onItemClickListener;
	/** 当数据为空的时候展示 */
	private TextView noDataTextView;
	/**
	 * 是否展示无数据
	 */
	private boolean needShowNoDataTip = false;

	public HXCustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HXCustomListView(Context context) {
		super(context);
	}

	/**
	 * 当需要显示自定义无数据时候的提示
	 * 
	 * @param textView
	 */
	public void setNoDataTextView(TextView textView) {
		noDataTextView = textView;
	}

	/**
	 * 设置是否需要展示无数据提示
	 * 
	 * @param needShow
	 *            true可见 false 不可见
	 */
	public void setIsNeedShowNoDataTip(boolean needShow) {
		needShowNoDataTip = needShow;
	}

	/**
	 * 
	 * 描述：获取adapter对象
	 * 
	 * @return adapter
	 */
	public FenshiListBaseContent.ContentAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 
	 * 描述：设置适配器 adapter
	 * 
	 * @param adapter
	 *            适配器
	 */
	public void setAdapter(FenshiListBaseContent.ContentAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 
	 * 描述：获取监听器
	 * 
	 * @return 监听器
	 */
	public FenshiListBaseContent.ItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	/**
	 * 
	 * 描述：设置item监听器
	 * 
	 * @param onItemClickListener
	 *            监听器
	 */
	public void setOnItemClickListener(FenshiListBaseContent.ItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * 
	 * 描述：更新全部的数据，不局限于行数
	 * 
	 */
	public void notifyAllDataChanged() {
		// -1 and -1 are widened by notifySelectionDataChanged to the full range, 0 to the item
		// count.
		notifySelectionDataChanged(-1, -1);
	}

	/**
	 * 根据提供的标位变更数据
	 * 
	 * @param starPos
	 *            开始标位（包含）
	 * @param endPos
	 *            结束标位（不包含）
	 */
	public void notifySelectionDataChanged(int starPos, int endPos) {
		if (null == adapter) {
			removeAllViews();
			addNoDataView();
			return;
		}

		// Example: an adapter count of 1500 gives 1000 items, and a count of 20 gives 20.
		int realItemCount = MAX_ITEM_NUM;
		int dataSize = adapter.getCount();
		if (dataSize <= MAX_ITEM_NUM) {
			realItemCount = dataSize;
		}

		if (starPos < 0) {
			starPos = 0;
		}
		// An end of 0 or less, or one past the item count, means "to the end".
		if (endPos > realItemCount || endPos <= 0) {
			endPos = realItemCount;
		}

		if (realItemCount > 0) {
			removeNoDataView();
			// The child count is read once, after the empty view is removed, so child indexes line
			// up with adapter positions; children added in the loop do not change it.
			int hasExtraItemCount = getChildCount();
			for (int i = starPos; i < endPos; i++) {

				View useOldView = null;

				if (hasExtraItemCount > i) {
					useOldView = getChildAt(i);
				}

				// The adapter receives the child at i, or null if there is none yet, and may
				// update and return it or return a different view.
				View view = adapter.getView(i, useOldView);
				if (null != view) {
					if (onItemClickListener != null) {
						// Each listener holds this list and position i.
						view.setOnClickListener(new ListItemClickListener(this,
								i));
					}

					if (hasExtraItemCount <= i) {
						this.addView(view);
					} else {
						// A matching class name counts as an in-place update; otherwise the old
						// child at i is swapped for the new view at the same index.
						if (null == useOldView || null == view
								|| useOldView.getClass().getName()
										.equals(view.getClass().getName())) {
							LogUtils.logDebug(TAG, "view is already exist! only update ui");
						} else {
							removeViewAt(i);
							addView(view, i);
						}
					}
				}
			}

			// Removes children left over from a longer earlier list. Example: 10 children and 6
			// items give removeViews(6, 4).
			if (hasExtraItemCount > 0 && hasExtraItemCount > realItemCount) {
				this.removeViews(realItemCount, hasExtraItemCount
						- realItemCount);
			}
		} else {
			removeAllViews();
			addNoDataView();
		}
	}

	/**
	 * 移除数据为空的时候显示的view
	 */
	private void removeNoDataView() {
		if (noDataTextView != null) {
			removeView(noDataTextView);
		}
	}

	/**
	 * 添加数据为空的时候显示的view
	 */
	private void addNoDataView() {
		// Shown only when enabled and a view was supplied; the indexOfChild check stops it from
		// being added twice.
		if (needShowNoDataTip && noDataTextView != null) {
			// 数据为空显示
			LayoutParams lp = (LinearLayout.LayoutParams) noDataTextView
					.getLayoutParams();
			if (lp == null) {
				lp = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			if (indexOfChild(noDataTextView) == -1) {
				addView(noDataTextView, lp);
			}
		}

	}

	/**
	 * 对指定位置的View进行ui更新<br>
	 * 如果item类型改变,会执行移除指定位置的view，然后加新view的代码<br>
	 * 
	 * @param position
	 *            位置 int
	 * @return 设置是否成功 boolean
	 */
	public boolean notifyDataChangedWidthPosition(int position) {
		// Refreshes one child through the adapter, using the same class-name rule as the range
		// refresh. Returns false for a negative position, no adapter, or no child at that index.
		if (position < 0 || null == adapter) {
			return false;
		}

		if (position > this.getChildCount()
				|| position > adapter.getCount()) {
			return false;
		}

		View useOldView = this.getChildAt(position);
		if (null == useOldView) {
			return false;
		}
		View view = adapter.getView(position, useOldView);
		if (null == useOldView || null == view
				|| useOldView.getClass().getName()
						.equals(view.getClass().getName())) {
		} else {
			removeViewAt(position);
			addView(view, position);
		}

		return true;
	}

	/**
	 * 
	 * 描述：设置数据为空时展示的textview的文字颜色和内容(对外方法)
	 * 
	 * @param color
	 *            　int
	 * @param contentStr
	 *            　String
	 */
	public void setNoDataTextViewTextAndColor(int color, String contentStr) {
		if (noDataTextView != null) {
			noDataTextView.setTextColor(color);
			noDataTextView.setText(contentStr);
		}
	}

	public static FenshiListBaseContent.ItemClickListener getOnItemClickListenerOf(HXCustomListView listview) {
		// Static accessor that reads the given list's listener field.
		return listview.onItemClickListener;
	}

}
