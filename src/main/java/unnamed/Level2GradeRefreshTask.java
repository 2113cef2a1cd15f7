/*
 * Puts the stored table data into the component's adapter and notifies it so the list redraws,
 * doing both whenever this Runnable is run or posted.
 */
package unnamed;

import com.evtanix.android.component.Level2Grade500;

/**
 * Refresh task for Level2Grade500 that updates the data table.
 */
public class Level2GradeRefreshTask implements Runnable {

    final Level2Grade500 grade;
    final Level2Grade500.TableData row;

    public Level2GradeRefreshTask(Level2Grade500 grade, Level2Grade500.TableData row) {
        this.grade = grade;
        this.row = row;
    }

    @Override
    public void run() {
        Level2Grade500.getAdapter(grade).setData(row);
        Level2Grade500.getAdapter(grade).notifyDataSetChanged();
    }
}
