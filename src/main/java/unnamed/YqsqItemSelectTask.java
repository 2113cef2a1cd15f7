/*
 * Applies the option chosen in a WeituoMicroloanYqsq picker according to the adapter mode: mode
 * 100 picks a contract and mode 200 picks a date. Each branch first closes its dialog and stops
 * there when the choice equals the current one. Otherwise it updates the page's selection and
 * requests data for the selected contract and date.
 */
package unnamed;

import com.evtanix.android.weituo.microloan.WeituoMicroloanYqsq;

class YqsqItemSelectTask implements Runnable {

    final YqsqItemClickListener itemClickListener;

    YqsqItemSelectTask(YqsqItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void run() {
        // Contract mode: the selection changes only when the current contract's contractNo differs
        // from the adapter item at the chosen index, and the new contract is taken from the
        // contract list at that same index.
        if (WeituoMicroloanYqsq.OptionAdapter.getMode(itemClickListener.optionAdapter) == 100) {
            WeituoMicroloanYqsq.getContractDialog(itemClickListener.optionAdapter.yqsq).dismiss();
            if (!(WeituoMicroloanYqsq.getSelectedContract(itemClickListener.optionAdapter.yqsq).contractNo
                    .equals(itemClickListener.optionAdapter.getItem(itemClickListener.itemIndex)))) {
                WeituoMicroloanYqsq.setSelectedContract(itemClickListener.optionAdapter.yqsq,
                        WeituoMicroloanYqsq.getContracts(
                        itemClickListener.optionAdapter.yqsq).get(itemClickListener.itemIndex));
                // After switching contracts, the date list is rebuilt from the date source. The
                // selected date becomes null when useful dates exist and an empty string when none
                // do, and that value goes into the data request.
                itemClickListener.optionAdapter.yqsq.setUsefulDate2List(
                        WeituoMicroloanYqsq.getDateSource(itemClickListener.optionAdapter.yqsq));
                if (WeituoMicroloanYqsq.getUsefulDates(itemClickListener.optionAdapter.yqsq).size() != 0) {
                    WeituoMicroloanYqsq.setSelectedDate(itemClickListener.optionAdapter.yqsq, null);
                } else {
                    WeituoMicroloanYqsq.setSelectedDate(itemClickListener.optionAdapter.yqsq, "");
                }
                WeituoMicroloanYqsq.requestData(itemClickListener.optionAdapter.yqsq,
                        WeituoMicroloanYqsq.getSelectedContract(itemClickListener.optionAdapter.yqsq),
                        WeituoMicroloanYqsq.getSelectedDate(itemClickListener.optionAdapter.yqsq), null);
            }
        } else if (WeituoMicroloanYqsq.OptionAdapter.getMode(itemClickListener.optionAdapter) == 200) {
            if (WeituoMicroloanYqsq.getDateDialog(itemClickListener.optionAdapter.yqsq) != null) {
                WeituoMicroloanYqsq.getDateDialog(itemClickListener.optionAdapter.yqsq).dismiss();
            }

            // Date mode: a different item becomes the selected date, and a request is sent only
            // when that date is not the empty string.
            if (!WeituoMicroloanYqsq.getSelectedDate(itemClickListener.optionAdapter.yqsq).equals(itemClickListener.optionAdapter.getItem(itemClickListener.itemIndex))) {
                WeituoMicroloanYqsq.setSelectedDate(itemClickListener.optionAdapter.yqsq, (String) itemClickListener.optionAdapter.getItem(itemClickListener.itemIndex));
                if (!WeituoMicroloanYqsq.getSelectedDate(itemClickListener.optionAdapter.yqsq).equals("")) {
                    WeituoMicroloanYqsq.requestData(itemClickListener.optionAdapter.yqsq, WeituoMicroloanYqsq.getSelectedContract(itemClickListener.optionAdapter.yqsq), WeituoMicroloanYqsq.getSelectedDate(itemClickListener.optionAdapter.yqsq),
                            null);
                }
            }
        }
    }
}
