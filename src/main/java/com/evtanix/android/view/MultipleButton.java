/*
 * Title widget that shows one of several titles at a time in a swipeable pager, next to an expand
 * area that opens a popup list of every title. setMultipleButtonTitles builds one TextView per
 * title and hands the list to the pager adapter. mCurrentIndex is shared by the pager callbacks,
 * the popup's check mark, lock/unlock and the click callback. Every selection change, whether from
 * a swipe, setCurrentIndex or a popup pick, reaches the change listener through the pager's
 * onPageSelected, along with the isSlideToSwitch flag. Child views are looked up in
 * onFinishInflate, so most public methods need inflation to be finished first.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多功能按钮
 * 
 */
public class MultipleButton extends RelativeLayout implements View.OnClickListener {
	/**
	 * 按钮展开图标的布局
	 */
	private RelativeLayout mExpandLayout;
	/**
	 * 存放按钮项的容器，采用ViewPager实现，仅用于左右滑动切换当前选中的项
	 */
	private StiffViewPager mButtonContainer;
	/**
	 * 按钮展开图标
	 */
	private ImageView mExpandIcon;
	/**
	 * 按钮列表
	 */
	private String[] mButtonTitles;
	/**
	 * 当前选中位置的索引
	 */
	private int mCurrentIndex;
	/**
	 * 设置是否在标题上可以进行左右滑动
	 */
	private boolean isCanScrollSwitch = true;
	/**
	 * 弹出框是在title下方显示还是上方显示
	 */
	private boolean isDialogShowAsDropDown = true;
	/**
	 * 判断是否在标题上滑动切换
	 */
	private boolean isSlideToSwitch = false;
	/**
	 * 弹出框背景
	 */
	private int mDialogBackgroundResId = 0;

	/**
	 * 多功能按钮项的适配器
	 */
	private MultipleButtonAdapter mAdapter;
	/**
	 * 多功能按钮项选中变化监听接口
	 */
	private OnMultipleButtonChangeListener mOnMultipleButtonChangeListener;
	/**
	 * 多功能按钮项点击监听接口
	 */
	private OnMultipleButtonClickListener mOnMultipleButtonClickListener;
	/**
	 * 展开图标点击监听接口
	 */
	private OnMultipleButtonExpandIconClickListener mOnMultipleButtonExpandIconClickListener;
	/**
	 * 展开按钮列表弹出框
	 */
	private PopupWindow mPopupWindow;
	/**
	 * 按钮弹出按钮动画
	 */
	private Animation mExpandAnim;
	/**
	 * 按钮缩小动画
	 */
	private Animation mCollapseAnim;

	/**
	 * 默认的最大高度
	 */
	private int mMaxHeight;

	/**
	 * The only constructor takes attributes, so the widget is created by layout inflation, which
	 * also triggers onFinishInflate.
	 */
	public MultipleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCurrentIndex = 0;

		// This size has two uses: it caps the height in onMeasure, and showButtonsDialog uses it
		// as the assumed height of each popup row.
		mMaxHeight = context.getResources().getDimensionPixelSize(R.dimen.weituo_buysale_component_height);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist only after inflation, so the lookups in initView cannot run in the
		// constructor.
		initView();
	}

	private void initView() {
		// The layout must supply a StiffViewPager with this id, plus views with the ids
		// expand_layout, expand_icon and line.
		mButtonContainer = (StiffViewPager) findViewById(R.id.button_container);
		mButtonContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Set on every scroll callback and cleared whenever the index is set in code,
				// including a pick from the popup list, so the flag given to the change listener
				// stays true until that happens.
				isSlideToSwitch = true;
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the shared index in step when the user swipes. setCurrentIndex already
				// stores it before the pager fires this callback.
				mCurrentIndex = position;
				if (mOnMultipleButtonChangeListener != null) {
					mOnMultipleButtonChangeListener.onMultipleButtonSelected(position, isSlideToSwitch);
				}
			}
		});

		// The adapter starts with a null list, so getCount returns 0 and the pager shows nothing
		// until titles are set.
		mAdapter = new MultipleButtonAdapter(null);
		mButtonContainer.setAdapter(mAdapter);

		mExpandLayout = (RelativeLayout) findViewById(R.id.expand_layout);
		mExpandLayout.setOnClickListener(this);
		mExpandIcon = (ImageView) findViewById(R.id.expand_icon);

		// The arrow points down when the popup opens below the title and up otherwise.
		// rotateExpandIcon and resetExpandIcon swap these images after each animation.
		if (isDialogShowAsDropDown) {
			mExpandIcon.setImageResource(R.drawable.multiple_button_arrow_down);
		} else {
			mExpandIcon.setImageResource(R.drawable.multiple_button_arrow_up);
		}
	}

	/**
	 * Iterates mButtonTitles, so it needs a non-null array. Each new TextView uses this widget as
	 * its click listener, which sends taps on the visible title to the else branch of onClick.
	 */
	private void updateMultipleButtons() {
		List<TextView> views = new ArrayList<TextView>();
		for (String title : mButtonTitles) {
			TextView titleText = new TextView(getContext());
			titleText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			titleText.setGravity(Gravity.CENTER);
			titleText.setText(title);
			titleText.setTextColor(getResources().getColor(R.color.white));
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(R.dimen.textsize_dp_small));
			titleText.setOnClickListener(this);
			views.add(titleText);
		}

		// With zero or one title there is nothing to pick from, so the separator and the expand
		// area are hidden. For example, a single title shows only that title.
		if (views.size() < 2) {
			findViewById(R.id.line).setVisibility(View.GONE);
			mExpandLayout.setVisibility(View.GONE);
		} else {
			findViewById(R.id.line).setVisibility(View.VISIBLE);
			mExpandLayout.setVisibility(View.VISIBLE);
		}
		// Selection is reset, then taken from the page the pager keeps, without notifying the
		// change listener.
		mCurrentIndex = 0;

		// The old TextViews have to be removed by hand. After the list is swapped, destroyItem
		// looks up views in the new list, so the old children would otherwise stay attached.
		mButtonContainer.removeAllViews();
		mAdapter.views = views;
		// Because getItemPosition returns POSITION_NONE, this makes the pager destroy and
		// re-create every page from the new list.
		mAdapter.notifyDataSetChanged();
		// Reads back the page the pager kept after the rebuild, rather than assuming page 0.
		mCurrentIndex = mButtonContainer.getCurrentItem();
	}

	/**
	 * 根据title名称列表设置多功能按钮内容
	 * 
	 * @param buttonTitles
	 *            按钮title列表
	 */
	public void setMultipleButtonTitles(String[] buttonTitles) {
		// Stores the array reference itself. getCurrentTitle and each popup show read this same
		// array.
		mButtonTitles = buttonTitles;
		updateMultipleButtons();
	}

	/**
	 * 设置当前选中按钮的索引
	 * 
	 * @param currentIndex
	 *            需要设置为选中状态的按钮索引
	 */
	public void setCurrentIndex(int currentIndex) {
		// Jumps straight to the page without animation.
		setCurrentIndex(currentIndex, false);
	}

	/**
	 * 设置当前选中按钮的索引
	 * 
	 * @param currentIndex
	 *            需要设置为选中状态的按钮索引
	 * @param smoothScroll
	 *            是否需要缓慢的滑动
	 * 
	 */
	public void setCurrentIndex(int currentIndex, boolean smoothScroll) {
		// The flag is cleared before the pager fires onPageSelected, so the listener receives
		// false for this change. If the page asked for is already current, the pager does not fire
		// onPageSelected and the listener is not called.
		mCurrentIndex = currentIndex;
		isSlideToSwitch = false;
		mButtonContainer.setCurrentItem(currentIndex, smoothScroll);
	}

	/**
	 * 自定义滑动时长
	 * 
	 * @param duration
	 *            滑动时长
	 */
	public void setDuration(int duration) {
		mButtonContainer.setScrollSpeed(duration);
	}

	/**
	 * 设置多功能按钮的背景
	 * 
	 * @param resId
	 *            背景图片资源id
	 */
	public void setBackgroundResId(int resId) {
		// Only the title views that exist now get the background. Views built by a later
		// setMultipleButtonTitles do not, so call this after setting the titles.
		if (mButtonContainer.getAdapter() != null) {
			@SuppressWarnings("unchecked")
			List<TextView> views = ((MultipleButtonAdapter) mButtonContainer.getAdapter()).getViews();
			if (views != null) {
				for (TextView view : views) {
					view.setBackgroundResource(resId);
				}
			}
		}
		mExpandLayout.setBackgroundResource(resId);
		setBackgroundResource(resId);
	}

	/**
	 * 设置多功能按钮弹框的背景
	 * 
	 * @param resId
	 */
	public void setDialogBackgroundResId(int resId) {
		// Read on every popup show. The default of 0 leaves the popup content with no background.
		mDialogBackgroundResId = resId;
	}

	/**
	 * 设置间隔竖线颜色
	 * 
	 * @param color
	 */
	public void setMulipleSplitColor(int color) {
		findViewById(R.id.line).setBackgroundColor(color);
	}

	/**
	 * 获取当前选中按钮的索引
	 * 
	 * @return 当前选中的按钮索引
	 */
	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	/**
	 * 获取当前选中位置的Title
	 * 
	 * @return 当前title
	 */
	public String getCurrentTitle() {
		// Throws if no titles have been set or if the index lies outside the array.
		return mButtonTitles[mCurrentIndex];
	}

	/**
	 * 设置按钮是否可以左右滑动切换
	 * 
	 * @param isCanScrollSwitch
	 */
	public void canScrollSwitch(boolean isCanScrollSwitch) {
		// Remembered so that unlock does not turn swiping back on after it was disabled here.
		this.isCanScrollSwitch = isCanScrollSwitch;
		mButtonContainer.canScroll(isCanScrollSwitch);
	}

	/**
	 * 设置多功能按钮项点击监听接口
	 * 
	 * @param listener
	 *            OnMultipleButtonClickListener
	 */
	public void setOnMultipleButtonClickListener(OnMultipleButtonClickListener listener) {
		mOnMultipleButtonClickListener = listener;
	}

	/**
	 * 设置多功能按钮项选中变化监听接口
	 * 
	 * @param listener
	 *            OnMultipleButtonChangeListener
	 */
	public void setOnMultipleButtonChangeListener(OnMultipleButtonChangeListener listener) {
		mOnMultipleButtonChangeListener = listener;
	}

	/**
	 * 设置展开图标点击监听接口
	 * 
	 * @param listener
	 *            OnMultipleButtonExpandIconClickListener
	 */
	public void setOnMultipleButtonExpandIconClickListener(OnMultipleButtonExpandIconClickListener listener) {
		mOnMultipleButtonExpandIconClickListener = listener;
	}

	/**
	 * 多功能按钮被锁定，不可滑动和点击
	 */
	public void lock() {
		// Disables swiping and the expand area. Only the title view at mCurrentIndex at the time
		// of the call is made non-clickable.
		mButtonContainer.canScroll(false);
		mExpandLayout.setClickable(false);
		if (mButtonContainer.getAdapter() != null) {
			@SuppressWarnings("unchecked")
			List<TextView> views = ((MultipleButtonAdapter) mButtonContainer.getAdapter()).getViews();
			if (views != null) {
				// Needs mCurrentIndex to be a valid index into the adapter's list.
				views.get(mCurrentIndex).setClickable(false);
			}
		}
	}

	/**
	 * 多功能按钮解锁，可滑动和点击
	 */
	public void unlock() {
		// Turns swiping back on only if canScrollSwitch last allowed it. The expand area and the
		// current title view become clickable again.
		if (isCanScrollSwitch) {
			mButtonContainer.canScroll(true);
		}
		mExpandLayout.setClickable(true);
		if (mButtonContainer.getAdapter() != null) {
			@SuppressWarnings("unchecked")
			List<TextView> views = ((MultipleButtonAdapter) mButtonContainer.getAdapter()).getViews();
			if (views != null) {
				views.get(mCurrentIndex).setClickable(true);
			}
		}
	}

	/**
	 * 设置展开按钮列表的弹出框是在title下方显示还是上方显示 默认为true在title下方显示
	 * 
	 * @param isDialogShowAsDropDown
	 */
	public void setDialogShowAsDropDown(boolean isDialogShowAsDropDown) {
		// Changes the arrow at once. It uses mExpandIcon, so inflation must have finished.
		this.isDialogShowAsDropDown = isDialogShowAsDropDown;
		if (isDialogShowAsDropDown) {
			mExpandIcon.setImageResource(R.drawable.multiple_button_arrow_down);
		} else {
			mExpandIcon.setImageResource(R.drawable.multiple_button_arrow_up);
		}
	}

	/**
	 * The popup and its list are built once and reused. The list is given the current titles on
	 * every show.
	 */
	private void showButtonsDialog() {
		// The popup is inflated lazily on first show. dismissButtonsDialog sets it back to null,
		// so the show after that builds it again.
		if (mPopupWindow == null) {
			View popupView = LayoutInflater.from(getContext()).inflate(
					R.layout.view_popupwindow_multiple_button_display, null);
			ListView listView = (ListView) popupView.findViewById(R.id.lv_buttons);
			listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
			listView.setDividerHeight(1);
			listView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.bg_common_list_item));
			listView.setAdapter(new ButtonListAdapter(mButtonTitles));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					isSlideToSwitch = false;
					// A pick goes through setCurrentIndex, so the change listener hears about it
					// through onPageSelected with the flag false.
					setCurrentIndex(position);
					mPopupWindow.dismiss();
				}
			});
			// The popup width is this view's width at the moment the popup is built. A reused
			// popup keeps that width. The popup is focusable, so it takes input while shown.
			mPopupWindow = new PopupWindow(popupView, getWidth(), LayoutParams.WRAP_CONTENT, true);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Every dismissal, including an outside touch, plays the collapse animation on
					// the arrow.
					resetExpandIcon();
				}
			});
			// A non-null background lets the focusable popup close on an outside touch on older
			// platform versions.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		mPopupWindow.getContentView().setBackgroundResource(mDialogBackgroundResId);
		((ListView) mPopupWindow.getContentView().findViewById(R.id.lv_buttons))
				.setAdapter(new ButtonListAdapter(mButtonTitles));

		// If the popup is already showing, only its content and background are refreshed. It is
		// not shown again and the arrow does not rotate again.
		if (!mPopupWindow.isShowing()) {
			// Show Dialog.
			if (isDialogShowAsDropDown) {
				mPopupWindow.showAsDropDown(this);
			} else {
				if (mButtonTitles != null) {
					Rect rect = new Rect();
					this.getGlobalVisibleRect(rect);	
					Resources res = getContext().getResources();
					int w = res.getDimensionPixelSize(R.dimen.weituo_buysale_component_height );
					int h = mButtonTitles.length  *res.getDimensionPixelSize(R.dimen.weituo_buysale_component_height );
					// The popup is placed above the title, assuming each row is one dimension
					// tall. For example, rect.bottom 1000, a dimension of 100 px and 3 titles give
					// w 100, h 300 and down 1000 - 100 - 300 = 600. The list then ends about where
					// a title capped at 100 px starts.
					int down = rect.bottom - w  - h;
					mPopupWindow.showAtLocation(this, Gravity.NO_GRAVITY, rect.left, down);
				}
			}
			rotateExpandIcon();
		}
	}

	/**
	 * Rotates the arrow 180 degrees about its centre over 200 ms. fillAfter holds the rotated pose
	 * until the end callback clears the animation and swaps in the opposite arrow image, so the
	 * icon does not snap back.
	 */
	private void rotateExpandIcon() {
		if (mExpandAnim == null) {
			mExpandAnim = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			mExpandAnim.setDuration(200);
			mExpandAnim.setFillAfter(true);
			mExpandAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mExpandIcon.clearAnimation();
					if (isDialogShowAsDropDown) {
						mExpandIcon.setImageResource(R.drawable.multiple_button_arrow_up);
					} else {
						mExpandIcon.setImageResource(R.drawable.multiple_button_arrow_down);
					}
				}
			});
		}
		mExpandIcon.startAnimation(mExpandAnim);
	}

	/**
	 * Plays the mirror rotation of -180 degrees, then restores the arrow image that matches the
	 * current popup direction.
	 */
	private void resetExpandIcon() {
		if (mCollapseAnim == null) {
			mCollapseAnim = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			mCollapseAnim.setDuration(200);
			mCollapseAnim.setFillAfter(true);
			mCollapseAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mExpandIcon.clearAnimation();
					if (isDialogShowAsDropDown) {
						mExpandIcon.setImageResource(R.drawable.multiple_button_arrow_down);
					} else {
						mExpandIcon.setImageResource(R.drawable.multiple_button_arrow_up);
					}
				}
			});
		}
		mExpandIcon.startAnimation(mCollapseAnim);
	}

	@Override
	public void onClick(View v) {
		// The expand area notifies its listener before opening the popup. Any other view routed
		// here is one of the title TextViews, and tapping it reports the current index.
		if (v == mExpandLayout) {
			if (mOnMultipleButtonExpandIconClickListener != null) {
				mOnMultipleButtonExpandIconClickListener.onMultipleButtonExpandIconClick();
			}
			showButtonsDialog();
		} else {
			if (mOnMultipleButtonClickListener != null) {
				mOnMultipleButtonClickListener.onMultipleButtonClick(this, mCurrentIndex);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Clamps only the size and keeps the mode. For example, AT_MOST 300 with a cap of 120
		// becomes AT_MOST 120, and an EXACTLY spec below the cap passes through unchanged.
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (height > mMaxHeight)
			height = mMaxHeight;
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		height = MeasureSpec.makeMeasureSpec(height, mode);
		super.onMeasure(widthMeasureSpec, height);
	}

	public boolean isButtonsDialogShowing() {
		if (mPopupWindow != null) {
			return mPopupWindow.isShowing();
		} else {
			return false;
		}
	}

	/**
	 * Does nothing when the popup is not showing. Otherwise it drops the popup so the next show
	 * inflates a new one.
	 */
	public void dismissButtonsDialog() {
		if (isButtonsDialogShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	/**
	 * 多功能按钮项选中变化监听接口
	 * 
	 */
	public interface OnMultipleButtonChangeListener {
		/**
		 * 当按钮被选中时调用该方法。
		 * 
		 * @param selectLevel
		 *            选中的按钮索引
		 * @param isSlideToSwitch
		 *            判断是否设置标题进行滑动
		 */
		public void onMultipleButtonSelected(int selectLevel, boolean isSlideToSwitch);
	}

	/**
	 * 多功能按钮项点击监听接口
	 * 
	 */
	public interface OnMultipleButtonClickListener {
		/**
		 * 当按钮项被点击时调用该方法
		 * 
		 * @param view
		 *            多功能按钮
		 * @param position
		 *            当前选中的按钮索引
		 */
		public void onMultipleButtonClick(View view, int position);
	}

	/**
	 * 多功能按钮项展开监听接口
	 * 
	 */
	public interface OnMultipleButtonExpandIconClickListener {
		/**
		 * 当展开图标被点击时调用该方法
		 */
		public void onMultipleButtonExpandIconClick();
	}

	/**
	 * 点击时出现的按钮列表的适配器
	 * 
	 */
	class ButtonListAdapter extends BaseAdapter {
		private String[] buttonTitles;

		public ButtonListAdapter(String[] buttonTitles) {
			this.buttonTitles = buttonTitles;
		}

		@Override
		public int getCount() {
			// A null title array gives an empty list instead of an exception.
			return buttonTitles == null ? 0 : buttonTitles.length;
		}

		@Override
		public String getItem(int position) {
			return buttonTitles[position];
		}

		@Override
		public long getItemId(int position) {
			// Every row returns the same id, so ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				// Recycles convertView when one is given and inflates with no parent otherwise.
				// Text and check mark are re-bound either way, so reused rows show the right
				// state.
				view = LayoutInflater.from(getContext()).inflate(R.layout.multiple_button_list_item, null);
			}
			TextView nameView = (TextView) view.findViewById(R.id.tv_button_title);
			nameView.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_firstpage_font_dark_color));
			nameView.setText(getItem(position));

			ImageView selectImg = (ImageView) view.findViewById(R.id.iv_select);
			// Compared against the widget's shared index when the row is bound. The check mark
			// therefore follows the selection the list was given on this show.
			if (position == mCurrentIndex) {
				selectImg.setVisibility(View.VISIBLE);
			} else {
				selectImg.setVisibility(View.INVISIBLE);
			}
			return view;
		}
	}

	/**
	 * 自定义滑动标题的适配器
	 * 
	 * 
	 */
	@SuppressWarnings("rawtypes")
	class MultipleButtonAdapter extends PagerAdapter {
		/**
		 * Holds the pre-built title views. The same TextView objects are added to the pager, so
		 * each can only be attached once at a time.
		 */
		private List<TextView> views; // 存放所有的view，即存放的item

		public MultipleButtonAdapter(List<TextView> viewList) {
			views = viewList;
		}

		@SuppressWarnings("unchecked")
		public List<TextView> getViews() {
			return views;
		}

		@Override
		public int getCount() {
			return views == null ? 0 : views.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the existing view rather than inflating one. The view itself is the page key
			// that isViewFromObject compares against.
			TextView view = views.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Guards positions that no longer exist after a list swap, for example position 2 when
			// the new list has only two views.
			if (position >= 0 && position < getCount()) {
				container.removeView(views.get(position));
			}
		}

		@Override
		public int getItemPosition(Object object) {
			// Marks every page as stale so that notifyDataSetChanged always rebuilds all of them.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
