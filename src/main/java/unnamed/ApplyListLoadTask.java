/*
 * Downloads the full application list in the background, parses it into the manager, saves the raw
 * JSON to the file the manager reads at startup, and calls each non-null listener with today's
 * items.
 */
package unnamed;

import com.evtanix.util.DateUtil;
import com.evtanix.plat.android.R;
import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.text.SimpleDateFormat;

class ApplyListLoadTask implements Runnable {
  final ApplyStockManager manager;

  ApplyListLoadTask(ApplyStockManager manager) {
      this.manager = manager;
  }

  @Override
  public void run() {
      @SuppressWarnings("unused") SimpleDateFormat formater = new SimpleDateFormat(
              "yyyy-MM-dd");
      String url = HexinApplication.getInstance().getResources()
              .getString(R.string.newstock_apply_list_url)
              + "&all=yes&date="
              + DateUtil.getDate(-1);

      // An empty reply leaves the previous data and file untouched and notifies no listener, but
      // the notice schedule below is reloaded in either case.
      String json = HexinUtils.requestJsonString(url);
      if (!TextUtils.isEmpty(json)) {
          manager.applyData = ApplyStockResponse.parse(json);
          CryptoUtils.writeFile(HexinApplication.getInstance(),
                  "applystock_list.txt", json);
          for (ApplyStockManager.ApplyListListener listener : manager.listeners) {
              if (listener != null) {
                  listener.onLoaded(manager.getTodayItems());
              }
          }
      }
      NoticeStore.getInstance().reloadSchedule();
  }
}
