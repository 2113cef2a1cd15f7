package unnamed;

import android.view.View;

import com.evtanix.android.component.NewsSjqdgz;

import java.util.Map;

public class NewsSjqdgzReadClickListener implements View.OnClickListener
{
   final NewsSjqdgz sjqdgz;
   final Map	  params;
   
   public NewsSjqdgzReadClickListener( NewsSjqdgz sjqdgz, Map params )
   {
      this.sjqdgz = sjqdgz;
      this.params = params;
   }
   
   /**
    * Marks the item read once, then always opens it and flags the click.
    */
   public void onClick(View clickView) {
       if (!"true".equals(this.params.get("isread"))) {
           try {
               // Set before markRead, so later clicks skip marking even if markRead throws.
               this.params.put("isread", "true");
               NewsSjqdgz.markRead(this.sjqdgz, this.params);
           }
           catch (Exception e) {
               e.printStackTrace();
           }
       }

       NewsSjqdgz.openNews(this.sjqdgz, (String) this.params.get("ID"));
       this.sjqdgz.hasClicked = true;
   }
   
}
