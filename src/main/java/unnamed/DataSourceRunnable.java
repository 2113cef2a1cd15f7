/*
 * Runnable that passes a fixed data source string to TztInitActivity.getDataSource when run. Any
 * exception is logged under the TAG tag instead of escaping to the thread that runs it.
 */
package unnamed;

import android.util.Log;

import com.zalravel.tzt.android.app.TztInitActivity;

public class DataSourceRunnable implements Runnable{
    final TztInitActivity activity;
    private final String dataSource;

    public DataSourceRunnable(TztInitActivity activity, String dataSource) {
        this.activity = activity;
        this.dataSource = dataSource;
    }

    @Override
    public void run() {
        try {
            activity.getDataSource(dataSource);
        } catch (Exception e) {
            Log.e("TAG", e.getMessage(), e);
            Log.e("TAG", "------>");
        }
    }
}
