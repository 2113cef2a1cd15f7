/*
 * Supplies the pages of a guide carousel: each entry of the ids array becomes one full-size page
 * whose image is chosen from that entry's value. The constructor stores the ids, the rectangle
 * used to size the start button and the display density, and records the id at the default page.
 * getView builds a new GuidePageView for each position. The page whose id equals the last entry of
 * ids also gets a start button, pulled up over its image by a negative top margin, with clicks
 * passed to a ViewHolderClickListener.
 */
package com.zalravel.tzt.android.widget.viewflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.widget.struct.deal.TztDealSystemView;

import unnamed.ViewHolderClickListener;

public   class   ViewAdapter extends  BaseAdapter {

	protected LayoutInflater mInflater = null;

	/**
	 * Page ids in display order; each value picks a page image, and the last value marks the page
	 * that gets the start button.
	 */
	private int[] ids = null;
	private View[] views = null;
	/**
	 * Screen area whose width and height set the start button's size and offset.
	 */
	private Rect  rect = null;
	
	protected int nDefPageType = 0;
	
	float m_nDensity = 1; // 密度缩放
	
	String posTag = "";
	
	public BaseActivity pActivity = null;
	
	/**
	 * Vertical page that fills its parent and is built fully in the constructor.
	 */
	public class   GuidePageView extends  LinearLayout {

		private ImageView startButton = null;
		private ImageView imageView = null;
		
		boolean started = false;
		
		/**
		 * Holds the value from ids, not the adapter position.
		 */
		int index;
		
		int margin;

		public GuidePageView(Context context,  int index, int margin ) {
			super (context);
			this .index = index;
			this .margin = margin;
			buildLayout();
		}

		/** The adapter this page belongs to. */
		public ViewAdapter getOuterAdapter() {
			return ViewAdapter.this;
		}
		
		public void buildLayout() {
	      setLayoutParams( new  LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		  setGravity( Gravity.TOP | Gravity.CENTER_HORIZONTAL); 
		  setOrientation(LinearLayout.VERTICAL);
		  imageView =  new  ImageView(pActivity);
		  
		  String imageName = "";
		  // Ids 0 to 4 each have their own drawable; any other id falls back to the welcome image.
		  switch (index)
		  {
			  case 0:
			  {
				  imageName = "tzt_adv0";
				  break;  
			  }
			  case 1:
			  {
				  imageName = "tzt_adv1";
				  break; 
			  }
			  case 2:
			  {
				  imageName = "tzt_adv2";
				  break; 
			  }
			  case 3:
			  {
				  imageName = "tzt_adv3";
				  break; 
			  }
			  case 4:
			  {
				  imageName = "tzt_adv4";
				  break; 
			  }
			  default:
			  {
				  imageName = "tzt_welcomeimg";
				  break; 
			  }
		  }
		  
		  int  drawabelID = TztDealSystemView.getDrawabelID(pActivity, imageName);
		  imageView.setBackgroundResource(drawabelID);
		  imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		  imageView.setScaleType(ScaleType.CENTER);
		  addView(imageView);
		    
		  // Only the page whose id matches the last entry of ids gets the start button.
		  int  nID = ids[ids.length - 1];
		  
		  if (index == nID)
		  {
			  startButton =  new  ImageView(pActivity);
			  startButton.setBackgroundResource(TztDealSystemView.getDrawabelID(getContext(), "tzt_starttogo"));
			  
			  addView(startButton);

			  int  nTemp = 0;
			  
			  try
			  {
				  Bitmap m_bpLight = BitmapFactory.decodeResource(pActivity.getResources(),  
						  TztDealSystemView.getDrawabelID(getContext(), "tzt_starttogo") );
				  // The button is half the rect width wide, and its height keeps the bitmap's
				  // proportions: a 200x80 bitmap with rect width 720 gives 80*720/400 = 144.
				  nTemp = m_bpLight.getHeight() * rect.width() / (m_bpLight.getWidth() * 2);
			  }
			  catch(Exception e)
			  {
				  // Used when decoding or the division throws, for example on a null bitmap or a
				  // zero bitmap width; a rect width of 720 gives 90.
				  nTemp = rect.width() / 8;
			  }

			  LinearLayout.LayoutParams ps =  new  LinearLayout.LayoutParams(rect.width() / 2, nTemp);
			  
			  if (posTag.equals("bottom"))
			  {
				  // The negative top margin pulls the button back over the image by its own height
				  // plus an eighth of the width: -(144 + 90) = -234.
				  ps.setMargins( 0, - ( nTemp + rect.width() / 8 ), 0, 0);
			  }
			  else
			  {
				  // Otherwise the button is pulled up by half the rect height.
				  ps.setMargins( 0, -rect.height() / 2, 0, 0);  
			  }
			
			  startButton.setLayoutParams(ps);
			  
			  startButton.setOnClickListener( new  ViewHolderClickListener(this));

		  }
		}
	}
	
	/**
	 * 引导页面适配器
	 * ids=引导页面的ID数组
	 */
	public ViewAdapter(BaseActivity thisActivity, int[] ids, Rect gRect, boolean bLand, int nPageType, int nDefPage, String sPosTag) {
		pActivity = thisActivity;
	    this .ids = ids;
	    this .views =  new  View[ this. ids.length];
	    this.rect= gRect;
	    
	    // A negative default page is clamped to 0, and with a single id the default page is
	    // ignored. ids must be non-empty and nDefPage must be below its length, or the lookup
	    // below throws.
	    if (nDefPage < 0)
	    {
	    	nDefPage = 0;
	    }
	    
	    int  nIndex = 0;
	    if (ids.length > 1)
	    {
	    	nIndex = nDefPage;
	    }
	    
	    nDefPageType = ids[nIndex];
	    
	    mInflater = (LayoutInflater) pActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
	    m_nDensity = pActivity.getApplicationContext().getResources().getDisplayMetrics().density;
	    
	    posTag = sPosTag;
	}
	
	public int getCount() {
	    return  this. ids.length;
	}
	
	public Object getItem(int position) {
		return  position;
	}
	
	public long getItemId(int position) {
		return  position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		int  id =  this. ids[position];
		// 10 dp in pixels: a density of 2 gives 20.
		int  margin =  (int)( 10 * m_nDensity);
		
		if  ( this. views ==  null) {
			 this. views =  new  View[ this. ids.length];
		}
		
		// A new page is built on each call, and convertView is not reused.
		return new GuidePageView(pActivity, id, margin);
	}
}
