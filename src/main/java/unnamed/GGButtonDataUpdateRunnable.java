/*
 * Runnable that copies one batch of industry quote fields into the outer GGButton. Name and price
 * go to the index view when it exists, and the change and change ratio are stored. The primary and
 * secondary texts are then rebuilt, and the first default texts replace both when the result is
 * unusable. It ends by removing the pending request from its requester.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.android.component.GGButton;

public class GGButtonDataUpdateRunnable implements Runnable {

   final GGButton.QuoteData data;
   final GGButton.IndustryRequester listener;

   public GGButtonDataUpdateRunnable(GGButton.IndustryRequester listener, GGButton.QuoteData data) {
       this.listener = listener;
       this.data = data;
   }

   @Override
   public void run() {
       if (listener.getOuter().indexView != null) {
           // Fields are read by position in DATAIDS_INDUSTRY: 0 gives the name, 1 the price as
           // text and value, 2 the change, and 3 the change ratio.
           listener.getOuter().indexView.setStockName(data.getText(GGButton.DATAIDS_INDUSTRY[0]));
           listener.getOuter().indexView.setCurrentPrice(data.getText(GGButton.DATAIDS_INDUSTRY[1]),
                   data.getValue(GGButton.DATAIDS_INDUSTRY[1]));
       }
       GGButton.setIndustryChange(listener.getOuter(), data.getText(GGButton.DATAIDS_INDUSTRY[2]));
       GGButton.setIndustryChangeRatio(listener.getOuter(),
               data.getText(GGButton.DATAIDS_INDUSTRY[3]));
       GGButton.setPrimaryText(listener.getOuter(), GGButton.buildPrimaryText(listener.getOuter()));
       GGButton.setSecondaryText(listener.getOuter(), GGButton.buildSecondaryText(listener.getOuter()));
       // fall back to the first default texts when nothing could be built
       if (TextUtils.isEmpty(GGButton.getPrimaryText(listener.getOuter())) || GGButton.isDefaultTextRequired(listener.getOuter())) {
           GGButton.setPrimaryText(listener.getOuter(), GGButton.getDefaultPrimaryTexts(listener.getOuter())[0]);
           GGButton.setSecondaryText(listener.getOuter(), GGButton.getDefaultSecondaryTexts(listener.getOuter())[0]);
       }
       // Runs last on every path, whether built or default texts were used.
       listener.removeRequest();
   }
}
