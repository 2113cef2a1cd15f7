/*
 * Horizontally scrolling tab bar built on ParamSettingToolBar, meant to sit directly inside a
 * HorizontalScrollView. initToolBarModel applies theme colors, then builds one cell per label
 * holding a centered TextView and a bottom indicator. changeSelect gives the selected tab large
 * colored text and a visible indicator. On a page change, pageQueueFocusPageChange restyles the
 * tabs, waits for the next layout pass, then scrolls the parent so the selected tab moves toward
 * the screen center. The scrolling helpers return early when the parent is not a
 * HorizontalScrollView.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.ParamSettingToolBar;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.config.EQConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情横向滚动标签栏
 */
public class HangQingToolBarHScroll extends ParamSettingToolBar {

    /**
     * Bottom indicator views, kept index-aligned with itemList so changeSelect can show the one
     * under the selected tab.
     */
    private List<ImageView> imgList;
    private int selectTextColor; // 选中文字颜色值
    private int unSelectTextColor;// 未选中文字颜色值
    
    /**
     * Holds the previous index across scrolls while the selected tab sits exactly at screen x 0;
     * -1 means no index is held.
     */
    private int firstOldIndex = -1;
    /**
     * Pixel margin used by scrollToSelect: after a scroll, the selected tab's left edge lands this
     * far left of the screen center.
     */
    private int mDistance;

    public HangQingToolBarHScroll(Context context) {
        super(context);
    }

    public HangQingToolBarHScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Set after inflation; for example, a density of 3 gives 120 px.
        mDistance = (int)(40 * EQConstants.DENSITY);
    }
    
    @Override
    public void initToolBarModel(String[] contents) {
        // Null or empty labels leave the existing tabs as they are.
        if (null == contents || contents.length <= 0) {
            return;
        }
        // Colors are read first because onInitItem uses the indicator color and changeSelect uses
        // the text colors.
        changeTheme();
        this.contents = contents;
        onInitItem(0);
    }

    public void changeTheme() {
        Context context = getContext();
        setBackgroundColor(ThemeManager.getColor(context, R.color.hq_item_bg));
        selectTextColor = ThemeManager.getColor(context, R.color.new_red);
        unSelectTextColor = ThemeManager.getColor(getContext(), R.color.hq_title_text);
        selectBottonBarColor = ThemeManager.getColor(context, R.color.new_red);
    }

    @Override
    public void onInitItem(int selectIndex) {
        // Lists are reused and cleared so that their indices match the views rebuilt below.
        if (itemList == null) {
            itemList = new ArrayList<TextView>();
        } else {
            itemList.clear();
        }
        
        if (imgList == null){
        	imgList = new ArrayList<ImageView>();
        }else{
        	imgList.clear();
        }
        
        int clickpadding = getResources().getDimensionPixelSize(R.dimen.click_zone_padding);
        // Removing old children first makes repeated calls replace the tabs instead of appending
        // to them.
        removeAllViews(); // 先清空
        
        int contentCnt = contents.length;
        for (int i = 0; i < contentCnt; ++i) {
        	RelativeLayout rl = new RelativeLayout(getContext());
        	
        	TextView itemTxtView = new TextView(getContext());
            itemTxtView.setText(contents[i]);
            itemTxtView.setOnClickListener(this);
            itemTxtView.setGravity(Gravity.CENTER);
            itemTxtView.setPadding(clickpadding, 0, clickpadding, 0);

            RelativeLayout btRL = new RelativeLayout(getContext());
    		RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
    				RelativeLayout.LayoutParams.MATCH_PARENT, bottomBarHeight);
    		// The indicator strip is pinned to the bottom of the cell at bottomBarHeight.
    		btParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    		btRL.setLayoutParams(btParams);
    		
    		// Set after setLayoutParams, but on the same params object, so the margin still
    		// applies at layout.
    		btParams.bottomMargin = itemPaddingBottom;
    		//底部选中标志
    		RelativeLayout.LayoutParams imageParams = 
    				new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, bottomBarHeight);
    		imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    		// Uses the same horizontal padding as the text, so the indicator lines up with the
    		// text's click area.
    		imageParams.setMargins(clickpadding, 0, clickpadding, 0);
    		ImageView selectImg = new ImageView(getContext());
    		selectImg.setLayoutParams(imageParams);
    		selectImg.setBackgroundColor(selectBottonBarColor);
    		
    		btRL.addView(selectImg);
    		rl.addView(btRL);
    		//底部标志end

    		RelativeLayout.LayoutParams itemLp = 
    				new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 
    						android.view.ViewGroup.LayoutParams.MATCH_PARENT);
    		itemLp.addRule(RelativeLayout.CENTER_IN_PARENT);
    		RelativeLayout rly = new RelativeLayout(getContext());
    		rly.setGravity(Gravity.CENTER);
    		rly.setLayoutParams(itemLp);
    		RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(
    				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
    				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
    		rly.addView(itemTxtView, textLp);
    		rl.addView(rly);
    		
    		
            // Cell width comes from getItemWidth, using the label count and this label's length.
            RelativeLayout.LayoutParams rlly = 
            		new RelativeLayout.LayoutParams(getItemWidth(contentCnt,contents[i]), android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            addView(rl, rlly);
            itemList.add(itemTxtView);
            imgList.add(selectImg);

            // Runs once per built tab; after the last pass, every tab carries the selectIndex
            // styling.
            changeSelect(selectIndex);
        }
    }
    
    @Override
    public void onClick(View v) {
        dismissDropDown();
        // Tapping the already selected tab does nothing; otherwise the tab's index in itemList is
        // posted through postEvent.
        if (v == lastSelect) {
            return;
        }
        TextView currSelect = (TextView) v;

        currSelect.setSelected(true);
        postEvent(itemList.indexOf(currSelect));
    }

    /**
     *获取tab宽度 
     * @param cont tab个数
     * @param tabName tab内容
     */
    private int getItemWidth(int cont, String tabName) {
        int fixWidth;
        // A four-character label uses the wider minimum dimension; any other length uses the
        // narrower one.
        if(tabName.length() == 4){
            fixWidth = getResources().getDimensionPixelSize(R.dimen.hangqing_scroll_tab_min_width4);
        }else {
            fixWidth = getResources().getDimensionPixelSize(R.dimen.hangqing_scroll_tab_min_width2);
        }
        
        if (cont <= 0) {
            return fixWidth;
        }
        int minWidth = fixWidth;
        int windowWidth = HexinUtils.getWindowWidth();
        // For example, with a 1080 px window and a 200 px minimum, 5 tabs need 1000 px, so each
        // gets 1080 / 5 = 216 px. 6 tabs need 1200 px, so each keeps 200 px and the bar scrolls.
        if((minWidth * cont) > windowWidth){
            return fixWidth;
        }else{
            int firstItemWidth = windowWidth / cont;
            return firstItemWidth;
        }

    }

    /**
     * 页面切换
     * @param newIndex:序号
     * 设置选中内容大小以及颜色
     */
    private void changeSelect(int newIndex) {
        // An index outside the list leaves every tab unselected and does not change lastSelect.
        for (int i = 0; i < itemList.size(); i++) {
            TextView child = itemList.get(i);
            if (i == newIndex) {
                lastSelect = child;
                child.setTextSize(TypedValue.COMPLEX_UNIT_PX, textLargeSize);

                child.setSelected(true);
                child.setTextColor(selectTextColor);
                
                
            }
            else {
                child.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                child.setSelected(false);
                child.setTextColor(unSelectTextColor);
            }
        }
        // Only the indicator under newIndex is made visible.
        for (int j = 0; j < imgList.size(); j++){
        	ImageView child = imgList.get(j);
        	if(j == newIndex){
        		child.setVisibility(View.VISIBLE);
        	}else{
        		child.setVisibility(View.INVISIBLE);
        	}
        }
        
    }

    /**
     * 将文字移到中间
     * @param oldIndex 原选中位置
     * @param newIndex 新选中位置
     */
    private void scrollToSelect(final int oldIndex, final int newIndex) {
        // Without a HorizontalScrollView parent there is nothing to scroll.
        final HorizontalScrollView parentScrollView = this.getParentOfHorizontalScrollView();
        if (parentScrollView == null) {
            return;
        }
        // Screen x of the new tab, or -1 when the index is invalid.
        int selectItemLeft = getChildLeftOnScreen(newIndex);
        //滚动到最右边时如果再点击右边的按钮，不能再向右滚动，而一旦向左滚动隐藏的按钮会被显示，
        //如果再次点击这个隐藏的按钮会出现bug,所以用firstOldIndex记录最开始的按钮位置，在下一次滚动的时候使用该值做条件判断
        final int index = (firstOldIndex != -1) ? firstOldIndex : oldIndex;
        //把新的按钮位置一直保存，直到最后一次滚动时在被赋为-1
        firstOldIndex = selectItemLeft == 0 ? index : -1;
        // Right move example: 1080 px window, mDistance 120, tab at x 900 gives 900 - 540 + 120 =
        // 480. The parent scrolls 480 px right, leaving the tab's left edge at 420. This is
        // skipped when the bar is already scrolled to its end.
        if (newIndex > index) { // 向右
    		int finalScrollX = selectItemLeft - (HexinUtils.getWindowWidth() / 2) + mDistance;
    		if (finalScrollX > 0 && !isScrollToEnd()) {
    			int scrollXByThis = parentScrollView.getScrollX() + finalScrollX;
    			parentScrollView.smoothScrollTo(scrollXByThis, 0);
    		}
        }
        else if (newIndex < index) { // 向左
        	// Left move example: a tab at x 100 gives 540 - 100 - 120 = 320, so the parent scrolls
        	// back 320 px. The scroll is posted to the UI queue and happens only when the parent
        	// is not already at scroll 0.
        	final int finalScrollXByPre = HexinUtils.getWindowWidth() / 2 - selectItemLeft - mDistance;// 正值
			if (selectItemLeft != -1 && finalScrollXByPre > 0
					&& parentScrollView.getScrollX() > 0) {
				this.post(new Runnable() {
					@Override
					public void run() {
						int scrollXByPre = parentScrollView.getScrollX()- finalScrollXByPre;
						parentScrollView.smoothScrollTo(scrollXByPre, 0);
					}
				});
			}
		}
        else {// 序号未变时重置按钮位置
        	// Same index with the tab past the right edge: scroll right by selectItemLeft minus
        	// half the window plus mDistance, the same offset as a right move.
        	if (selectItemLeft >= HexinUtils.getWindowWidth()){
        		int finalScrollXByPre = HexinUtils.getWindowWidth() / 2 - selectItemLeft
        				- mDistance;
        		if (selectItemLeft != -1 && parentScrollView.getScrollX() >= 0) {
        			int scrollXByPre = parentScrollView.getScrollX() - finalScrollXByPre;
        			parentScrollView.smoothScrollTo(scrollXByPre, 0);
        		}
			} else if (selectItemLeft <= 0) {
				// Tab at or left of the screen's left edge: the offset is negative, so the parent
				// scrolls left, unless isScrollToEnd reports the end.
				int finalScrollX = selectItemLeft
						- HexinUtils.getWindowWidth() / 2 + mDistance;
				if (!isScrollToEnd()) {
					int scrollXByThis = parentScrollView.getScrollX() + finalScrollX;
					parentScrollView.smoothScrollTo(scrollXByThis, 0);
				}
			}
        }
	}

    /**
     * 判断是否滑倒最右边
     */
	private boolean isScrollToEnd() {
		HorizontalScrollView parentScrollView = this.getParentOfHorizontalScrollView();
		if (parentScrollView != null) {
			// The bar is at its end when its width equals window width plus scroll offset; for
			// example, width 1600, window 1080 and scrollX 520.
			int width = this.getWidth();
			int screenLeft = HexinUtils.getWindowWidth() + parentScrollView.getScrollX();
			return width == screenLeft;
		}
		return false;
	}

    private int getChildLeftOnScreen(int index) {
        View child = getChildByIndex(index);
        if (child != null) {
            int[] position = new int[2];
            // Uses absolute screen coordinates, so the result depends on the parent's current
            // scroll position.
            child.getLocationOnScreen(position);
            return position[0];
        }
        return -1;
    }

    private View getChildByIndex(int index) {
        // Returns null for a missing list or an index outside 0..size-1.
        if (this.itemList == null || itemList.size() <= index || index < 0) {
            return null;
        }
        return itemList.get(index);
    }

    private HorizontalScrollView getParentOfHorizontalScrollView() {
        if (this.getParent() instanceof HorizontalScrollView) {
            return (HorizontalScrollView)this.getParent();
        }
        return null;
    }

    /**
     * 页面切换响应
     * @param curpageIndex :当前页
     * @param prepageIndex :前页
     * @param controlIndex :选择序号
     * 设置选中位置文字大小以及颜色
     */
    public void pageQueueFocusPageChange(int curpageIndex, int prepageIndex,
            int controlIndex) {
        if (lastSelect != null) {
            lastSelect.setSelected(false);
        }
        // Read before lastSelect is replaced; with no previous selection, indexOf gives -1, which
        // any valid newIndex treats as a right move.
        final int oldIndex = itemList.indexOf(lastSelect);
        final int newIndex = controlIndex;
        // An out-of-range controlIndex sets lastSelect to null.
        lastSelect = (TextView) getChildByIndex(controlIndex);
        changeSelect(controlIndex);
        
        // 布局完成后滚动到选中项
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Scrolling waits for layout because screen positions depend on the new
                        // text sizes; the listener removes itself, so it runs only once.
                        scrollToSelect(oldIndex, newIndex);
                        HangQingToolBarHScroll.this.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);

                    }

                });

    }


}
