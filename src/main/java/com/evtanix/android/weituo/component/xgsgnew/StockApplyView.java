/*
 * Lays out and themes an apply form that is inflated from XML. onFinishInflate collects the listed
 * label, value, row and divider views into mViews and keeps the tip, stock, volume, price and
 * button views in fields. It then colours all of them through ThemeManager. Callers fill values by
 * view id through setters that go through mViews, show or hide the optional limit rows, and read
 * the button and edit fields through getters. Whether the price field accepts input is fixed once
 * at inflate time from a function-manager property and is reported by isPriceEditable.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

public class StockApplyView extends LinearLayout{
    
    /**
     * These id groups are fed to initView and the theme helpers. An id that is not in the inflated
     * layout is simply not stored, so later lookups skip it instead of failing.
     */
    private final int[] tipIds = new int[]{R.id.tips};
    //标题的文本id
    private final int[] labIds = new int[]{R.id.hsEduTx,R.id.applyEduTx,R.id.applyPriceTx,R.id.applyNumTx,R.id.applyStockTx};
    //内容的文本id
    private final int[] textIds = new int[]{R.id.hsEdu,R.id.applyEdu,R.id.applyPrice,R.id.applyNum};
    //需要更换背景的layout
    private final int[] layoutIds = new int[] {R.id.hsEduLayout,R.id.applyEduLayout,R.id.applyPriceLayout,R.id.applyNumLayout,R.id.applyStockLayout};
    //分割线
    private final int[] lines = new int[] {R.id.line0,R.id.line1,R.id.line2,R.id.line3,R.id.line4,R.id.line5,R.id.line6};

	private View mLayout;
	private Button mApplyBt;
	private TextView mTipTx,mStockContent;
	private EditText mApplyVolumn,mApplyPrice;
	private ImageView mDownImag;
	
	/**
	 * Holds the views found by initView, keyed by resource id. setText, setViewVisible and the
	 * colour helpers read only from here, so a view that is not listed in one of the id arrays
	 * cannot be reached through them.
	 */
	private SparseArray<View> mViews = new SparseArray<View>();
	private boolean isPriceEditable;
	
	public StockApplyView(Context context) {
		super(context);
	}
	
	public StockApplyView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate(){
	    super.onFinishInflate();
		// initViews must run first, because initThemeStyle dereferences mStockContent, mApplyBt,
		// mTipTx and mDownImag and reads mViews, and initViews fills all of these.
		initViews();
		initThemeStyle();
	}
	
	private void initView(int[] ids) {
	    for(int id : ids ){
	        View v = findViewById(id);
	        if(v != null){
	            mViews.put(id, v);
	        }
        }
    }
	
	private void initViews() {
        initView(tipIds);
        initView(labIds);
        initView(textIds);
        initView(layoutIds);
        initView(lines);
        
		mTipTx = (TextView) findViewById(R.id.numTip);
		// In the older flow the tip starts with a fixed placeholder text; otherwise it keeps the
		// text from the layout.
		if(!StockApplyOldUtil.getInstance().isStockApplyNew()){
		    mTipTx.setText("当前资金最大可申购--股");
		}
		mLayout = findViewById(R.id.layout);
		mStockContent = (TextView)  findViewById(R.id.applystockcontent);
		mDownImag = (ImageView) findViewById(R.id.indicator_img);
	    mApplyVolumn = (EditText) findViewById(R.id.applyNum);
	    mApplyBt = (Button) findViewById(R.id.applyBt);
	    mApplyPrice = (EditText) findViewById(R.id.applyPrice);
	    // The HS limit row and its two dividers start hidden; this works only because mViews was
	    // filled just above.
	    setHSLimitViewVisible(false);
	    // Only the property value 10000 makes the price editable and shows its unit label. Any
	    // other value, including the default 0, disables the field and takes away its focus.
	    int editPriceType = MiddlewareProxy.getFunctionManager().getProperty("xgsg_sg_price_editable", 0);
	    if(editPriceType==10000) {
	        isPriceEditable = true;
            findViewById(R.id.applyPriceUnit).setVisibility(View.VISIBLE);
            mApplyPrice.setFocusable(true);
            mApplyPrice.setEnabled(true);
	    } else {
	        isPriceEditable = false;
	        mApplyPrice.setFocusable(false);
	        mApplyPrice.setEnabled(false);
	    }
	}
	
	/**
	 * Reapplies every themed colour and can be called again after inflate. Labels and values share
	 * the dark text colour, and the tip views share the black one.
	 */
	public void initThemeStyle(){
	    int lebalColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
	    initTextColorById(labIds, lebalColor);
	    initTextColorById(textIds, lebalColor);
        mStockContent.setTextColor(lebalColor);
        int zeroColor = ThemeManager.getColor(getContext(), R.color.new_while);
        mApplyBt.setTextColor(zeroColor);
        int tipColor = ThemeManager.getColor(getContext(), R.color.new_black);
        initTextColorById(tipIds, tipColor);
        mTipTx.setTextColor(tipColor);
        //真正的背景
        int bgColor = ThemeManager.getColor(getContext(), R.color.apply_item_bg);
        initLayoutBackground(layoutIds, bgColor);
        mDownImag.setImageResource(ThemeManager.getDrawableRes(getContext(),R.drawable.jiaoyi_login_arrow_down));
        int lineColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
        initLayoutBackground(lines, lineColor);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        // The button background follows the button's current enabled state, the same way
        // setApplyButtonEnable sets it, so re-theming does not give a disabled button the red
        // style.
        if(mApplyBt.isEnabled()){
            mApplyBt.setBackgroundResource(R.drawable.red_btn_bg);
        }else{
            mApplyBt.setBackgroundResource(R.drawable.apply_disable);
        }
	}
	
	private void initTextColorById(int[] ids, int color) {
	    if(mViews != null){
	        for(int id : ids){
	            View v = mViews.get(id);
	            if(v instanceof TextView){
	                ((TextView) v).setTextColor(color);
	            }
	        }
	    }
    }
	
	private void initLayoutBackground(int[] ids, int color) {
        if(mViews != null){
            for(int id : ids){
                View v = mViews.get(id);
                if(v != null){
                    v.setBackgroundColor(color);
                }
            }
        }
    }

	/**
	 * Keeps the enabled state and the background in step; before inflate, while mApplyBt is still
	 * null, it does nothing.
	 */
	public void setApplyButtonEnable(boolean canSelect){
		if(mApplyBt!=null){
		    mApplyBt.setEnabled(canSelect);
		    if(canSelect){
		        mApplyBt.setBackgroundResource(R.drawable.red_btn_bg);
		    }else{
		        mApplyBt.setBackgroundResource(R.drawable.apply_disable);
		    }
		}
	}
	
	public void setDownImgVisible(boolean visible){
	    if(visible){
	        mDownImag.setVisibility(View.VISIBLE);
	    }else{
	        mDownImag.setVisibility(View.GONE);
	    }
	}
	
	public View getStockContentLayout(){
		return mLayout;
	}
	
	/**
	 * Also shows or hides the arrow, so the arrow is visible exactly when the stock row is
	 * clickable.
	 */
	public void setStockContentClickable(boolean clickable){
		setDownImgVisible(clickable);
		mLayout.setClickable(clickable);
	}
	
	public void setStockContent(String s){
		if(s!=null){
			mStockContent.setText(s);
		}
	}
	
	/**
	 * Returns twice the measured height of the apply button; for example, a 96 px button gives
	 * 192. Before layout it returns 0.
	 */
	public int getScrollHeight(){
		return mApplyBt.getHeight()<<1;
	}
	
	public void setApplyTip(String tip){
		mTipTx.setText(tip);
	}
	
	public void setApplyTipColor(int color){
		mTipTx.setTextColor(color);
	}
	
	/**
	   * 设置Code信息
	   * @param code
	   * @param price
	   */
	public void setApplyCodeInfo(String code,String price){
		setStockContent(code);
		setStockPrice(price);
	}
	
	/**
	  * 清空输入区的内容
	  */
	  public void clearInput(){
	      //最大申购数
	      mTipTx.setText("");
	      mApplyVolumn.setText("");
	      setStockPrice("");
	      // Clears the limit value but leaves the visibility of the limit row as setStockLimit set
	      // it.
	      setText(R.id.applyEdu, "");
	      //最大可申购
  	      setApplyTip(String.format( HexinApplication.getHxApplication().getString(R.string.max_apply_num), "--"));
  	      setApplyTipColor(ThemeManager.getColor(getContext(), R.color.new_black));
	  }

	/**
	 * The rows and dividers are looked up in mViews, so an id missing from the layout is skipped.
	 */
	public void setHSLimitViewVisible(boolean visible){
        setViewVisible(R.id.hsEduLayout, visible);
        setViewVisible(R.id.line0, visible);
        setViewVisible(R.id.line1, visible);
	}
    
    public void setApplyLimitViewVisible(boolean visible){
        setViewVisible(R.id.applyEduLayout, visible);
        setViewVisible(R.id.line5, visible);
    }
    
    /**
     * Hidden views use GONE, so they take up no space in the form.
     */
    private void setViewVisible(int id, boolean visible){
        View v = mViews.get(id);
        if(v != null){
            if(visible){
                v.setVisibility(View.VISIBLE);
            }else{
                v.setVisibility(View.GONE);
            }
        }
    }
	
	/**
	 * Writes into the price EditText through setText; a null price is ignored, so callers must
	 * pass "" to clear it.
	 */
	public void setStockPrice(String price){
	    setText(R.id.applyPrice, price);
	}
	
	/**
	 * Setting a limit value also reveals its row and the divider line5.
	 */
	public void setStockLimit(String limit){
	    setText(R.id.applyEdu, limit);
	    setApplyLimitViewVisible(true);
	}
    
    public void setHSLimit(String limit){
        setText(R.id.hsEdu, limit);
    }
	
	/**
	 * Null text is skipped silently, as are ids that are absent or are not TextViews. EditText ids
	 * such as applyPrice and applyNum qualify because EditText extends TextView.
	 */
	private void setText(int id, String text) {
        if(mViews != null && text != null){
            View v = mViews.get(id);
            if(v instanceof TextView){
                ((TextView) v).setText(text);
            }
        }
    }

	public Button getApplyButton(){
		return mApplyBt;
	}
	
	public EditText getApplyVolumnEdit(){
		return mApplyVolumn;
	}
	
	public EditText getApplyPriceEdit(){
		return mApplyPrice;
	}
	
    /**
     * @return 新股申购的价格是否可编辑
     */
    public boolean isPriceEditable() {
        return isPriceEditable;
    }
}
