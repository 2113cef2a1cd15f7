/*
 * Shows search history rows built from the middleware's SearchLogStockInfo. Stock names read from
 * a cursor are converted from traditional to simplified Chinese according to the language captured
 * at construction. getItem and the row handlers turn each entry into a new EQBasicStockInfo. When
 * a HexinStockSearchEventListener is set, a tap on a row passes that stock to it. The icon either
 * adds or deletes the stock through MiddlewareProxy and shows no change of its own;
 * selfStockChange later posts notifyDataSetChanged, so the icon is redrawn from
 * MiddlewareProxy.isSelfStock. A cursor passed to resetList is closed once it has been read.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.database.DatabaseService;
import com.evtanix.middleware.database.SearchLogStockInfo;
import com.evtanix.middleware.database.SelfStockChangeListener;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.LanguageUtils;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SearchLogListAdapterNew extends BaseAdapter implements SelfStockChangeListener {
    LayoutInflater inflater = null;
    class ViewHolder{
        TextView codeView;
        TextView nameView;
        TextView jianPinView;
        TextView tipView;
        ImageView icon;
    }
    private ArrayList<SearchLogStockInfo> searchLoglist;
    /**
     * Read again at click time by each row's click handler, so removing it turns clicks on rows
     * already bound into no-ops.
     */
    private HexinStockSearchEventListener mListener;
    private Context context;
    private Drawable addToSelfcode;
    private Drawable addedToSelfcode;
    /**
     * Bound to the Looper of the thread that builds the adapter; selfStockChange posts its refresh
     * here.
     */
    private Handler handler = new Handler();
    /**
     * Read once in the constructors, so a later change of language does not change how names from
     * a later cursor are converted.
     */
    protected int currentLanguage;
    
    
    public SearchLogListAdapterNew(){
    }
    
    public SearchLogListAdapterNew( Context mContext, Cursor cursor,boolean flag ) {
        this.context = mContext;
        currentLanguage = LanguageUtils.getInstance().getLanguageString();
        resetList( cursor );
        addToSelfcode=context.getResources().getDrawable(R.drawable.add_to_selfcode);
        addedToSelfcode=context.getResources().getDrawable(R.drawable.added_to_selfcode);
        inflater = LayoutInflater.from( context );
    }
    /**
     * The list's entries are copied as they are; only names read from a cursor pass through the
     * traditional-to-simplified conversion.
     */
    public SearchLogListAdapterNew( Context mContext, List<SearchLogStockInfo> lists ) {
        this.context = mContext;
        currentLanguage = LanguageUtils.getInstance().getLanguageString();
        resetList( lists );
        addToSelfcode=context.getResources().getDrawable(R.drawable.add_to_selfcode);
        addedToSelfcode=context.getResources().getDrawable(R.drawable.added_to_selfcode);
        inflater = LayoutInflater.from( context );
    }
    
	public void removeHexinStockSearchListener() {
		mListener = null;
	}

	public void setHexinStockSearchListener(HexinStockSearchEventListener mListener) {
		this.mListener = mListener;
	}
	
    @Override
	public int getCount() {
        return searchLoglist!=null?searchLoglist.size():0;
    }
    @Override
	public Object getItem(int position) {
        if (searchLoglist!=null &&  searchLoglist.size() > position) {
            SearchLogStockInfo stockInfo= searchLoglist.get( position );
            if(stockInfo==null)
            	return null;
            
            // A new EQBasicStockInfo is built on each call, with the market id turned into a
            // string, for example 17 becomes "17".
            return new EQBasicStockInfo(stockInfo.getStockName(), stockInfo.stockCode,String.valueOf(stockInfo.marketId));
        }
        return null;
    }
    @Override
	public View getView( final int position, View view, ViewGroup parent ) {
        ViewHolder holder;
        if(view==null){        
            view= inflater.inflate( R.layout.view_simple_table_item4, parent, false );
             holder= new ViewHolder();             
            holder.codeView= (TextView) view.findViewById( R.id.search_log_list_item0 );
            holder.nameView= (TextView) view.findViewById( R.id.search_log_list_item1 );
            holder.jianPinView=(TextView) view.findViewById( R.id.search_log_list_item2 );
            holder.tipView = (TextView) view.findViewById( R.id.search_log_list_item_tip );
            // Colours are set only when a row is first inflated, so a recycled row keeps them.
            int tipColor = ThemeManager.getColor( context, R.color.textblack );
            holder.codeView.setTextColor( tipColor );
            holder.nameView.setTextColor( tipColor );
            holder.jianPinView.setTextColor( tipColor );
            holder.tipView.setTextColor( tipColor );
            holder.icon= (ImageView) view.findViewById( R.id.is_self_code );
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();                
        }
         
        if( searchLoglist!= null &&  searchLoglist.size() > position ) {
            final SearchLogStockInfo stockInfo = searchLoglist.get( position );
            holder.codeView.setText( stockInfo.stockCode );
            holder.nameView.setText(stockInfo.getStockName() );
            holder.jianPinView.setText(stockInfo.jianPin);
            // Built once per bind and captured by the row and icon click handlers, so each handler
            // acts on the stock shown when the row was bound.
            final EQBasicStockInfo basicStockInfo = new EQBasicStockInfo(stockInfo.getStockName(), stockInfo.stockCode,String.valueOf(stockInfo.marketId));
        	if(mListener!=null){
        		// The themed list item background and the click handler are only set while a
        		// listener is present; without one, a recycled row keeps what it had.
        		view.setBackgroundResource(ThemeManager.getDrawableRes(view.getContext(), R.drawable.list_item_bg));
        		view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (mListener != null)
							mListener.hexinStockSearchOnItemClick(basicStockInfo);					
					}
				});
        	}
            
            
            if (holder.icon != null){ //是否是自选股判断
            	View.OnClickListener listener;
                // The middleware is asked on each bind, so the icon reflects the current
                // self-stock list and not a cached flag.
                if(MiddlewareProxy.isSelfStock(stockInfo.stockCode, String.valueOf(stockInfo.marketId))){
                    holder.icon.setImageDrawable(addedToSelfcode);
                    //删除
                    listener = new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The event name uses a 1-based position, so the first row sends
							// "lishi.1.del".
							HexinCBASUtil.sendStandardFunctionCbasByClick("lishi." + (position+1)+".del",true);
			                // The icon is not switched here; it changes when the middleware's
			                // change callback makes the adapter rebind.
			                requestDeleteSelfStock(basicStockInfo); 
						}
					};
                }else{
                    holder.icon.setImageDrawable(addToSelfcode);
                  //增加
                    listener = new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// For the third row, position 2 gives the event name "lishi.3.add".
							HexinCBASUtil.sendStandardFunctionCbasByClick("lishi." + (position+1)+".add",true);
							requestAddSelfStock(basicStockInfo);
						}
					};
                }
                // Always reassigned, so a recycled row never keeps the handler meant for its
                // previous stock.
                holder.icon.setOnClickListener(listener);   
            }
        }
        // Runs on every bind, after any list item background set above.
        ThemeManager.setGlobalBackground( view );
        return view;
    }
	
	
	
    
    public int getMarketCode(int position){
        // No bounds check: the position must be below getCount, and -1 comes back only when the
        // list is null.
        return searchLoglist!= null ? searchLoglist.get( position ).marketId : -1;
    }
    
    
    /**
     * 请求加入自选
     */
    private void  requestAddSelfStock(EQBasicStockInfo stockInfo){
    	// Unlike the older adapter, the name is passed too, and the result is ignored, so no
    	// message is shown when the add fails.
    	MiddlewareProxy.addSelfcode(2299, -1, stockInfo.mStockCode, stockInfo.mStockName, stockInfo.mMarket);        
    }
    /**
     * 请求删除自选股
     */
    private void requestDeleteSelfStock(EQBasicStockInfo stockInfo) {
    	// The result is ignored; the row only changes once selfStockChange triggers a rebind.
    	MiddlewareProxy.deleteSelfcode(2299, -1, stockInfo.mStockCode, stockInfo.mMarket);
	}
    
    
    
    
    /**
     * 改变当前数据集合
     */
    public void changeSearchLog(List<SearchLogStockInfo> searchLoglists){
        // The list is refilled and the view told to rebind in one step, so the count and the rows
        // stay in step.
        resetList( searchLoglists);
        notifyDataSetChanged();
    }
    
    public void changeCursor(Cursor cursor) {
        resetList( cursor );
        notifyDataSetChanged();
    }

    /**
     * Unlike the older adapter, the list is always cleared, even when it is already empty.
     */
    private void resetList( List<SearchLogStockInfo> searchLog ) {
        if ( searchLoglist == null  ) {
            searchLoglist = new ArrayList<SearchLogStockInfo>();
        } else{
             searchLoglist.clear();
        }
        if(searchLog!= null){
            for(int i = 0; i < searchLog.size(); i++){
                searchLoglist.add(searchLog.get( i ));
            }
        }
    }
    private void resetList( Cursor cursor ) {
        try {
            if ( searchLoglist == null  ) {
                searchLoglist = new ArrayList<SearchLogStockInfo>();
            } else{
                 searchLoglist.clear();
            }
            if ( cursor != null ) {
                int count = cursor.getCount();
                if ( cursor.moveToFirst() ) {
                    if ( count > 0 ) {
                        for ( int i = 0; i < count; i++ ) {
                            // Only the name column goes through the language conversion; code,
                            // jianPin and market id are stored as read.
                            SearchLogStockInfo stockInfo = new SearchLogStockInfo(cursor.getString( 1 ),
                            								LanguageUtils.conversationTraditionalToSimplified(cursor.getString( 2 ),currentLanguage),
                                                            cursor.getString( 3 ),
                                                            cursor.getInt( 4 ));
                            searchLoglist.add( stockInfo );
                            cursor.moveToNext();
                        }
                    }
    
                }
            }
        } catch ( Exception e ) {
            // Any exception is only logged, and the list keeps the rows read before it.
            Log.d( "AM_DATAARCHIVING", "SearchLogListAdapter_resetList:info=" + e, true );
        }
        // Runs after the read, even when an exception was caught, so the caller must not use the
        // cursor after changeCursor or the cursor constructor.
        DatabaseService.closeDataCursor(cursor);
    }
    
    public String getStockCode(int position) {
        return searchLoglist!= null ? searchLoglist.get( position ).stockCode : null;
    }
    public String getStockName(int position) {
        // Gives the name through the middleware type's getter, the same value getView shows.
        return searchLoglist!= null ? searchLoglist.get( position ).getStockName() : null;
    }
    @Override
	public long getItemId(int position) {
        return position;
    }
    @Override 
    public void syncSelfStockSuccess() {
    }

	/**
	 * Only hexinStockSearchOnItemClick is called by this adapter; the key-back and IME callbacks
	 * are for whoever implements the interface.
	 */
	public interface HexinStockSearchEventListener{
		public void hexinStockSearchOnItemClick(EQBasicStockInfo info);
		public boolean hexinStockOnKeyBack();
		public void hexinStockOnImeAction(EQBasicStockInfo info);
	}
	
	@Override
	public void selfStockChange(boolean b, String data) {
		// The change callback may arrive on another thread, so the refresh is posted to the
		// handler's thread.
		handler.post(new Runnable() {			
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
		
	}
}
