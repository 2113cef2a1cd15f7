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
       if (listener.this$0.stockTitleBar != null) {
           listener.this$0.stockTitleBar.setStockName(data.getValue(GGButton.DATAIDS_INDUSTRY[0]));
           listener.this$0.stockTitleBar.setCurrentPrice(data.getValue(GGButton.DATAIDS_INDUSTRY[1]),
                   data.getColor(GGButton.DATAIDS_INDUSTRY[1]));
       }
       GGButton.setIndustryChange(listener.this$0, data.getValue(GGButton.DATAIDS_INDUSTRY[2]));
       GGButton.setIndustryChangeRatio(listener.this$0,
               data.getValue(GGButton.DATAIDS_INDUSTRY[3]));
       GGButton.setPrimaryText(listener.this$0, GGButton.buildPrimaryText(listener.this$0));
       GGButton.setSecondaryText(listener.this$0, GGButton.buildSecondaryText(listener.this$0));
       // fall back to the first default texts when nothing could be built
       if (TextUtils.isEmpty(GGButton.getPrimaryText(listener.this$0)) || GGButton.isDefaultTextRequired(listener.this$0)) {
           GGButton.setPrimaryText(listener.this$0, GGButton.getDefaultPrimaryTexts(listener.this$0)[0]);
           GGButton.setSecondaryText(listener.this$0, GGButton.getDefaultSecondaryTexts(listener.this$0)[0]);
       }
       GGButton.IndustryRequester.notifyDataApplied(listener);
   }
}
