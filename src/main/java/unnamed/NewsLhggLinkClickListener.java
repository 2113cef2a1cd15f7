/*
 * Click handler that forwards the key and value captured at construction to NewsLhgg.openLink for
 * the given news component.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.NewsLhgg;

public class NewsLhggLinkClickListener implements View.OnClickListener {
    final NewsLhgg news;
    final String key;
    final String value;

    public NewsLhggLinkClickListener(NewsLhgg news, String key, String value) {
        super();
        this.news = news;
        this.key = key;
        this.value = value;
    }
    
    @Override
    public void onClick(View v) {
        NewsLhgg.openLink(this.news,this.key, this.value);
    }
}
