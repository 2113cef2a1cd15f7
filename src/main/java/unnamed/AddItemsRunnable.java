/*
 * Runnable that appends a prepared batch of items to the data list of a load task's owner, then
 * tells that owner its data changed.
 */
package unnamed;

import com.evtanix.android.weituo.ykfx.YKChiCangMingXi;

import java.util.ArrayList;

public class AddItemsRunnable implements Runnable {

        final YKChiCangMingXi.LoadTask task;
        final ArrayList tmpList;

        public AddItemsRunnable(YKChiCangMingXi.LoadTask b1, ArrayList arraylist) {
            task = b1;
            tmpList = arraylist;

        }

        @Override
        public void run() {
            YKChiCangMingXi.getDataList(task.owner).addAll(tmpList);
            YKChiCangMingXi.notifyDataChanged(task.owner);
        }
    }
