/*
 * Builds the views that make up a title bar: image items, text and styled buttons, a centered
 * title, search and push headers, pairs of right-side items, a browser back-and-close row and a
 * two-tab switch. Each public static method creates or inflates one view, styles it through
 * ThemeManager, and returns it without attaching it to any parent. Several builders reuse the ids
 * title_bar_img, title_bar_middle, title_bar_right1 and title_bar_right2, so the host finds items
 * by id and a shared listener tells them apart the same way. Image bitmaps are looked up with the
 * id of the page that currently has focus in MiddlewareProxy's UI manager, so those builders need
 * a focused page when they run.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * TitleBar 组件
 */
public class TitleBarViewBuilder 
{
	/**
	 * 获得搜索标题
	 * 
	 * @param context
	 * @return
	 */
	public static View CreateSearchView(Context context) {
		// Inflates view_title_search with no parent, so the layout parameters on the XML root are
		// not applied. When createTwoImgViewWithSearch adds the result, its horizontal
		// LinearLayout gives it default wrap-content parameters.
		View view = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		// The root of view_title_search must be a LinearLayout, or this cast throws
		// ClassCastException.
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.view_title_search, null, false);

		view = layout;
		return view;
	}

	
    /**
     * 取得搜索标题
     * @param context 
     * @return 标题组建
     */
    public static View createSearchView(Context context){
    	// Inflates the same layout as CreateSearchView, but then sets its own parameters because
    	// inflating with a null root drops those from the XML.
    	View view = null;
		LayoutInflater inflater=LayoutInflater.from(context);
		LinearLayout Layout=(LinearLayout) inflater.inflate(R.layout.view_title_search, null,false);

		view=Layout;
		
		LayoutParams tlp = new LinearLayout.LayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		// Gravity on LinearLayout.LayoutParams places this view inside its LinearLayout parent; it
		// does not align the view's own content.
		tlp.gravity = Gravity.CENTER;
		view.setLayoutParams(tlp);
		return view;
    }

    /**
     * 
     * 返回一个可显示图片的标题
     * 
     * @param context
     *            创建view的上下文环境
     * @param resid
     *            图片资源或位图ID
     */
    public static View createImageView(Context context, int resid)
    {
        // A resid of -1 means no image, and the method returns null, so callers must check the
        // result before casting it or adding it to a bar.
        if (resid == -1)
        {
            return null;
        }
        ImageView img = new ImageView(context);
        // The width and height come from the titlebar_left dimens, so every title bar image fills
        // the same fixed slot.
        android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.titlebar_left_width),
                context.getResources().getDimensionPixelSize(R.dimen.titlebar_left_height));
        img.setLayoutParams(lp);
        // Shares the id title_bar_img with the button builders below that take no id, so a lookup
        // by that id finds whichever of these views the title bar holds.
        img.setId(R.id.title_bar_img);
        img.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.titlebar_item_bg));
        // The bitmap is resolved by ThemeManager using the id of the currently focused page
        // together with resid. getCurFocusPage() must therefore return a page here;
        // createTwoImgViewWithSearch is the only builder in this class that checks for one.
        img.setImageBitmap(ThemeManager.getBitmap(context, MiddlewareProxy.getUiManager()
                .getCurFocusPage().getId(), resid));
        
        return img;
    }
    /**
     * 
     * 返回一个可显示图片的标题
     * 
     * @param context
     *            创建view的上下文环境
     * @param resid
     *            图片资源或位图ID
     */
    public static ImageView createImageView2(Context context, int resid)
    {
        // Builds the same view as createImageView but returns it typed as an ImageView, so callers
        // need no cast; -1 still yields null.
        if (resid == -1)
        {
            return null;
        }
        ImageView img = new ImageView(context);
        android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.titlebar_left_width),
                context.getResources().getDimensionPixelSize(R.dimen.titlebar_left_height));
        img.setLayoutParams(lp);
        img.setId(R.id.title_bar_img);
        img.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.titlebar_item_bg));
        img.setImageBitmap(ThemeManager.getBitmap(context, MiddlewareProxy.getUiManager()
                .getCurFocusPage().getId(), resid));
        
        return img;
    }
    /**
     * 
     * 返回一个可显示文字的button 标题和控件一样
     * 
     * @param context
     *            创建view的上下文环境
     * @param title
     *            标题
     */
    public static View createButtonView(Context context, String title)
    {
        // The width follows the text, and the height is titlebar_left_height, so text buttons line
        // up with the fixed-size image items.
        Button button = new Button(context);

        //使用线性布局 
        android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                context.getResources().getDimensionPixelSize(R.dimen.titlebar_left_height));
        button.setLayoutParams(lp);
        button.setId(R.id.title_bar_img);
        button.setBackgroundResource(ThemeManager.getDrawableRes(context,
        		R.drawable.titlebar_item_bg));
        button.setTextColor(ThemeManager.getColor(context, R.color.titlebar_title_color));
        button.setText(title);
        return button;
    }
    /**
     * 
     * 返回一个可显示文字的button 标题和控件一样
     * 
     * @param context
     *            创建view的上下文环境
     * @param title
     *            标题
     * @param id
     *            控件ID
     */
    public static View createButtonView(Context context, String title,int id )
    {
        // Same as createButtonView(Context, String) except that the caller chooses the id, which
        // lets two text buttons in one bar be told apart.
        Button button = new Button(context);

      //使用线性布局 
        android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                context.getResources().getDimensionPixelSize(R.dimen.titlebar_left_height));
        button.setId(id);
        button.setLayoutParams(lp);
        button.setBackgroundResource(ThemeManager.getDrawableRes(context,
        		R.drawable.titlebar_item_bg));
        button.setTextColor(ThemeManager.getColor(context, R.color.titlebar_title_color));
        button.setText(title);
        return button;
    }
    /**
	 * 返回一个有按钮样式的button
	 * @param context
	 *            上下文
	 * @param resid
	 *            按钮资源ID
	 * @return 按钮View
	 */
	public static View createButtonView(Context context, int resid) {
		// The text comes from the string resource resid rather than a literal.
		Button button = new Button(context);

		// 使用线性布局
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				context.getResources().getDimensionPixelSize(
						R.dimen.titlebar_left_height));
		button.setLayoutParams(lp);
		button.setId(R.id.title_bar_img);
		button.setBackgroundResource(ThemeManager.getDrawableRes(context,
				R.drawable.titlebar_item_bg));
		button.setTextColor(ThemeManager.getColor(context, R.color.titlebar_title_color));
		// getDimensionPixelSize already converts weituo_font_size_medium to pixels, so
		// COMPLEX_UNIT_PX is used to keep it from being scaled a second time.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(
				R.dimen.weituo_font_size_medium));
		button.setText(context.getString(resid));
		
		return button;
	}
    
    /**
     * 
     * 一个view中放两个按钮 标题按钮的背景用标题栏的背景
     * 
     * @param context
     *            创建view的上下文环境
     * @param title1
     *            标题1
     * @param title2
     *            标题2
     * @param onClick 监听器
     */
    public static View createTwoButtonView(Context context, String title1, String title2,OnClickListener onClick)
    {
        // Builds a horizontal row that wraps its content in width and fills the bar's height,
        // holding two equal-sized text buttons.
        LinearLayout Layout = new LinearLayout(context);
        Layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
        
        // Both buttons share this single LayoutParams object, so changing it later resizes both.
        android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.titlebar_left_width),
                context.getResources().getDimensionPixelSize(R.dimen.titlebar_left_height));
        Button buttonWeiTuo = new Button(context);
        buttonWeiTuo.setBackgroundResource(ThemeManager.getDrawableRes(context,
                R.drawable.titlebar_item_bg));
        buttonWeiTuo.setLayoutParams(lp);
        buttonWeiTuo.setId(R.id.title_bar_right1);
        buttonWeiTuo.setText(title1);
        // setTextSize(float) works in scaled pixels, so 13 follows the user's font scale, unlike
        // the pixel sizes used by other builders here.
        buttonWeiTuo.setTextSize(13);
        Layout.addView(buttonWeiTuo);
       
        
        Button buttonAccount = new Button(context);
        buttonAccount.setBackgroundResource(ThemeManager.getDrawableRes(context,
                R.drawable.titlebar_item_bg));
        buttonAccount.setLayoutParams(lp);
        buttonAccount.setId(R.id.title_bar_right2);
        buttonAccount.setText(title2);
        buttonAccount.setTextSize(13);
        Layout.addView(buttonAccount);
        
        // Both buttons get the same listener, which must tell them apart by title_bar_right1 and
        // title_bar_right2. With a null listener, neither button has a click handler.
        if (onClick != null)
        {
            buttonWeiTuo.setOnClickListener(onClick);
            buttonAccount.setOnClickListener(onClick);
        }
        return Layout;
    }
    
    /**
     * 
     *生产没有右侧的，只有左侧图标的标题ID固定为titlebar_left
     * 
     * @param context
     *            上下文
     * @param title
     *            标题
     * @param splitLine
     *            分割线设置
     * @param onClick
     *            监听器
     */
    public static View createTitleBarTextView(Context context, String title, int splitLine,
            OnClickListener onClick)
    {
        View titlebarLeft = null;
        TitleBarTextView layout =null;
        LayoutInflater inflater = LayoutInflater.from(context);
		
		// The root of view_title_left must be a TitleBarTextView, because the title and split line
		// are set on it directly.
		layout = (TitleBarTextView) inflater.inflate(R.layout.view_title_left,null, false);
		titlebarLeft = layout;
		layout.setText(title);
        if (onClick != null)
        {
            // The listener goes on the inner titlebar_left_layout child, not on the root, so only
            // touches on that child fire it.
            titlebarLeft.findViewById(R.id.titlebar_left_layout).setOnClickListener(onClick);
        }
        layout.setSplitLine(splitLine);
        return titlebarLeft;
    }

    /**
     * 创建居中显示的标题文字
     * 
     * @param context
     *            上下文
     * @param tilte
     *            标题
     */
    public static View createTextView(Context context, String tilte)
    {
        // Builds the middle title under id title_bar_middle; its width wraps the text and its
        // height fills the bar, with the text centered in it.
        TextView titleMiddle = new TextView(context);
        titleMiddle.setGravity(Gravity.CENTER);
        titleMiddle.setId(R.id.title_bar_middle);
        android.widget.LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

        titleMiddle.setLayoutParams(tlp);
        // The size is a pixel value read from titlebar_title_size and applied as pixels, so no
        // further scaling is done.
        titleMiddle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(
                R.dimen.titlebar_title_size));
        titleMiddle.setTextColor(ThemeManager
                .getColor(context, R.color.titlebar_title_color));
        // Resource 0 clears any background, so the title bar's own background shows through behind
        // the text.
        titleMiddle.setBackgroundResource(0);
        // A clickable view consumes the touches it receives, so taps on the title are not passed
        // on to the bar beneath it.
        titleMiddle.setClickable(true);
        titleMiddle.setText(tilte);

        return titleMiddle;
    }

    /**
     * 创建右侧两个图标标题
     * 
     * @param context
     *            上下文
     * @param resid_left
     *            左图ID
     * @param resulr_right
     *            右图ID
     * @param onClick
     *            监听器
     */
    public static View createTwoImgView(Context context, int resid_left, int resulr_right,
            OnClickListener onClick)
    {
        // Builds a row of two image items, title_bar_right1 then title_bar_right2, sized by one
        // shared LayoutParams. Their bitmaps are read through the focused page with no null check.
        LinearLayout Layout = new LinearLayout(context);
        Layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
        
        android.widget.LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.titlebar_left_width),
                context.getResources().getDimensionPixelSize(R.dimen.titlebar_left_height));

        ImageView right1 = new ImageView(context);
        right1.setBackgroundResource(ThemeManager.getDrawableRes(context,
                R.drawable.titlebar_item_bg));
        right1.setLayoutParams(tlp);
        right1.setId(R.id.title_bar_right1);
        
        right1.setImageBitmap(ThemeManager.getBitmap(context, MiddlewareProxy.getUiManager()
                .getCurFocusPage().getId(), resid_left));
        Layout.addView(right1);
        
        ImageView right2 = new ImageView(context);
        right2.setBackgroundResource(ThemeManager.getDrawableRes(context,
                R.drawable.titlebar_item_bg));
        right2.setLayoutParams(tlp);
        right2.setId(R.id.title_bar_right2);
        
        right2.setImageBitmap(ThemeManager.getBitmap(context, MiddlewareProxy.getUiManager()
                .getCurFocusPage().getId(), resulr_right));
        Layout.addView(right2);
        // Both images share one listener, which must tell them apart by id; with a null listener,
        // neither image has a click handler.
        if (onClick != null)
        {
            right1.setOnClickListener(onClick);
            right2.setOnClickListener(onClick);
        }
        return Layout;
    }
    
    /**
     * 返回一个 另类的 标题 有这样几个 一个右侧 后跟个 搜索 标题
     * @param context 上下文
     * @param resid_left 标题ID
     * @param onClick 监听的
     * @return
     */
    public static View createTwoImgViewWithSearch(Context context, int resid_left, OnClickListener onClick)
    {
        LinearLayout Layout = new LinearLayout(context);
        Layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
        
        android.widget.LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.titlebar_left_width),
                context.getResources().getDimensionPixelSize(R.dimen.titlebar_left_height));

        ImageView right1 = new ImageView(context);
        right1.setBackgroundResource(ThemeManager.getDrawableRes(context,
                R.drawable.titlebar_item_bg));
        right1.setLayoutParams(tlp);
        right1.setId(R.id.title_bar_right1);
        // If there is no UI manager or no focused page, the image is left empty but is still added
        // and still clickable.
        if(MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getCurFocusPage() != null){
        	right1.setImageBitmap(ThemeManager.getBitmap(context, MiddlewareProxy.getUiManager()
                .getCurFocusPage().getId(), resid_left));
        }
      
        Layout.addView(right1);
        // The search view goes after the image, so it sits to the right of it in the horizontal
        // row.
        Layout.addView(CreateSearchView(context));
        if (onClick != null)
        {
            right1.setOnClickListener(onClick);
        }
        return Layout;
    }
    /**
     * push 的title
     * @param trcontext
     * @param title
     * @return
     */
    public static View createPushTitleBar(Context trcontext, String title)
    {
    	View view = null;
    	LayoutInflater inflater = LayoutInflater.from(trcontext);
		// Inflated with no parent, so the root layout parameters in view_title_push are not
		// applied to the returned view.
		view = inflater.inflate(R.layout.view_title_push, null, false);
		return view;
    }

    public static View createBrowserLeftView(Context trcontext, OnClickListener onClick)
	{
    	LinearLayout layout = new LinearLayout(trcontext);
		LayoutParams tlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		layout.setLayoutParams(tlp);
		// Centers the back image, the close view and any later children vertically within the bar
		// height.
		layout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        
		// createImageView returns an ImageView for this non -1 resource, so the cast holds. Its
		// fixed-width parameters are then replaced by a square whose sides are
		// titlebar_left_height.
		ImageView leftImg = (ImageView) createImageView(trcontext, R.drawable.titlebar_back_normal_img);
		LayoutParams toplp = new LinearLayout.LayoutParams(trcontext.getResources()
        	.getDimensionPixelSize(R.dimen.titlebar_left_height), trcontext.getResources()
        	.getDimensionPixelSize(R.dimen.titlebar_left_height));
		leftImg.setLayoutParams(toplp);
		// The back image is padded on the left and added only when a listener is given; otherwise
		// the row holds only the close view.
		if (leftImg != null && onClick != null)
		{
			leftImg.setOnClickListener(onClick);
			leftImg.setPadding(trcontext.getResources().getDimensionPixelSize(R.dimen.mgkh_default_320dp_of_5), 0 , 0, 0);
	        layout.addView(leftImg);
		}
		
		// The close image takes the themed standout_close background, and the whole inflated view
		// is what receives the tap.
		View closeView = LayoutInflater.from(trcontext).inflate(R.layout.view_news_close, null);
		closeView.findViewById(R.id.image_btn_close)
				.setBackgroundResource(ThemeManager.getDrawableRes(trcontext, R.drawable.standout_close));
		// Tapping close always runs EQBackAction(1) through MiddlewareProxy, whatever onClick is.
		closeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MiddlewareProxy.executorAction(new EQBackAction(1));
			}
		});
		
		layout.addView(closeView);
		
		TextView txCloseNee = new TextView(trcontext);
		LayoutParams txLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, trcontext.getResources().getDimensionPixelSize(R.dimen.titlebar_left_height));
		txCloseNee.setLayoutParams(txLayoutParams);
		// getDimensionPixelOffset truncates where getDimensionPixelSize rounds, and the value is
		// used for both the left and right padding of the label.
		int leftPandding = trcontext.getResources().getDimensionPixelOffset(R.dimen.mgkh_default_320dp_of_10);
		txCloseNee.setText(trcontext.getResources().getString(R.string.button_close));
		txCloseNee.setId(R.id.title_bar_right2);
		txCloseNee.setTextColor(ThemeManager
	                .getColor(trcontext, R.color.titlebar_title_color));
		txCloseNee.setTextSize(TypedValue.COMPLEX_UNIT_PX, trcontext.getResources().getDimensionPixelSize(R.dimen.button_text_size));
		txCloseNee.setBackgroundResource(ThemeManager.getDrawableRes(trcontext, R.drawable.titlebar_item_bg));
		txCloseNee.setPadding(leftPandding, 0, leftPandding, 0);
		txCloseNee.setGravity(Gravity.CENTER);
		// The label shares onClick with the back image, so the listener must check for id
		// title_bar_right2 to tell it apart.
		if (onClick != null) {
			txCloseNee.setOnClickListener(onClick);
		}
		
        return layout;
    }
    
    
    /**
	 * 行情Tab切换
	 * @param context
	 * @param iMarketTab	当前为大盘tab 为true 当前为自选tab 为false
	 * @return
	 */
	public static View createSwitchTitleBar(Context context, boolean iMarketTab) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_switch_title_bar, null, false);

		TextView tvHangqingMarket = (TextView) view.findViewById(R.id.tv_hangqing_market);
		TextView tvSelfCode = (TextView) view.findViewById(R.id.tv_self_code);
		// true colors the market tab as selected and the self-code tab as unselected; false
		// reverses the two colors.
		if (iMarketTab) {
			tvHangqingMarket.setTextColor(ThemeManager.getColor(context, R.color.tv_switch_bar_select));
			tvSelfCode.setTextColor(ThemeManager.getColor(context, R.color.tv_switch_bar_unselect));
		} else {
			tvSelfCode.setTextColor(ThemeManager.getColor(context, R.color.tv_switch_bar_select));
			tvHangqingMarket.setTextColor(ThemeManager.getColor(context, R.color.tv_switch_bar_unselect));
		}

		// Each tab runs an EQGotoPageNaviAction with fixed arguments on every tap, including a tap
		// on the tab that is already selected.
		tvHangqingMarket.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MiddlewareProxy.executorAction(new EQGotoPageNaviAction(1, 2371, 0));
			}
		});

		tvSelfCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MiddlewareProxy.executorAction(new EQGotoPageNaviAction(1, 2510, 0));
			}
		});
		return view;
	}
}
