/*
 * Runnable that copies a quote reply into the add-condition screen's stock info, re-enables
 * editing and redraws the quote area. String rows 0 to 4 feed high, price, a percent-suffixed low,
 * code and name. Int rows 0 to 2 are color codes for change value, change percent and the quote.
 * Every row is read at column 0.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.android.component.PrewraningAddCondition;

public class PrewarningDataUpdater implements Runnable {
   final PrewraningAddCondition condition;
   final String[][] stringValues;
   final int[][] intValues;
   public PrewarningDataUpdater(PrewraningAddCondition condition, String[][] stringValues, int[][] intValues) {
      this.condition = condition;
      this.stringValues = stringValues;
      this.intValues = intValues;
   }
   
   @Override
   public void run() {
      // Only parse and substring errors are caught and printed. Setters that ran before the
      // failure keep their new values, and the later ones are skipped.
      try {
         PrewraningAddCondition.getStockInfo(condition).setCode(stringValues[3][0]);
         PrewraningAddCondition.getStockInfo(condition).setName(stringValues[4][0]);
         PrewraningAddCondition.getStockInfo(condition).setHigh(Double.parseDouble(stringValues[0][0]));
         PrewraningAddCondition.getStockInfo(condition).setPrice(Double.parseDouble(stringValues[1][0]));
         String xiazhangjiaShow = stringValues[2][0];
         // A value equal to the empty-label string is left as is. Otherwise the text before the
         // first percent label is parsed: if that label is "%", "9.50%" gives 9.50. A value
         // without the label makes indexOf return -1, and substring then throws into the catch.
         if (xiazhangjiaShow != null
               && !condition.getResources().getString(R.string.label_fuquanselect_empty).equals(xiazhangjiaShow)) {
            xiazhangjiaShow = xiazhangjiaShow.substring(0, xiazhangjiaShow
                  .indexOf(condition.getResources().getString(R.string.label_percent)));
            PrewraningAddCondition.getStockInfo(condition).setLow(Double.parseDouble(xiazhangjiaShow));
         }
      } catch (NumberFormatException | StringIndexOutOfBoundsException nfe) {
         nfe.printStackTrace();
      }
      // Runs after the try block, so editing is switched back on even when parsing failed.
      PrewraningAddCondition.setEditableState(condition, true);
      // The quote area is redrawn only when both arrays have exactly five rows. Each int code is
      // turned into a color through colorForCode before resetHQData and refreshStockView.
      if (stringValues.length == 5 && intValues.length == 5) {
         int changeValueInt = intValues[0][0];
         int changePercentInt = intValues[1][0];
         int hangqingColor = intValues[2][0];
         int changeValueColor = PrewraningAddCondition.colorForCode(condition, changeValueInt);
         int changePercentColor = PrewraningAddCondition.colorForCode(condition, changePercentInt);
         int stockhqColor = PrewraningAddCondition.colorForCode(condition, hangqingColor);
         PrewraningAddCondition.getHangqingContainer(condition).resetHQData(
               PrewraningAddCondition.getStockInfo(condition), changeValueColor, changePercentColor, stockhqColor);
         PrewraningAddCondition.refreshStockView(condition, PrewraningAddCondition.getStockInfo(condition));
      }
   }
}
