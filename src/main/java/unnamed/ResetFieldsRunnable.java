/*
 * Resets a KFSJJjjdtDJ page's entry form. The first flag clears the code input and puts the
 * missing-code hint back on the select button. The second refills the date-range, day, period and
 * fee-type spinners with their default items. Net value, amount and the three stored strings are
 * cleared in every case, and dates are refreshed last.
 */
package unnamed;

import com.evtanix.android.weituo.kfsjjdt.KFSJJjjdtDJ;

public class ResetFieldsRunnable implements Runnable {
    final KFSJJjjdtDJ page;
    final boolean clearInputs;
    final boolean reloadAccounts;

    public ResetFieldsRunnable(KFSJJjjdtDJ dj, boolean z, boolean z1) {
        page = dj;
        clearInputs = z;
        reloadAccounts = z1;
    }

    @Override
    public void run() {
        if (clearInputs) {
            KFSJJjjdtDJ.getCodeInput(page).setText("");
            KFSJJjjdtDJ.getCodeSelectButton(page).setText(KFSJJjjdtDJ.getMissingCodeHint(page));
        }
        if (reloadAccounts) {
            KFSJJjjdtDJ.accessSpinnerItems(page, KFSJJjjdtDJ.getDateRangeSpinner(page),
                    KFSJJjjdtDJ.getDefaultDateRangeItems(page), 1);
            KFSJJjjdtDJ.accessSpinnerItems(page, KFSJJjjdtDJ.getDayOfMonthSpinner(page),
                    KFSJJjjdtDJ.getDefaultDayItems(page), 4);
            KFSJJjjdtDJ.accessSpinnerItems(page, KFSJJjjdtDJ.getPeriodSpinner(page),
                    KFSJJjjdtDJ.getDefaultPeriodItems(page), 3);
            KFSJJjjdtDJ.accessSpinnerItems(page, KFSJJjjdtDJ.getFeeTypeSpinner(page),
                    KFSJJjjdtDJ.getDefaultFeeTypes(page), 0);
        }
        // These run for every flag combination, so even new ResetFieldsRunnable(page, false,
        // false) empties net value, amount, product code, extra code and the saved amount.
        KFSJJjjdtDJ.getNetValueInput(page).setText("");
        KFSJJjjdtDJ.getAmountInput(page).setText("");
        KFSJJjjdtDJ.setProductCode(page, "");
        KFSJJjjdtDJ.setExtraCode(page, "");
        KFSJJjjdtDJ.setSavedAmount(page, "");
        KFSJJjjdtDJ.accessRefreshDates(page);
    }
}
