/*
 * Task that redraws the settings list and scrolls it to the selected row.
 */
package unnamed;

import com.evtanix.android.component.ParamSetting;

public class ParamSettingRefreshTask implements Runnable
{
   final ParamSetting	setting;
   
   public ParamSettingRefreshTask( ParamSetting paramSetting )
   {
      this.setting = paramSetting;
   }
   
	public void run() {
		ParamSetting.getAdapter(this.setting).notifyDataSetChanged();
		// A position of -1 means no selection, so the list is not scrolled.
		if (ParamSetting.getSelectedPosition(this.setting) != -1) {
			ParamSetting.getListView(this.setting).setSelection(ParamSetting.getSelectedPosition(this.setting));
		}

	}
   
}
