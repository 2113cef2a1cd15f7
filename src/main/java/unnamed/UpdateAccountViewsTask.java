/*
 * Runnable that fills a WeituoLoginMoni screen's account views from a MoniAccount and a
 * MoniAssetInfo. First it sets the account name and icon, chosen by yybid. Then it sets total
 * assets and available funds, four profit values through setValueText, and an alert line formatted
 * from alertAmount.
 */
package unnamed;

import com.evtanix.android.weituo.model.MoniAccount;
import com.evtanix.plat.android.R;
import android.text.TextUtils;

import com.evtanix.android.weituo.moni.WeituoLoginMoni;

public class UpdateAccountViewsTask implements Runnable {
    final WeituoLoginMoni moni;
    final MoniAccount account;
    final MoniAssetInfo info;
    final boolean force;

    public UpdateAccountViewsTask(WeituoLoginMoni weituoLoginMoni, MoniAccount moniAccount, MoniAssetInfo assetInfo, boolean z) {
        this.moni = weituoLoginMoni;
        this.account = moniAccount;
        this.info = assetInfo;
        this.force = z;
    }

    @Override // java.lang.Runnable
    public void run() {
        String yybId = this.account.yybid;
        // The screen's own moni yybid shows the account_name string and "27515" shows text_tx,
        // both with the first icon. Any other yybid shows the account's yybname with the second
        // icon. getMoniYybId must not return null.
        if (WeituoLoginMoni.getMoniYybId(this.moni).equals(yybId)) {
            WeituoLoginMoni.getAccountNameView(this.moni).setText(this.moni.getResources().getString(R.string.account_name));
            this.moni.accountIcon.setImageResource(R.drawable.account_name_bg);
        } else if ("27515".equals(yybId)) {
            WeituoLoginMoni.getAccountNameView(this.moni).setText(this.moni.getResources().getString(R.string.text_tx));
            this.moni.accountIcon.setImageResource(R.drawable.account_name_bg);
        } else {
            WeituoLoginMoni.getAccountNameView(this.moni).setText(this.account.yybname);
            this.moni.accountIcon.setImageResource(R.drawable.account_name_bg1);
        }
        // A null or empty total keeps the old text on screen, unless force is set. With force set,
        // the view is overwritten with that empty value.
        if (!TextUtils.isEmpty(this.info.totalAssets) || this.force) {
            WeituoLoginMoni.getTotalAssetView(this.moni).setText(this.info.totalAssets);
        }
        // Unlike total assets, available funds and the remaining values are overwritten on every
        // run, even when empty.
        WeituoLoginMoni.getAvailableFundView(this.moni).setText(this.info.availableFunds);
        WeituoLoginMoni.setValueText(this.moni, WeituoLoginMoni.getDayProfitView(this.moni), this.info.dayProfit, false);
        WeituoLoginMoni.setValueText(this.moni, WeituoLoginMoni.getHoldProfitView(this.moni), this.info.holdProfit, false);
        WeituoLoginMoni.setValueText(this.moni, WeituoLoginMoni.getTotalProfitView(this.moni), this.info.totalProfit, false);
        WeituoLoginMoni.setValueText(this.moni, WeituoLoginMoni.getProfitRateView(this.moni), this.info.profitRate, false);
        // alertAmount fills the alert string's format placeholder.
        WeituoLoginMoni.getAlertView(this.moni)
                .setText(String.format(this.moni.getResources().getString(R.string.xyj_zichan_alert), this.info.alertAmount));
    }
}
