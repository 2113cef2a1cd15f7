/*
 * Click handler for an item in the followed-events list. Unless its map already reads "true", it
 * sets the flag and asks the component to mark it read. It then opens the detail by ID and flags a
 * refresh.
 */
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
   
   public void onClick(View clickView) {
       // Only the exact string "true" skips marking; a missing key does not.
       if (!"true".equals(this.params.get("isread"))) {
           try {
               // Set before accessSetReadState, so later clicks skip marking even if it throws.
               this.params.put("isread", "true");
               NewsSjqdgz.accessSetReadState(this.sjqdgz, this.params);
           }
           catch (Exception e) {
               e.printStackTrace();
           }
       }

       // The detail opens even when marking threw.
       NewsSjqdgz.accessOpenDetail(this.sjqdgz, (String) this.params.get("ID"));
       this.sjqdgz.needRefresh = true;
   }
   
}
