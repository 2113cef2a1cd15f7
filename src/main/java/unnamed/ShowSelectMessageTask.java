/*
 * Runnable that passes a title, a content string and an int type to
 * PrewraningSelectType.showResult for the result info's view.
 */
package unnamed;

import com.evtanix.android.component.PrewraningSelectType;

public class ShowSelectMessageTask implements Runnable {
   final PrewraningSelectType.ResultInfo owner;
   final String title;
   final String content;
   final int type;
   /**
    * Arguments map by position: the second fills title, the third fills content, and the fourth,
    * an int, fills type.
    */
   public ShowSelectMessageTask(PrewraningSelectType.ResultInfo info, String type, String message,
         int title) {
      this.owner = info;
      this.title = type;
      this.content = message;
      this.type = title;
   }
   @Override
   public void run() {
      PrewraningSelectType.showResult(owner.view, title, content, type);
   }
   
}
