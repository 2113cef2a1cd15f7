/*
 * Shows a list of previously searched stocks. Each row has a code, a name, a jianPin and an icon
 * that marks whether the stock is in the self-stock list or lets the user add it. Rows come from a
 * Cursor or a List and are copied into the adapter's own ArrayList by resetList. changeSearchLog
 * and changeCursor refill that list and notify the view. getView reuses rows through a ViewHolder
 * kept in the view tag and asks MiddlewareProxy per row which icon to show. Self-stock change
 * callbacks post notifyDataSetChanged to the Handler so that visible rows are rebound.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.database.SelfStockChangeListener;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SearchLogListAdapter extends BaseAdapter implements SelfStockChangeListener {
    LayoutInflater inflater = null;
    /**
     * Holds the row's child views, found once when the row is inflated, so that a recycled row
     * skips every findViewById call.
     */
    class ViewHolder{
        TextView codeView;
        TextView nameView;
        TextView jianPinView;
        TextView tipView;
        ImageView icon;
    }
    /**
     * The adapter owns this copy; every reset clears and refills it in place, and it is null only
     * before a reset has run or after closeCursor.
     */
    private ArrayList<SearchLogStockInfo> searchLoglist;
    private Context context;
    private Drawable addToSelfcode;
    private Drawable addedToSelfcode;
    /**
     * A Handler made with no argument is bound to the Looper of the thread that builds the
     * adapter, so every posted Runnable runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * This constructor leaves context, the drawables and inflater null, and getView needs the
     * inflater, so rows can only be built by an instance made with the other constructors.
     */
    public SearchLogListAdapter(){
    }
    public class SearchLogStockInfo{
        public String stockCode;
        public String stockName;
        public String jianPin;
        public int marketCode;
        
        public SearchLogStockInfo( String mStockCode,String mStockName,String mJianPin,int marketCode ){
            this.stockCode=mStockCode;
            this.stockName=mStockName;
            this.jianPin=mJianPin;
            this.marketCode=marketCode;
        } 
        public SearchLogStockInfo( ) {}
    }
    /**
     * The cursor is read once by resetList, with columns 1 to 4 taken as code, name, jianPin and
     * market code; this adapter never closes it.
     */
    public SearchLogListAdapter( Context mContext, Cursor cursor ) {
        this.context = mContext;
        resetList( cursor );
        addToSelfcode=context.getResources().getDrawable(R.drawable.add_to_selfcode);
        addedToSelfcode=context.getResources().getDrawable(R.drawable.added_to_selfcode);
        inflater = LayoutInflater.from( context );

    }
    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * stay hidden until changeSearchLog is called.
     */
    public SearchLogListAdapter( Context mContext, List<SearchLogStockInfo> lists ) {
        this.context = mContext;
        resetList( lists );
        addToSelfcode=context.getResources().getDrawable(R.drawable.add_to_selfcode);
        addedToSelfcode=context.getResources().getDrawable(R.drawable.added_to_selfcode);
        inflater = LayoutInflater.from( context );
    }
    /**
     * 改变当前数据集合
     */
    public void changeSearchLog(List<SearchLogStockInfo> searchLoglists){
        resetList( searchLoglists);
        notifyDataSetChanged();
    }
    public int getCount() {
        // After closeCursor the list is null, so the list view sees zero rows.
        return searchLoglist!=null?searchLoglist.size():0;
    }
    public Object getItem(int position) {
        if (searchLoglist!=null &&  searchLoglist.size() > position) {
            return searchLoglist.get( position );
        }
        return null;
    }
    public long getItemId( int position ) {
        // The id is just the position, so ids do not follow a stock when the list is replaced.
        return position;
    }
    public View getView( final int position, View view, ViewGroup parent ) {
        // Only a freshly inflated row gets its text colours and background; a recycled row keeps
        // the ones set when it was first made.
        if(view==null){        
            view= inflater.inflate( R.layout.view_simple_table_item4, parent, false );
            ViewHolder holder= new ViewHolder();             
            holder.codeView= (TextView) view.findViewById( R.id.search_log_list_item0 );
            holder.nameView= (TextView) view.findViewById( R.id.search_log_list_item1 );
            holder.jianPinView=(TextView) view.findViewById( R.id.search_log_list_item2 );
            holder.tipView = (TextView) view.findViewById( R.id.search_log_list_item_tip );
            // the row's ground is global_bg (#1C1C1E at night): the words take text_dark_color (textblack read 1.2:1 at night)
            int tipColor = ThemeManager.getColor( context, R.color.text_dark_color );
            holder.codeView.setTextColor( tipColor );
            holder.nameView.setTextColor( tipColor );
            holder.jianPinView.setTextColor( tipColor );
            holder.tipView.setTextColor( tipColor );
            holder.icon= (ImageView) view.findViewById( R.id.is_self_code );
            view.setTag(holder);
            view.setBackgroundColor(ThemeManager.getColor( context, R.color.global_bg));
        }
            
        ViewHolder holder = (ViewHolder) view.getTag();                
         
        // For a position past the end, the row returns with whatever text it showed before.
        if( searchLoglist!= null &&  searchLoglist.size() > position ) {
            SearchLogStockInfo stockInfo= searchLoglist.get( position );
            holder.codeView.setText( stockInfo.stockCode );
            holder.nameView.setText( stockInfo.stockName );
            holder.jianPinView.setText(stockInfo.jianPin);
            if (holder.icon != null){ //是否是自选股判断
                // The int market code becomes a string by concatenation, so a market code of 17 is
                // passed as "17".
                if(MiddlewareProxy.isSelfStock(stockInfo.stockCode, "" +stockInfo.marketCode)){
                    holder.icon.setImageDrawable(addedToSelfcode);
                    // A recycled row may still hold the add listener from an earlier stock, so it
                    // is cleared to make tapping an already added stock do nothing.
                    holder.icon.setOnClickListener(null);
                }else{
                    holder.icon.setImageDrawable(addToSelfcode);                
                    // The stock rides on the icon's tag, so the click handler reads the row's
                    // current stock at click time instead of capturing the position.
                    holder.icon.setTag(stockInfo);
                    holder.icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getTag() == null) {
                                return;
                            }
                            // The icon switches to the added drawable right after the request,
                            // whatever addSelfcode returns; a later selfStockChange rebinds the
                            // row from the real state.
                            requestAddSelfStock((SearchLogStockInfo)v.getTag());     
                            if (v instanceof ImageView) {
                                ((ImageView)v).setImageDrawable(addedToSelfcode);
                                v.setOnClickListener(null);
                            }
                        }
                    });    
                }
            }
        }
        return view;
    }
    /**
     * 关闭cursor资源
     */
    public void closeCursor( ) {
        // Nothing here touches a Cursor; afterwards getCount returns 0 and getStockCode returns
        // null.
        if ( searchLoglist != null ) {
            searchLoglist.clear();
            searchLoglist = null;
        }
    }
    
    /**
     * 显示toast信息
     * 
     */
    private void showToast( String message ) {
        // Builds the toast with the given text, centres it on the screen and shows it.
        HXToast toast = HXToast.makeText(context, message, 4000, 0);
        toast.setGravity(Gravity.CENTER);
        toast.show();
    }
    
    /**
     * 请求加入自选股
     */
    private void requestAddSelfStock( SearchLogStockInfo stockinfo ){
        if ( stockinfo == null ) {
            return;
        }
       // When addSelfcode returns false, the duplicate message is posted to the handler's thread
       // rather than shown from the calling thread.
       if (! MiddlewareProxy.addSelfcode(2299, -1, stockinfo.stockCode, null, "" +stockinfo.marketCode )) {
            handler.post( new Runnable(  ) {
                @Override
                public void run( ) {
                    showToast( context.getString( R.string.self_add_duplicate ) );
                }
            } );
        }
    }
    @Override
    public void selfStockChange(boolean b,String data) {
        // The callback may come from another thread, so the refresh is posted to the handler's
        // thread before the view is told to rebind.
        handler.post(new Runnable() {

            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }
    public void changeCursor(Cursor cursor) {
        resetList( cursor );
        notifyDataSetChanged();
    }

    private void resetList( List<SearchLogStockInfo> searchLog ) {
        // The same ArrayList is reused, so callers never see a new list object after the first
        // reset.
        if ( searchLoglist == null  ) {
            searchLoglist = new ArrayList<SearchLogStockInfo>();
        } else if ( !searchLoglist.isEmpty() ) {
            searchLoglist.clear();
        }
        // A null list leaves the adapter empty, not unchanged.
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
            } else if ( !searchLoglist.isEmpty() ) {
                searchLoglist.clear();
            }
            if ( cursor != null ) {
                int count = cursor.getCount();
                // moveToFirst returns false on an empty cursor, which leaves the list empty;
                // otherwise the loop reads count rows and advances once per row.
                if ( cursor.moveToFirst() ) {
                    if ( count > 0 ) {
                        for ( int i = 0; i < count; i++ ) {
                            // Column 0 is skipped; for example, a row of (id, "600000", name,
                            // "PFYH", 1) becomes code "600000", jianPin "PFYH" and market code 1.
                            SearchLogStockInfo stockInfo = new SearchLogStockInfo(cursor.getString( 1 ),cursor.getString( 2 ),cursor.getString( 3 ),cursor.getInt( 4 ));
                            searchLoglist.add( stockInfo );
                            cursor.moveToNext();
                        }
                    }
    
                }
            }
        } catch ( Exception e ) {
            // Any exception while reading is only logged, and the list keeps the rows read before
            // it.
            Log.d( "AM_DATAARCHIVING", "SearchLogListAdapter_resetList:info=" + e, true );
        }
        
    }
    
    public String getStockCode(int position) {
        // There is no bounds check, so the position must be below getCount; null comes back only
        // when the list itself is null.
        return searchLoglist!= null ? searchLoglist.get( position ).stockCode : null;
    }
    public String getStockName(int position) {
        return searchLoglist!= null ? searchLoglist.get( position ).stockName : null;
    }
    public int getMarketCode(int position){
        // Gives -1 when the list is null; otherwise it has the same position rule as getStockCode.
        return searchLoglist!= null ? searchLoglist.get( position ).marketCode : -1;
    }
    /**
     * Self-stock sync results need no refresh here; only selfStockChange rebinds the rows.
     */
    @Override 
    public void syncSelfStockSuccess() {
    }
}
