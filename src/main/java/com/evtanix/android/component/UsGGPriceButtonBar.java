/*
 * Adapts the inherited price button bar for the US stock detail page by wrapping each button's
 * TextView in its own RelativeLayout beside a small red-dot ImageView with id R.id.redimg.
 * initExtraView builds that structure, show and hide toggle the dot by index, and a click hides
 * the clicked button's dot before delegating to the parent and restyling. changeButtonTheme walks
 * the same nesting to apply backgrounds and themes. sendStandardCbas replaces the parent's
 * statistics reporting when HKUSTradeUtils.isMoniUs() is true.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.android.weituo.TigerNewEntranceManager;
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;

/**
 * 美股个股详情页顶部nav
 *
 */

public class UsGGPriceButtonBar extends GGPriceButtonBar{
    public UsGGPriceButtonBar(Context context) {
        super(context);
        initSize();
    }

    public UsGGPriceButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSize();
    }

    private int mPaddingLeftAndRight;
    private int mPaddingTopAndButtom;
    private int mRedTipSize;
    private int mRedTipParamHeight;
    private int mRedTiParamWidth;

    /**
     * Reads pixel sizes from dimension resources once per constructor for later use by
     * initExtraView.
     */
    private void initSize(){
        mPaddingLeftAndRight = getResources().getDimensionPixelSize(R.dimen.click_zone_padding);
        mPaddingTopAndButtom = getResources().getDimensionPixelSize(R.dimen.top_buttom_padding);
        mRedTipSize = getResources().getDimensionPixelSize(R.dimen.redtipsize);
        mRedTipParamHeight = getResources().getDimensionPixelSize(R.dimen.redtip_params_height);
        mRedTiParamWidth = getResources().getDimensionPixelSize(R.dimen.redtip_params_width);
    }

    /**
     * 启明Tiger入口新增红点
     */
    @Override
    protected void initExtraView(RelativeLayout relativeLayout, int index, int nums, int textSize) {
        // The button is moved out of relativeLayout into a new wrapper so that the text and the
        // red dot can be placed relative to each other; the wrapper is then added back. The last
        // button (index == nums - 1) gets a wrapper that fills the remaining width, the dedicated
        // red-tip width and height, and vertical padding. Every other button uses buttonWidth,
        // full height and no vertical padding.
        if (relativeLayout != null) {
            TextView nameView = buttonList.get(index);
            //移除nameView
            relativeLayout.removeView(nameView);
            //创建外部容器RelativeLayout
            RelativeLayout contentView = new RelativeLayout(HexinApplication
                    .getHxApplication());
            int marginLayoutParamsRight = index == (nums - 1) ?
                    RelativeLayout.LayoutParams.MATCH_PARENT : buttonWidth;
            contentView.setLayoutParams(new RelativeLayout.LayoutParams(
                    marginLayoutParamsRight, RelativeLayout.LayoutParams.MATCH_PARENT));
            contentView.setGravity(Gravity.CENTER);

            RelativeLayout.LayoutParams nameParams;
            //名称按钮的宽高，最后一个按钮使用红点专用尺寸
            int nameWidth = index == nums - 1 ?
                    mRedTiParamWidth :
                    buttonWidth;
            int nameHeight = index == (nums - 1) ?
                    mRedTipParamHeight :
                    RelativeLayout.LayoutParams.MATCH_PARENT;
            int paddingLeftAndRight = index == (nums - 1) ?
                    mPaddingLeftAndRight : mPaddingLeftAndRight;
            int paddingTopAndButtom = index == (nums - 1) ?
                    mPaddingTopAndButtom : 0;
            nameParams = new RelativeLayout.LayoutParams(nameWidth, nameHeight);

            //添加名称按钮
            nameView.setPadding(paddingLeftAndRight, paddingTopAndButtom, paddingLeftAndRight, paddingTopAndButtom);
            contentView.addView(nameView, nameParams);
            //红点，与nameView顶部对齐
            RelativeLayout.LayoutParams redLayoutParams = new RelativeLayout.LayoutParams(mRedTipSize, mRedTipSize);
            // Both rules refer to nameView.getId(), which sets the dot's top level with the text's
            // top and places the dot just to the right of the text.
            redLayoutParams.addRule(RelativeLayout.ALIGN_TOP, nameView.getId());
            //添加在nameView的右边
            redLayoutParams.addRule(RelativeLayout.RIGHT_OF, nameView.getId());
            ImageView redImg = new ImageView(HexinApplication.getHxApplication());
            redImg.setBackgroundResource(R.drawable.analysis_redpoint);
            redImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // findRedTipImg locates the dot through this id, so show and hide depend on it.
            redImg.setId(R.id.redimg);
            //判断是否显示红点
            if (!isShowRedTip(index, nums)) {
                redImg.setVisibility(View.GONE);
            }
            contentView.addView(redImg, redLayoutParams);
            //将每个词条添加到相对容器上
            relativeLayout.addView(contentView);
        }
    }

    /**
     * A null buttonList or a null entry makes this a no-op; index must be a valid position in
     * buttonList.
     */
    public void setButtonText(int index, String message) {
        if (buttonList != null) {
            TextView nameView = buttonList.get(index);
            if (nameView != null) {
                nameView.setText(message);
            }
        }
    }


    /**
     * Returns an empty string when buttonList or the entry at index is null.
     */
    public String getButtonText(int index) {
        String message = "";
        if (buttonList != null) {
            TextView nameView = buttonList.get(index);
            if (nameView != null) {
                message = nameView.getText().toString();
            }
        }
        return message;
    }

    @Override
    public void initThemeAndView() {
        // After the parent sets up its views, the per-button theme is applied again to the
        // TextViews inside the wrapper layouts.
        super.initThemeAndView();
        changeButtonTheme();
    }

    /**
     * 是否显示红点，仅启明Tiger券商的最后一个按钮按TigerNewEntranceManager的配置显示，否则不显示
     */
    protected boolean isShowRedTip(int index, int nums) {
        // Example: with five buttons only index 4 can show a dot, and only when
        // isTigerSecurities() and isShowRedTip() both return true.
        if (TigerNewEntranceManager.getInstance().isTigerSecurities() && index == nums - 1) {
            return TigerNewEntranceManager.getInstance().isShowRedTip();
        }
        return false;
    }

    /**
     * Only makes a hidden dot visible; a missing view or a dot that is already visible is left
     * alone.
     */
    public void show(int index) {
        View redImgView = findRedTipImg(index);
        if (redImgView != null && View.GONE == redImgView.getVisibility()) {
            redImgView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the dot first, then lets the parent handle the click, and restyles last so
     * changeButtonTheme reads the selection as the parent left it.
     */
    @Override
    public void onClick(View view) {
        //消除红点
        disMissRedTip(view);

        super.onClick(view);
        changeButtonTheme();
    }

    //消除红点
    private void disMissRedTip(View view) {
        // The clicked view must be a TextView. If it is not in buttonList, indexOf gives -1,
        // getChildAt(-1) returns null and hide does nothing.
        int index = 0;
        //获取view
        TextView nameView = (TextView) view;
        if (buttonList != null) {
            //隐藏该按钮的红点
            index = buttonList.indexOf(nameView);
            hide(index);
        }

    }

    /**
     * 更新按钮背景和主题
     *
     */
    private void changeButtonTheme() {
        // Walks from each child of the bar to its wrapper RelativeLayout and then to its TextView.
        // The bar's child position serves as the button index for both the background icon and the
        // theme, compared against the selected index.
        int focusIndex = getSelectedIndex();
        int nums = getChildCount();
        for (int index = 0; index < nums; index++) {
            //标签
            View child = getChildAt(index);
            if (child instanceof RelativeLayout) {
                RelativeLayout relativeLayout = (RelativeLayout) child;
                int childNums = relativeLayout.getChildCount();
                for (int childIndex = 0; childIndex < childNums; childIndex++) {
                    if (relativeLayout.getChildAt(childIndex) instanceof RelativeLayout) {
                        //布局
                        RelativeLayout contentView = (RelativeLayout) relativeLayout.getChildAt(childIndex);
                        int subChildNums = contentView.getChildCount();
                        for (int subChildIndex = 0; subChildIndex < subChildNums; subChildIndex++) {
                            if (contentView.getChildAt(subChildIndex) instanceof TextView) {
                                TextView nameTextView = (TextView) contentView
                                        .getChildAt(subChildIndex);
                                //设置按钮背景图
                                if (hasImageBackground) {
                                    setButtonBgIcon(index, nameTextView);
                                }
                                //tag为0000001的按钮不改变主题
                                if (!(nameTextView.getTag() instanceof String) ||
                                        !TextUtils.equals("0000001", (String) nameTextView.getTag())) {
                                    //改变button主题
                                    controlButtonTheme(index, focusIndex, nameTextView, child);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Searches the subtree of the bar's child at index for the first view with R.id.redimg;
     * returns null when index is out of range.
     */
    private View findRedTipImg(int index) {
        View child = getChildAt(index);
        View redImg = null;
        if (child != null) {
            redImg = child.findViewById(R.id.redimg);
        }
        return redImg;

    }

    /**
     * Counterpart of show: only a dot that is visible gets hidden.
     */
    public void hide(int index) {
        View redImgView = findRedTipImg(index);
        if (redImgView != null && View.VISIBLE == redImgView.getVisibility()) {
            redImgView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void sendStandardCbas(View tabBar, int viewId) {
        // In this branch a tab without a tag sends nothing. Otherwise viewId indexes dataIdList to
        // get the data id, and the event name is the CBAS prefix joined to the tag with a dot.
        if (HKUSTradeUtils.isMoniUs()) {
            if (null == tabBar.getTag()) {
                return;
            }
            String tag = tabBar.getTag().toString();
            int dataid = dataIdList.elementAt(viewId);
            //标准cbas统计 ,增加前缀
            HexinCBASUtil.sendStandardJumpPageCbas(HexinCBASUtil.getCBASPrefix() + "." + tag, new CbasJumpPageModel(String.valueOf(dataid)), false);
            //记录当前页面cbas
            HexinCBASUtil.recordCurrPageCbasToLastModel();
            //记录tab的cbas
            setTabCBAS(tag);
        } else {
            super.sendStandardCbas(tabBar, viewId);
        }
    }
}
