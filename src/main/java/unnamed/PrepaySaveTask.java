/*
 * Compacts the prepay list by removing entries marked deleted, rebuilds the index list over the
 * survivors, then persists the list. The file is deleted when nothing remains; otherwise it is
 * overwritten with one serialized object per entry, in list order. I/O errors are printed and
 * swallowed, so callers never see a failure.
 */
package unnamed;

import com.evtanix.android.weituo.rzrq.Prepay;
import com.evtanix.android.weituo.rzrq.RzrqPrepay;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class PrepaySaveTask implements Runnable {
    final RzrqPrepay prepay;

    public PrepaySaveTask(RzrqPrepay prepay) {
        this.prepay = prepay;
    }

    @Override
    public void run() {
        RzrqPrepay.getIndexList(prepay).clear();
        int i = 0;
        while (i < RzrqPrepay.getPrepayList(prepay).size()) {
            Prepay tprepay = (Prepay) RzrqPrepay.getPrepayList(prepay).get(i);
            if (tprepay.deleted) {
                RzrqPrepay.getPrepayList(prepay).remove(i);
                // Stepping back keeps the element that slid into slot i from being skipped.
                // Example: [A, B deleted, C] leaves list [A, C] and indices [0, 1].
                i--;
            } else {
                RzrqPrepay.getIndexList(prepay).add(Integer.valueOf(i));
            }
            i++;
        }
        try {
            if (RzrqPrepay.getPrepayList(prepay).size() < 1) {
                File file = new File(RzrqPrepay.getFilePath(prepay));
                if (file.exists()) {
                    file.delete();
                    return;
                }
                return;
            }
            // A plain FileOutputStream truncates, so earlier contents are replaced. Each Prepay
            // must be serializable, or writeObject throws and the IOException handler runs.
            FileOutputStream fileOutputStream = new FileOutputStream(RzrqPrepay.getFilePath(prepay));
            try {
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                for (Prepay item : (ArrayList<Prepay>) RzrqPrepay.getPrepayList(prepay)) {
                    objectOutputStream.writeObject(item);
                }
                objectOutputStream.flush();
                objectOutputStream.close();
            } finally {
                fileOutputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
    }
}
