/*
 * Click handler for a news list row. On the first click it marks the row's map as read, restyles
 * the title with the normal typeface and the given color, and records the read on a pool thread.
 * Every click then opens the news by its ID.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.NewsLhgg;

import java.util.Map;

public class NewsLhggItemClickListener implements View.OnClickListener {
    final NewsLhgg news;
    final Map item;
    final int color;

    public NewsLhggItemClickListener(NewsLhgg news, Map item, int color) {
        super();
        this.news = news;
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
                ((TextView)v.findViewById(R.id.title)).setTypeface(Typeface.DEFAULT);
                ((TextView)v.findViewById(R.id.title)).setTextColor(this.color);
                // NewsLhggMarkReadRunnable reads PUBDATE and ID from this listener's item, off the
                // click thread.
                HexinThreadPool.getThreadPool().execute(new NewsLhggMarkReadRunnable(this));
            }
            catch(Exception e1) {
                e1.printStackTrace();
            }
        }
        NewsLhgg.openNews(this.news, ((String)this.item.get("ID")));
    }
}
