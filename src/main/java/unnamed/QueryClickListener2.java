package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionWeiTuoQuery;

/**
 * Click listener that forwards the click to the query view.
 */
public class QueryClickListener2 implements View.OnClickListener {

    final StockOptionWeiTuoQuery query;

    public QueryClickListener2(StockOptionWeiTuoQuery query) {
        this.query = query;
    }

    @Override
    public void onClick(View v) {
        // All logic lives in handleQueryClick; which view was clicked is ignored.
        StockOptionWeiTuoQuery.handleQueryClick(query);
    }
}
