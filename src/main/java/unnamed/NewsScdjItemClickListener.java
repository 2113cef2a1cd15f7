/*
 * Click handler for a news row. On the first click it marks the map as read, restyles the title,
 * and hands the item to the NewsScdj read-state helper. Every click then opens the news by its ID
 * and flags the component for refresh.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.NewsScdj;

import java.util.Map;

public class NewsScdjItemClickListener implements View.OnClickListener {
    final NewsScdj scdj;
    final Map item;
    final int color;

    public NewsScdjItemClickListener(NewsScdj scdj, Map item, int color) {
        super();
        this.scdj = scdj;
        this.item = item;
        this.color = color;
    }
    
    @Override
    public void onClick(View v) {
        // The flag is stored as the string "true", so any other value, including null, counts as
        // unread.
        if(!"true".equals(this.item.get("isread"))) {
            try {
                this.item.put("isread", "true");
                ((TextView)v.findViewById(R.id.news_item_title)).setTypeface(Typeface.DEFAULT);
                ((TextView)v.findViewById(R.id.news_item_title)).setTextColor(this.color);
                NewsScdj.accessSetReadState(this.scdj,this.item);
            }
            catch(Exception e1) {
                e1.printStackTrace();
            }
        }
        
        NewsScdj.accessOpenNews(this.scdj, ((String)this.item.get("ID")));
        // Set after opening on every click, whether the item was read before or not.
        this.scdj.needRefresh = true;
    }
}
