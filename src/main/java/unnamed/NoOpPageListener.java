/*
 * Component whose lifecycle and parameter callbacks all do nothing, for pages that need no such
 * handling.
 */
package unnamed;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;

/**
 * 什么都不做的栏目生命周期处理器。
 * @see ComponentLifecycle2
 */
public class NoOpPageListener implements Component
{

   @Override
   public void lock() {
   }

   @Override
   public void onBackground() {
   }

   @Override
   public void onForeground() {
   }

   @Override
   public void onPageFinishInflate() {
   }

   @Override
   public void onRemove() {
   }

   @Override
   public void parseRuntimeParam( EQParam param ) {
   }

   @Override
   public void unlock() {
   }
   
   @Override
   public void onActivity(){
   }

   /**
    * Returns 0 for every notice, whatever its text.
    */
   @Override
   public int OnNotifyProcess(String notice) {
      return 0;
   }
   
}
