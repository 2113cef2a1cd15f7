/*
 * Wraps a text view and an arrow image into a drop-down selector whose list is shown in a
 * PopupWindow anchored under the text. A caller first runs setSpinnerAdapter (or
 * setSpinnerExpand), which inflates the list layout, binds the adapter, keeps the adapter's text
 * and value lists and builds the popup. showPopupWindow then displays the popup with the arrow
 * turned up. A list click updates the shown text and the selected index, then hides the popup,
 * whose dismiss handler turns the arrow back down, and finally forwards the click to the caller's
 * listener. getSelectedValue reads the value list at the stored index, and dismissPop drops the
 * popup and list, so setup must run again before the next show.
 */
package com.evtanix.android.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.adapter.HXSpinnerAdapter;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

import java.util.List;

/**
 * 标准版Spinner的替换控件
 *
 */
public class HXSpinner extends RelativeLayout {

    private final String TAG = "HXSpinner";
    private ImageView mArrowImg;
    private AutoFitTextView mTextView;
    private HXSpinnerExpand mHXSpinnerExpand;
    
    private PopupWindow mPopupWindow; //下拉弹出框

    private OnSpinnerItemClickListener onItemClickListener;
    
    //当前所选中的项值
    private int mSelectedIndex = -1;
    
    /**
     * Both lists come from the adapter and are indexed by list position, so the selected index
     * picks the matching text and value.
     */
    private List<String> mSpinnerTexts;
    private List<String> mSpinnerValues;
    
    /**
     * 构造方法
     * @param context
     * @param attrs Xml属性值合集
     */
    public HXSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public HXSpinner(Context context) {
        super(context);
    }

    
    public HXSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    
    /**
     * 初始化界面
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    	
    	initView();
    }
    
    
    /**
     * 初始化布局
     */
    private void initView() {
    	// Children are looked up in the inflated XML content, so the layout using this widget must
    	// contain text_view and arrow_image; until this runs both fields are null and the text and
    	// arrow methods cannot be used.
    	mTextView = (AutoFitTextView) findViewById(R.id.text_view);
    	mArrowImg = (ImageView) findViewById(R.id.arrow_image);
    }

    
    /**
     * 隐藏下拉箭头
     */
    public void hideArrowImage() {
    	mArrowImg.setVisibility(View.GONE);
    }
    
    /**
     * 显示下拉箭头
     */
    public void showArrowImage() {
    	mArrowImg.setVisibility(View.VISIBLE);
    }
    
    
    /**
     * 获取Spinner下拉框
     * @param view
     * @param adapter
     */
    public void setSpinnerExpand(View view, HXSpinnerAdapter adapter) {
    	// Inflated with no parent, so the root's XML layout parameters are not applied; the
    	// layout's root must be an HXSpinnerExpand for this cast to succeed.
    	mHXSpinnerExpand = (HXSpinnerExpand) LayoutInflater.from(getContext()).inflate(R.layout.hx_spinner_expand_layout, null);
    	// The adapter goes straight to the list view, so HXSpinnerExpand.getAdapter still returns
    	// null on this path.
    	mHXSpinnerExpand.getListView().setAdapter(adapter);
    	mSpinnerTexts = adapter.getSpinnerTexts();
    	mSpinnerValues = adapter.getSpinnerValues();

		// The passed view is the popup content only until setContentView below replaces it with
		// the list; after that it only supplies the width.
		mPopupWindow = new PopupWindow(view);
		float leftMargin = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
		mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// Width is the given view's current width plus the margin on both sides, e.g. a 600 px
		// view with a 20 px margin gives 640 px; if the view has not been laid out yet its width
		// is 0 and only the margins remain.
		mPopupWindow.setWidth(view.getWidth()+(int)(leftMargin*2));
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setOutsideTouchable(true);
		// Focusable together with outside-touchable lets a touch outside the popup or the back key
		// close it, which runs the dismiss listener below.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setContentView(mHXSpinnerExpand);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Every way the popup closes, including a list click through hidePopupWindow,
				// comes through here, so the arrow is reset in one place.
				mArrowImg.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_arrow_down));
				mHXSpinnerExpand.getListView().setSelection(-1); //去掉点击后防边框
			}
		});
	}

    
    
    
    /**
     * {@inheritDoc}
     *
     */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	super.onLayout(changed, l, t, r, b);
    	
    	
	}

    
	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	
	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	
	/**
	 * 销毁下拉框
	 */
	public void dismissPop(){
		// After this both fields are null, so showPopupWindow and the listener setup need
		// setSpinnerExpand to run again; hidePopupWindow, by contrast, keeps the popup for reuse.
		if(mPopupWindow != null){
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
		if(mHXSpinnerExpand != null){
			mHXSpinnerExpand.clearData();
			mHXSpinnerExpand = null;
		}
	}
    
    
	
    /**
     * 显示弹窗下拉菜单
     */
    public void showPopupWindow() {
    	// Requires setSpinnerExpand to have run since any dismissPop, as the popup is used with no
    	// null check. The arrow turns up here and back down in the dismiss listener.
    	mArrowImg.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_arrow_up));
    	
    	//弹出框偏移
    	float x = getResources().getDimension(R.dimen.dp7_98);
    	float y = getResources().getDimension(R.dimen.dp2_67);
    	// The dimensions are truncated to whole pixels, and the negated x moves the popup left of
    	// the text view's left edge.
    	mPopupWindow.showAsDropDown(mTextView, -(int)x, (int)y);
    }

    
    /**
     * 显示弹框
     * @param offlerx x偏移
     * @param offlery y偏移
     */
    public void showPopupWindow(int offlerx, int offlery) {
    	mArrowImg.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_arrow_up));
    	// Same as the no-argument version, but the caller gives the pixel offsets directly.
    	mPopupWindow.showAsDropDown(mTextView, offlerx, offlery);
    }
    
    
    /**
     * 隐藏弹窗
     */
    public void hidePopupWindow() {
    	// Does nothing when no popup exists or it is not shown, so afterItemClick can call it on
    	// every click.
    	if (mPopupWindow != null && mPopupWindow.isShowing()) {
    		mPopupWindow.dismiss();
    	}
    }
    
    
    /**
     * 设置适配器
     * @param view ParentView
     * @param hxSpinnerAdapter
     * @param onSpinnerItemClickListener Spinner点击监听器
     */
    public void setSpinnerAdapter(View view, HXSpinnerAdapter hxSpinnerAdapter, OnSpinnerItemClickListener onSpinnerItemClickListener) {
    	// Order matters: the list view is created in setSpinnerExpand, and the listener setup
    	// needs it to be non-null.
    	setSpinnerExpand(view, hxSpinnerAdapter);
    	addOnSpinnerItemClickListener(onSpinnerItemClickListener);
    }
    
   
    /**
     * 选项点击之后
     * @param spinnerTexts
     * @param position
     */
    public void afterItemClick(List<String> spinnerTexts, int position) {
    	// The text is set first, then the index, then the popup is closed, so when the caller's
    	// listener runs the widget already shows and reports the new choice.
    	setSpinnerText(spinnerTexts.get(position));
    	setSelectedIndex(position);
    	hidePopupWindow();
    }
    
    
    /**
     * 设置所选项时，添加对应的Value值
     * @return
     */
    public Object getSelectedValue() {
    	// The value list comes from the adapter given to setSpinnerExpand. Before calling, the
    	// stored index must point into this list, as set by a list click or setSelectedIndex.
    	if (mSpinnerValues == null) {
    		Log.e(TAG, "请设置Spinner的Value值");
    		return null;
    	}
    	
    	// A null entry gives the same null return as the last line would, but with a log naming
    	// the index.
    	if(mSpinnerValues.get(mSelectedIndex) == null) {
    		Log.e(TAG, "Value值为空,index:"+mSelectedIndex);
    		return null;
    	}
    	
    	return mSpinnerValues.get(mSelectedIndex);
    }
    
    
    
    /**
     * 设置选项索引
     * @param index
     */
    public void setSelectedIndex(int index) {
    	// No range check is made; getSelectedValue uses the value as it is.
    	mSelectedIndex = index;
    }
    
    
    /**
     * 获取设置的选项索引
     * @return
     */
    public int getSelectedIndex() {
    	return mSelectedIndex;
    }
    
    
    /**
     * 设置Spinner文本内容
     * @param text
     */
    public void setSpinnerText(String text) {
    	mTextView.setText(text);
    }
    
    
    /**
     * 设置Spinner文本大小
     */
    public void setSpinnerTextSize(float size) {
    	mTextView.setPrecision(size);
    	mTextView.setSizeToFit();
    }
    
    
    /**
     * 设置Spinner字体颜色
     * @param colorValue
     */
    public void setSpinnerTextColor(int colorValue) {
    	mTextView.setTextColor(colorValue);
    }
    
    
    /**
     * 获取Spinner文本内容
     * @return
     */
    public String getSpinnerText() {
    	return mTextView.getText().toString();
    }
    
    
    /**
     * 获取HXSpinnerExpand的ListView
     * @return
     */
    public ListView getSTSpinnerExpandListView() {
    	// Null before setSpinnerExpand and after dismissPop.
    	if (mHXSpinnerExpand!=null) {
    		return mHXSpinnerExpand.getListView();
    	}
    	
    	return null;
    }
    
    
    /**
     * 获取Spinner边框显示的Text
     * @return
     */
    public TextView getTextView() {
    	return mTextView;
    }
    
    
    
    /**
     * 设置TextView的Gravity
     * @param gravity
     */
    public void setTextViewGravity(int gravity) {
    	mTextView.setGravity(gravity);
    }
    
    
    
    /**
     * Spinner列表的ItemClick监听器
     *
     */
    public interface OnSpinnerItemClickListener {
    	/**
    	 * Takes the same parameters as AdapterView.OnItemClickListener, and runs after the spinner
    	 * has updated its own text and index.
    	 */
    	public abstract void onItemClick(AdapterView<?> parent, View view,
                int position, long id);
    }
    
    
    
    /**
     * 设置Spinner列表的ItemClick监听器
     * @param listener
     */
    private void addOnSpinnerItemClickListener(OnSpinnerItemClickListener listener) {
    	// The listener is kept in a field and read on each click, so the inner class sees
    	// whichever listener was stored last.
    	onItemClickListener = listener;
    	
    	getSTSpinnerExpandListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				afterItemClick(mSpinnerTexts, position);
				
				// The caller's callback runs last, after the popup has been asked to close.
				onItemClickListener.onItemClick(parent, view, position, id);				
			}
		});
    }
    
}
