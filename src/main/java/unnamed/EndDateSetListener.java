/*
 * Turns the date picked in a DatePickerDialog into the query's end date using the query's own
 * formatter, then shows that stored value in the date selection view.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.ggqq.StockOptionWeiTuoQuery;

/**
 * DateSetListener that updates the end date.
 */
public class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

    final StockOptionWeiTuoQuery query;

    public EndDateSetListener(StockOptionWeiTuoQuery query) {
        this.query = query;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        StockOptionWeiTuoQuery.setEndDate(query,
            StockOptionWeiTuoQuery.formatDate(query, year, monthOfYear, dayOfMonth));
        // The view is filled from the stored end date, not from a local copy, so the view and the
        // query hold the same string.
        StockOptionWeiTuoQuery.getDateSelectView(query).setEndDateEt(
            StockOptionWeiTuoQuery.getEndDate(query));
    }
}
