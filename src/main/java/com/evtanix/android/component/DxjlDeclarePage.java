/*
 * Shows a notice page with a title bar, an image, two lines of text, a right-hand icon and a share
 * button pinned along the bottom edge. After inflation, onFinishInflate binds the child views,
 * sets the title and builds the share button, then colours them from the current theme. A tap on
 * the share button goes to a ShareDeclareClickListener built with this page, and
 * shareWeiXinFriends builds the share data, records the action and sends it. dispatchTouchEvent
 * hides the share button during a mostly vertical drag and shows it again when the gesture ends,
 * without consuming any touch.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.fenshitab.view.PanKouTitle;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.ComponentContainer;
import unnamed.LogUtils;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.SharePopWindow;
import unnamed.ShareConstants;
import unnamed.ShareDataBuilder;
import unnamed.ShareDeclareClickListener;
import unnamed.ShareData;
import unnamed.WeChatShare;
import unnamed.DxjlSettings;

/**
 *	   页面声明
 */
public class DxjlDeclarePage extends FrameLayout 
implements ComponentContainer{

	/**
	 * downX and downY hold the previous touch sample, not the original down point, because each
	 * move overwrites them; totalDx and totalDy sum the absolute step distances since the latest
	 * ACTION_DOWN.
	 */
	private float downX = 0f;
	private float downY = 0f;
	private float totalDx;
	private float totalDy;
	
	/**
	 * 标题栏
	 */
	private PanKouTitle titleBar;
	/**
	 * 分享按钮
	 */
	private View shareButtonView;
	
	/**
	 * 公告图片
	 */
	private ImageView iconImage;
	/**
	 * 主要文字
	 */
	private TextView primaryText;
	/**
	 * 次要文字
	 */
	private TextView secondaryText;
	/**
	 * 右边图标
	 */
	private ImageView rightIcon;
	
	
	public DxjlDeclarePage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DxjlDeclarePage(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initViews has to run first, since applyTheme reads the view fields assigned there.
		initViews();
		applyTheme();
	}

	private void initViews(){
		titleBar = (PanKouTitle)findViewById(R.id.pankoutitle);
		iconImage = (ImageView) findViewById(R.id.declare_notice_image);
		primaryText = (TextView) findViewById(R.id.declare_notice_text);
		secondaryText = (TextView) findViewById(R.id.declare_opredit_text);
		
		titleBar.setTitle(getResources().getString(R.string.dxjl_title_string));
		rightIcon = (ImageView) findViewById(R.id.declare_opredit_img);
		setupShareButton();
		
	}
	
	private void applyTheme() {
		Context context = getContext();
		
		setBackgroundColor(ThemeManager.getColor(context, R.color.dxjl_page_bg_color));
		
		primaryText.setTextColor(ThemeManager.getColor(context, R.color.dxjl_item_title_color));
		secondaryText.setTextColor(ThemeManager.getColor(context, R.color.dxjl_item_title_color));
		
		titleBar.setTitleTextColor(getResources().getColor(R.color.white_FFFFFF));
		iconImage.setImageResource(ThemeManager.getDrawableRes(context,R.drawable.dxjl_notice_image));
		rightIcon.setImageResource(ThemeManager.getDrawableRes(context,R.drawable.dxjl_notice_cioice));
		
	}
	
	private void setupShareButton(){

		// Inflated without a parent, so the layout params come from addView below; the cast needs
		// the layout's root to be a FrameLayout.
		shareButtonView = (FrameLayout) LayoutInflater.from(getContext()).
				inflate(R.layout.share_button_layout, null);
		((TextView)shareButtonView.findViewById(R.id.share_app_text_view)).
		setTextColor(getResources().getColor(R.color.dxjl_share_button_text_color));
		shareButtonView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.dxjl_share_selector));
		((ImageView) shareButtonView.findViewById(R.id.share_app_logo_img)).setImageBitmap(
				ThemeManager.getTransformedBitmap(getContext(), R.drawable.app_share_logo_big));

		shareButtonView.setOnClickListener(new ShareDeclareClickListener(this));

		// Full width and content height, anchored bottom-left; since this page is a FrameLayout
		// the button overlays the content instead of pushing it up.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = 0;
		lp.rightMargin = 0;
		lp.gravity = Gravity.BOTTOM|Gravity.LEFT;

		addView(shareButtonView, lp);
	}
	
	/**
	 * Builds web-page share data from the string resources, logs a behaviour key formatted with
	 * its action key, sets SharePopWindow.lastChannel to 2 and sends on channel 2. Only a true
	 * result marks the self-share in DxjlSettings; a false result is only logged.
	 */
	public void shareWeiXinFriends(){
		String shareContent = getResources().getString(R.string.dxjl_share_string);
		ShareData shareData = ShareDataBuilder.getInstance(getContext()).createClientShareData(getContext(),ShareConstants.TYPE_WEBPAGE, 
				getResources().getString(R.string.dxjl_share_title), null, null, shareContent, null, "dxjl");
		MiddlewareProxy.saveBehaviorStr(String.format(ShareConstants.KEY_SHARE_FRIENDS, shareData.getActionKey()));
		WeChatShare weChatShare = new WeChatShare(getContext());
		SharePopWindow.lastChannel = 2;
		boolean result = weChatShare.shareWebPage2(shareData,2);
		LogUtils.logDebug("dxjlshare", "dxjlshare" + " :result:" + result);
		if (result) {
			DxjlSettings.markSelfShared();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// Masking strips the pointer-index bits, so secondary-pointer events match none of the
		// cases and leave the button alone.
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
        	downX = e.getX();
        	downY = e.getY();
        	totalDy = 0f;
        	totalDx = 0f;
            break;
            
        case MotionEvent.ACTION_MOVE:
        	float moveX = e.getX();
    		float moveY = e.getY();
    		// Example: down at (100,100), then moves to (103,110) and (105,125) give totalDx 3+2=5
    		// and totalDy 10+15=25, so the button is hidden.
    		float diffX = Math.abs(moveX-downX);
    		float diffY = Math.abs(moveY-downY);
    		totalDx +=diffX;
    		totalDy +=diffY;
    		downX = moveX;
    		downY = moveY;
            // Strict comparison keeps the button visible on ties, including no movement; once
            // hidden it stays hidden until up or cancel, even if later steps are horizontal.
            if(totalDx<totalDy){
            	if(shareButtonView!=null){
            		shareButtonView.setVisibility(View.INVISIBLE);
            	}
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
        	if(shareButtonView!=null){
        		shareButtonView.setVisibility(View.VISIBLE);
        	}
            break;
        }
		// The tracking above never consumes events, so children receive every touch as usual.
		return super.dispatchTouchEvent(e);
	}

	/**
	 * The container callbacks below supply no title struct, keep the bottom bar hidden, handle no
	 * menu items and do nothing on lifecycle changes.
	 */
	@Override
	public TitleBarStruct getTitleStruct() {
		return null;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onComponentContainerForeground() {

	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public void onComponentContainerRemove() {

	}

}
