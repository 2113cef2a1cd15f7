/*
 * Each click calls refreshRequest on the query; nothing here limits repeated taps.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoQuery;

public class QueryRefreshClickListener implements View.OnClickListener {
    final WeituoQuery query;

    public QueryRefreshClickListener(WeituoQuery query) {
        this.query = query;
    }

    @Override
    public void onClick(View button) {
        this.query.refreshRequest();
    }
}
