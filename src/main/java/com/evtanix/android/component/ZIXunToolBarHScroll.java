/*
 * Builds a horizontal row of text tabs, each with a bottom indicator bar and an optional divider,
 * and keeps it scrolled so the selected tab stays in view inside a parent HorizontalScrollView.
 * initToolBarModel applies theme colors, stores the labels and calls onInitItem, which rebuilds
 * every tab view plus parallel lists of labels and indicator images, then selects one through
 * changeSelect. Clicks post the tapped index. pageQueueFocusPageChange restyles the selection and,
 * after the next layout pass, calls scrollToSelect, which compares screen positions with the
 * window width to pick a scroll direction. firstOldIndex carries state from one scroll call to the
 * next.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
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
 * 顶部标签点击条，完成点击和横向滚动的效果
 * 
 */
public class ZIXunToolBarHScroll extends ParamSettingToolBar {
   
    
    /**
     * Index remembered from the previous scrollToSelect call when the new tab sat exactly at the
     * screen's left edge; -1 means nothing is remembered and the caller's old index is used.
     */
    private int firstOldIndex = -1;
    
    /**
     * 左右滑动距离
     */
    private int mDistance;
    /**
     * Indicator bars, one per tab, in the same order as itemList, so both lists are addressed by
     * the same index.
     */
    private List<ImageView> imgList;
    
    private int selectTextColor;
    private int unSelectTextColor;
    
    public ZIXunToolBarHScroll(Context context) {
        super(context);
    }
    
    public ZIXunToolBarHScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Converts 40 density-independent units to pixels, e.g. 120 px at density 3;
        // scrollToSelect adds or subtracts this offset from the centred position.
        mDistance = (int)(40 * EQConstants.DENSITY);
    }
    
    @Override
    public void initToolBarModel(String[] contents) {
        // Null or empty input leaves the existing tabs, contents and theme colors untouched.
        if (contents == null || contents.length <= 0) {
            return;
        }
        // Colors must be read before onInitItem, because each new indicator bar takes
        // selectBottonBarColor and changeSelect applies the text colors.
        changeTheme();
        this.contents = contents;
        onInitItem(0);
    }
    
    public void changeTheme() {
        Context context = getContext();
        setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.titlebar_normal_bg_img));
        // The toolbar and the scroll view that hosts it get the same themed background, so the
        // area past the last tab matches.
        findHorizontalScrollViewAndSetBgRes(getParent(), ThemeManager.getDrawableRes(context, R.drawable.titlebar_normal_bg_img));
        selectTextColor = ThemeManager.getColor(context,
                R.color.zixun_select_title_color);
        unSelectTextColor = ThemeManager.getColor(context, R.color.zixun_unselect_title_color);
        selectBottonBarColor = ThemeManager.getColor(context,
                R.color.zixun_select_title_color);
    }
    
    /**
     * 向上寻找HorizontalScrollView，并修改其背景图片
     */
    private void findHorizontalScrollViewAndSetBgRes(ViewParent parent, int drawableRes) {
        if (parent == null) {
            return;
        }
        // Stops at the nearest HorizontalScrollView ancestor; if there is none, the walk ends at
        // the root with no change.
        if (parent instanceof HorizontalScrollView) {
            ((HorizontalScrollView) parent).setBackgroundResource(drawableRes);
        } else {
            findHorizontalScrollViewAndSetBgRes(parent.getParent(), drawableRes);
        }
    }
    
    
    
    @Override
    public void onInitItem(int defaultIndex) {
        // Both lists are cleared along with removeAllViews, so indexes in itemList, imgList and
        // the child views stay aligned.
        if (itemList == null) {
            itemList = new ArrayList<TextView>();
        } else {
            itemList.clear();
        }
        if(imgList == null){
            imgList = new ArrayList<ImageView>();
        }else{
            imgList.clear();
        }
        int clickZonePadding = getResources().getDimensionPixelSize(R.dimen.click_zone_padding);
        removeAllViews();
        int len = contents.length;
        for(int i=0; i<len; ++i) {
            RelativeLayout view = new RelativeLayout(getContext());
            TextView text = new TextView(getContext());
            String content = contents[i];
            final String strContent = content;
            text.setText(strContent);
            text.setOnClickListener(this);
            text.setGravity(Gravity.CENTER);
            text.setPadding(clickZonePadding, 0, clickZonePadding, 0);
            
            //创建底部的选中指示条所在的布局页面
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            // The indicator strip fills the tab width and sits at the bottom, raised by
            // itemPaddingBottom; the margin is set on the same params object after setLayoutParams
            // and still takes effect at layout.
            RelativeLayout.LayoutParams relativeLp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, bottomBarHeight);
            relativeLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayout.setLayoutParams(relativeLp);
            relativeLp.bottomMargin = itemPaddingBottom;
            
            // The bar is as wide as the label text measured by getRedPotWith and is centred, so
            // its width follows each label's length.
            RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(getRedPotWith(text, text.getText().toString()), bottomBarHeight);
            imageLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageLp.setMargins(clickZonePadding, 0, clickZonePadding, 0);
            ImageView lineImg = new ImageView(getContext());
            lineImg.setLayoutParams(imageLp);
            lineImg.setBackgroundColor(selectBottonBarColor);
            relativeLayout.addView(lineImg);
            view.addView(relativeLayout);
            
            if(!isPageNaviTitle){
                // Dividers sit on the right edge of every tab except the last, and only when
                // isPageNaviTitle is false.
                if(i != len-1){
                    RelativeLayout.LayoutParams lineLp = new RelativeLayout.LayoutParams(1, buttonSplitHeight);       
                    lineLp.addRule(RelativeLayout.CENTER_VERTICAL);
                    lineLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    ImageView line = new ImageView(getContext());
                    line.setLayoutParams(lineLp);
                    line.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.navi_divider));
                    line.setId(i+1);
                    view.addView(line);
                }
            }
            
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout textLayout = new RelativeLayout(getContext());
            textLayout.setGravity(Gravity.CENTER);
            textLayout.setLayoutParams(lp);
            textLayout.addView(text, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            view.addView(textLayout);
            
            // Each tab's width comes from getItemWidth, decided by the tab count and this label's
            // length.
            addView(view, new RelativeLayout.LayoutParams(getItemWidth(len, contents[i]), RelativeLayout.LayoutParams.MATCH_PARENT));
            itemList.add(text);
            imgList.add(lineImg);
        }
        // An index outside the list leaves every label unselected and every bar hidden, since no
        // loop index matches.
        changeSelect(defaultIndex);
    }
    
    @Override
    public void onClick(View arg0) {
        dismissDropDown();
        // Tapping the already selected tab does nothing, so no event is posted again.
        if(arg0 == lastSelect){
            return;
        }
        TextView view = (TextView) arg0;
        view.setSelected(true);
        // Only the selected state is set here; sizes, colors and bars change when changeSelect
        // runs for the new index.
        int index = itemList.indexOf(view);
        postEvent(index);
    }
    
    public int getRedPotWith(TextView text , String content){
        // Without text, the default bottomBarWidth is used; otherwise the label width under the
        // TextView's current paint plus 5 px, e.g. a 95 px label gives a 100 px bar.
        if(text == null || TextUtils.isEmpty(content)){
            return bottomBarWidth;
        }else{
            return (int)text.getPaint().measureText(content)+5;
        }
    }

    private int getItemWidth(int itemSize, String content) {
        int itemWidth = 0;
        // Four-character labels get the wider minimum width; all other lengths share the narrower
        // one.
        if (content.length() == 4) {
            itemWidth = getResources().getDimensionPixelSize(R.dimen.hangqing_scroll_tab_min_width4);
        } else {
            itemWidth = getResources().getDimensionPixelSize(R.dimen.hangqing_scroll_tab_min_width2);
        }
        if (itemSize <= 0) {
            return itemWidth;
        }
        int windowWidth = HexinUtils.getWindowWidth();
        // If the minimums overflow the window, the strip keeps them and scrolls; otherwise the
        // window is split evenly. Example with a 1080 px window and a 180 px minimum: 5 tabs need
        // 900, so each gets 216; 8 tabs need 1440, so each keeps 180.
        if (itemWidth * itemSize > windowWidth) {
            return itemWidth;
        } else {
            return windowWidth / itemSize;
        }
        
    }

    private void changeSelect(int position) {
        int len = itemList.size();
        
        for (int i = 0; i < len; ++i) {
            TextView currenTextView = itemList.get(i);
            if (i == position) {
                lastSelect = currenTextView;
                currenTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textLargeSize);
                currenTextView.setSelected(true);
                currenTextView.setTextColor(selectTextColor);
            } else {
                currenTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                currenTextView.setSelected(false);
                currenTextView.setTextColor(unSelectTextColor);
            }
        }
        
        int imgSize = imgList.size();
        for (int i = 0; i < imgSize; ++i) {
            ImageView currentImgView = imgList.get(i);
            // INVISIBLE keeps each hidden bar's space in its layout, so only the selected tab
            // shows its bar.
            if (i == position) {
                currentImgView.setVisibility(View.VISIBLE);
            } else {
                currentImgView.setVisibility(View.INVISIBLE);
            }
        }
        
        
    }

    private void scrollToSelect(final int oldIndex, int newIndex) {
        final HorizontalScrollView parentScrollView = getParentOfHorizontalScrollView();
        if (parentScrollView == null) {
            return;
        }
        final int finalScrollX;
        int changeIndex = oldIndex;
        // Screen left edge of the new tab's label, or -1 when newIndex is outside itemList.
        int x = getChildLeftOnScreen(newIndex);
        // A remembered index replaces oldIndex as the reference for deciding the direction.
        if (firstOldIndex != -1) {
            changeIndex = firstOldIndex;
        }
        // 选中项停在屏幕左边缘时，记住比较用的下标供下次使用
        if (x == 0) {
            firstOldIndex = changeIndex;
        } else {
            firstOldIndex = -1;
        }
        
        // Moving right scrolls so the label lands mDistance left of the centre. Example: window
        // 1080, mDistance 120, x 900 gives 900 - 540 + 120 = 480, so the view scrolls 480 px
        // further right and the label ends at 420, unless the strip is already at its end.
        if (newIndex > changeIndex) {
            finalScrollX = x - HexinUtils.getWindowWidth() / 2 + mDistance;
            if (finalScrollX > 0 && !isScrollToEnd()) {
                parentScrollView.smoothScrollTo(parentScrollView.getScrollX() + finalScrollX, 0);
            }
        } else if (newIndex < changeIndex) {
            // Moving left mirrors this: x 100 gives 540 - 100 - 120 = 320, a scroll back of 320 px
            // that also puts the label at 420. The scroll is posted to a later message-loop turn
            // and is skipped when the scroll position is already 0.
            finalScrollX = HexinUtils.getWindowWidth() / 2 - x - mDistance;
            if (x != -1 && finalScrollX > 0 && parentScrollView.getScrollX() > 0 ) {
                post(new Runnable() {
                    public void run() {
                        parentScrollView.smoothScrollTo(parentScrollView.getScrollX() - finalScrollX, 0);
                    }
                });
             }
        } else {
            // Same index: only a label at or past the right edge, or at or left of the left edge,
            // triggers a scroll. finalScrollX is negative in both cases, so subtracting it scrolls
            // right and adding it scrolls left.
            if (x >= HexinUtils.getWindowWidth()) {
                finalScrollX = HexinUtils.getWindowWidth() / 2 - x - mDistance;
                if (x != -1 && parentScrollView.getScrollX() >= 0) {
                    parentScrollView.smoothScrollTo(parentScrollView.getScrollX() - finalScrollX, 0);
                }
            } else if (x <= 0) {
                finalScrollX = x - HexinUtils.getWindowWidth() / 2 + mDistance;
                if (!isScrollToEnd()) {
                    parentScrollView.smoothScrollTo(parentScrollView.getScrollX() + finalScrollX, 0);
                }
            }
        }
    }
    
    /**
     * 是否滑动到最后
     */
    private boolean isScrollToEnd() {
        HorizontalScrollView parentHorizontalScrollView = getParentOfHorizontalScrollView();
        if (parentHorizontalScrollView == null) {
            return false;
        }
        int parentX = parentHorizontalScrollView.getScrollX();
        // Counts as the end only when the toolbar width equals the window width plus the scroll
        // offset exactly, which holds when the scroll view spans the window.
        if (getWidth() == HexinUtils.getWindowWidth() + parentX) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns the label's left edge in screen coordinates, which already includes the parent's
     * scroll offset; -1 marks a missing child.
     */
    private int getChildLeftOnScreen(int index) {
        View childView = getChildByIndex(index);
        if (childView != null) {
            int[] points = new int[2];
            childView.getLocationOnScreen(points);
            return points[0];
        }
        return -1;
    }
    
    private View getChildByIndex(int index) {
        // Looks labels up in itemList rather than among child views, because each child is a
        // wrapping layout.
        if (itemList != null && itemList.size() > index && index >= 0) {
            return itemList.get(index);
        }
        return null;
    }
    
    private HorizontalScrollView getParentOfHorizontalScrollView() {
        // Only the direct parent is checked, unlike the upward walk used for the background.
        if (getParent() instanceof HorizontalScrollView) {
            return (HorizontalScrollView) getParent();
        }
        return null;
    }

    public void pageQueueFocusPageChange(int arg1, int arg2, int controllerIndex) {
        if (lastSelect != null) {
            lastSelect.setSelected(false);
        }
        // Read before lastSelect is replaced; the result is -1 when nothing was selected.
        final int oldIndex = itemList.indexOf(lastSelect);
        final int newIndex = controllerIndex;
        lastSelect = (TextView) getChildByIndex(controllerIndex);
        changeSelect(newIndex);
        // Screen positions are current only after the layout triggered by the new text sizes, so
        // the scroll waits for the next global layout, and the listener removes itself after one
        // call.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            
            @Override
            public void onGlobalLayout() {
                scrollToSelect(oldIndex, newIndex);
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        
        
    }

    /** Entry point for HScrollLayoutListener: scrolls the strip from the old tab to the new one. */
    public static void adjustScroll(ZIXunToolBarHScroll bar, int oldIndex, int newIndex) {
        bar.scrollToSelect(oldIndex, newIndex);
    }
}
